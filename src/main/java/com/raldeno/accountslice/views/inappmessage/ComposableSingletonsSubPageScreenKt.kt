/*
 * Keeps one composable lambda as a shared value that draws the hidden tab divider.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.runtime.Composable

object ComposableSingletonsSubPageScreenKt {
    val lambda1: @Composable () -> Unit = {
        SubPageScreenHiddenTabDivider.invoke()
    }
}
