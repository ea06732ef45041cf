package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsBottomBarKt {
    /**
     * Held once in this object, so every caller shares one lambda instance. The integer key should
     * stay fixed for this lambda.
     */
    @JvmField
    var lambda1: @Composable AnimatedContentScope.(String?) -> Unit = composableLambdaInstance(
        -2085701158,
        false,
        ComposableSingletonsBottomBarKt1.bagCountBadge
    ) as @Composable AnimatedContentScope.(String?) -> Unit

    /**
     * Returns whatever lambda1 currently holds.
     */
    fun getLambda1(): @Composable AnimatedContentScope.(String?) -> Unit = lambda1
}
