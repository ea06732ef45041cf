/*
 * Nine sizes, 29 sp down to 11 sp; S_PLUS and S are both 14 sp.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.unit.sp

internal object EnFontSize : BaseFontSize(
    XXL = 29.sp,
    XL = 26.sp,
    L = 22.sp,
    M = 20.sp,
    S_PLUS = 14.sp,
    S_MINUS = 13.sp,
    S = 14.sp,
    XS = 12.sp,
    XXS = 11.sp,
)
