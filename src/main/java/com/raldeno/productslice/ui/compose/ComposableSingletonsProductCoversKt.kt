package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsProductCoversKt {
    /**
     * Each field wraps its lambda once with its own integer key. Keep each key unchanged, so
     * Compose keeps matching that lambda.
     */
    @JvmField
    var lambda1: @Composable AnimatedVisibilityScope.() -> Unit = composableLambdaInstance(
        -786911101,
        false,
        ComposableSingletonsProductCoversKt1.stlPill
    ) as @Composable AnimatedVisibilityScope.() -> Unit

    /**
     * The receiver and parameter types must match pagerIndicator's, or the cast fails.
     */
    @JvmField
    var lambda2: @Composable BoxScope.(State<Int>, Int) -> Unit = composableLambdaInstance(
        1013898690,
        false,
        ComposableSingletonsProductCoversKt2.pagerIndicator
    ) as @Composable BoxScope.(State<Int>, Int) -> Unit

    @JvmField
    var lambda3: @Composable BoxScope.() -> Unit = composableLambdaInstance(
        1448174967,
        false,
        ComposableSingletonsProductCoversKt3.shopTheLookLabel
    ) as @Composable BoxScope.() -> Unit

    /**
     * The getters read the fields at call time, so a reassigned field is what callers receive.
     */
    fun getLambda1(): @Composable AnimatedVisibilityScope.() -> Unit = lambda1

    fun getLambda2(): @Composable BoxScope.(State<Int>, Int) -> Unit = lambda2

    fun getLambda3(): @Composable BoxScope.() -> Unit = lambda3
}
