package com.raldeno.appkit.ui.compose

/**
 * Mirrors CnStyle entry for entry with enNormalStyle and enBoldStyle, so both lists must keep the
 * same set of sizes.
 */
internal object EnStyle : BaseStyle(
    XXL = fontSize.XXL.style.L(enNormalStyle),
    XL = fontSize.XL.style.L(enNormalStyle),
    L = fontSize.L.style.L(enNormalStyle),
    M = fontSize.M.style.L(enNormalStyle),
    S_PLUS = fontSize.S_PLUS.style.L(enNormalStyle),
    S_MINUS = fontSize.S_MINUS.style.L(enNormalStyle),
    S = fontSize.S.style.L(enNormalStyle),
    XS = fontSize.XS.style.L(enNormalStyle),
    XXS = fontSize.XXS.style.L(enNormalStyle),
    XXL_Bold = fontSize.XXL.style.L(enBoldStyle),
    XL_Bold = fontSize.XL.style.L(enBoldStyle),
    L_Bold = fontSize.L.style.L(enBoldStyle),
    M_Bold = fontSize.M.style.L(enBoldStyle),
    S_PLUS_Bold = fontSize.S_PLUS.style.L(enBoldStyle),
    S_MINUS_Bold = fontSize.S_MINUS.style.L(enBoldStyle),
    S_Bold = fontSize.S.style.L(enBoldStyle),
    XS_Bold = fontSize.XS.style.L(enBoldStyle),
    XXS_Bold = fontSize.XXS.style.L(enBoldStyle),
)
