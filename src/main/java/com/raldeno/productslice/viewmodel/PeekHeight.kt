/*
 * Computes an integer height: the current screen height minus 232 dp converted to pixels, rounded
 * to the nearest integer.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appkit.ui.utils.dp2px
import kotlin.math.roundToInt

private object PeekHeight : () -> Int {
    override fun invoke(): Int {
        val screenHeight = com.raldeno.appkit.utils.screenHeight()
        return (screenHeight - 232.dp2px).roundToInt()
    }
}
