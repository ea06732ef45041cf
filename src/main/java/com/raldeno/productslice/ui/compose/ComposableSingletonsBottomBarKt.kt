package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

object ComposableSingletonsBottomBarKt {
    /**
     * Held once in this object, so every caller shares one lambda instance.
     */
    @JvmField
    var lambda1: @Composable AnimatedContentScope.(String?) -> Unit = BottomBarBagCountBadge.bagCountBadge

    /**
     * Returns whatever lambda1 currently holds.
     */
    fun getLambda1(): @Composable AnimatedContentScope.(String?) -> Unit = lambda1
}
