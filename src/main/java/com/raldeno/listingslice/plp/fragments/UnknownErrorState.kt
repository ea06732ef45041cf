package com.raldeno.listingslice.plp.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.fillBg

/**
 * The blank page BrandNewInFragment shows after a failed load, under its retry error.
 */
@Composable
internal fun UnknownErrorState() {
    Box(Modifier.fillMaxSize().background(fillBg))
}
