/*
 * Draws a loading placeholder for an article detail page: a full-width surface in the background
 * colour holds a lazy column of three items, a cover block, two title bars and six body bars, all
 * in the same placeholder colour. Each section is a composable lambda with a LazyItemScope
 * receiver so it can be passed directly as an item's content.
 */
package com.raldeno.discoveryslice.detail.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.ui.compose.fillBg
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS

@Composable
fun ArticleSkeleton() {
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

// Placeholder block standing in for the cover image.
val imageSkeleton: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.7653061f)
            .background(color = fill6)
    )
}

// Placeholder bars standing in for the title lines.
val textSkeleton: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(spacing_M),
        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
    ) {
        Box(
            modifier = Modifier
                .background(color = fill6)
                .fillMaxWidth()
                .height(26.dp)
        )
        // The second title bar is narrower so the block ends on a short line; the body's last bar
        // uses the same width fraction.
        Box(
            modifier = Modifier
                .background(color = fill6)
                .fillMaxWidth(0.6605505f)
                .height(26.dp)
        )
    }
}

// Placeholder bars standing in for the body text.
val barsSkeleton: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
    ) {
        // Five full-width bars plus the shorter one below give six body lines, spaced by
        // spacing_XS_PLUS.
        repeat(5) {
            Box(
                modifier = Modifier
                    .background(color = fill6)
                    .fillMaxWidth()
                    .height(15.dp)
            )
        }
        Box(
            modifier = Modifier
                .background(color = fill6)
                .fillMaxWidth(0.6605505f)
                .height(15.dp)
        )
    }
}

/**
 * Item order sets the top-to-bottom order of image, title, then body; each section is one lazy
 * item, composed as a whole rather than bar by bar.
 */
val lazyColumnSkeleton: @Composable () -> Unit = {
    LazyColumn {
        item(content = imageSkeleton)
        item(content = textSkeleton)
        item(content = barsSkeleton)
    }
}
