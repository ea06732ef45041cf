/*
 * Holds one replaceable BoxScope composable slot that takes a State<Int> and an Int, ignores both,
 * and draws nothing.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Suppress("UNUSED")
internal object ComposableSingletonsCarouselHorizontalPagerKt {
    @JvmField
    var lambda_1: @Composable BoxScope.(State<Int>, Int) -> Unit = { _, _ ->
    }
}
