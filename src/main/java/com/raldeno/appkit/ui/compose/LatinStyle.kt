/*
 * Fixed regular and bold Latin styles: each LatinFontSize value is merged with enNormalStyle or
 * enBoldStyle, apart from the fontSize that CnStyle and EnStyle read.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.text.TextStyle

/**
 * [TextStyle]s for Latin text, built from the sizes in [LatinFontSize].
 */
object LatinStyle {
    val F10 = LatinFontSize.F10.style.merge(enNormalStyle)
    val XS = LatinFontSize.XS.style.merge(enNormalStyle)
    val S = LatinFontSize.S.style.merge(enNormalStyle)
    val F13 = LatinFontSize.F13.style.merge(enNormalStyle)
    val F15 = LatinFontSize.F15.style.merge(enNormalStyle)
    val M = LatinFontSize.M.style.merge(enNormalStyle)
    /**
     * L, U32 and U48 are private in regular weight, so code outside this object gets only their
     * bold versions.
     */
    private val L = LatinFontSize.L.style.merge(enNormalStyle)
    private val U32 = LatinFontSize.U32.style.merge(enNormalStyle)
    private val U48 = LatinFontSize.U48.style.merge(enNormalStyle)

    val F10_Bold = LatinFontSize.F10.style.merge(enBoldStyle)
    val XS_Bold = LatinFontSize.XS.style.merge(enBoldStyle)
    val S_Bold = LatinFontSize.S.style.merge(enBoldStyle)
    /**
     * F13 has no public bold, so outside code gets F13 only in regular weight.
     */
    private val F13_Bold = LatinFontSize.F13.style.merge(enBoldStyle)
    val F15_Bold = LatinFontSize.F15.style.merge(enBoldStyle)
    val M_Bold = LatinFontSize.M.style.merge(enBoldStyle)
    val L_Bold = LatinFontSize.L.style.merge(enBoldStyle)
    val U32_Bold = LatinFontSize.U32.style.merge(enBoldStyle)
    private val U48_Bold = LatinFontSize.U48.style.merge(enBoldStyle)
}
