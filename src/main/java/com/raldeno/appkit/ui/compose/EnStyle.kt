/*
 * Builds the same eighteen BaseStyle slots as CnStyle, merging each fontSize entry with
 * enNormalStyle for the regular half and enBoldStyle for the _Bold half.
 */
package com.raldeno.appkit.ui.compose

/**
 * The constructor runs on first access to the object, so fontSize is read then; merge lets the
 * argument's set values win, such as a weight in enBoldStyle.
 */
internal object EnStyle : BaseStyle(
    XXL = fontSize.XXL.style.merge(enNormalStyle),
    XL = fontSize.XL.style.merge(enNormalStyle),
    L = fontSize.L.style.merge(enNormalStyle),
    M = fontSize.M.style.merge(enNormalStyle),
    S_PLUS = fontSize.S_PLUS.style.merge(enNormalStyle),
    S_MINUS = fontSize.S_MINUS.style.merge(enNormalStyle),
    S = fontSize.S.style.merge(enNormalStyle),
    XS = fontSize.XS.style.merge(enNormalStyle),
    XXS = fontSize.XXS.style.merge(enNormalStyle),
    XXL_Bold = fontSize.XXL.style.merge(enBoldStyle),
    XL_Bold = fontSize.XL.style.merge(enBoldStyle),
    L_Bold = fontSize.L.style.merge(enBoldStyle),
    M_Bold = fontSize.M.style.merge(enBoldStyle),
    S_PLUS_Bold = fontSize.S_PLUS.style.merge(enBoldStyle),
    S_MINUS_Bold = fontSize.S_MINUS.style.merge(enBoldStyle),
    S_Bold = fontSize.S.style.merge(enBoldStyle),
    XS_Bold = fontSize.XS.style.merge(enBoldStyle),
    XXS_Bold = fontSize.XXS.style.merge(enBoldStyle),
)
