/*
 * Wraps STLPill in a lambda with an animated-visibility receiver, so it can be passed as that kind
 * of content.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ProductCoversStlPill {

    @JvmField
    val stlPill: @Composable AnimatedVisibilityScope.() -> Unit = {
        STLPill()
    }
}
