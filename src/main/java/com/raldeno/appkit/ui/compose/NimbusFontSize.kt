/*
 * Fixed text sizes in sp, from S at 12 up to XXL at 24.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.unit.sp

object NimbusFontSize {
    val XXL = 24.sp
    val XL = 22.sp
    val L = 20.sp
    val M = 16.sp
    val S = 12.sp
}
