package com.raldeno.appkit.ui.compose

/**
 * The nine plain entries use cnNormalStyle and the nine _Bold entries cnBoldStyle, so a new size
 * needs an entry in both halves.
 */
internal object CnStyle : BaseStyle(
    XXL = fontSize.XXL.style.L(cnNormalStyle),
    XL = fontSize.XL.style.L(cnNormalStyle),
    L = fontSize.L.style.L(cnNormalStyle),
    M = fontSize.M.style.L(cnNormalStyle),
    S_PLUS = fontSize.S_PLUS.style.L(cnNormalStyle),
    S_MINUS = fontSize.S_MINUS.style.L(cnNormalStyle),
    S = fontSize.S.style.L(cnNormalStyle),
    XS = fontSize.XS.style.L(cnNormalStyle),
    XXS = fontSize.XXS.style.L(cnNormalStyle),
    XXL_Bold = fontSize.XXL.style.L(cnBoldStyle),
    XL_Bold = fontSize.XL.style.L(cnBoldStyle),
    L_Bold = fontSize.L.style.L(cnBoldStyle),
    M_Bold = fontSize.M.style.L(cnBoldStyle),
    S_PLUS_Bold = fontSize.S_PLUS.style.L(cnBoldStyle),
    S_MINUS_Bold = fontSize.S_MINUS.style.L(cnBoldStyle),
    S_Bold = fontSize.S.style.L(cnBoldStyle),
    XS_Bold = fontSize.XS.style.L(cnBoldStyle),
    XXS_Bold = fontSize.XXS.style.L(cnBoldStyle),
)
