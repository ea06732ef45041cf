/*
 * Fills BaseFontSize's nine slots, 28 sp down to 10 sp; S_PLUS is 15 sp, S 14.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.unit.sp

internal object CnFontSize : BaseFontSize(
    XXL = 28.sp,
    XL = 26.sp,
    L = 22.sp,
    M = 18.sp,
    S_PLUS = 15.sp,
    S_MINUS = 13.sp,
    S = 14.sp,
    XS = 12.sp,
    XXS = 10.sp,
)
