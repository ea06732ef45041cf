package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fillBg

@Composable
fun ArticleSkeleton() {
    // A full-width surface painted with fillBg sits behind the rows that lazyColumnSkeleton draws.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = fillBg
    ) {
        lazyColumnSkeleton()
    }
}

@Preview
@Composable
fun ArticleSkeletonPreview() {
    ArticleSkeleton()
}
