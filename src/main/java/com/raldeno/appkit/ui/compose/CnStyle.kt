/*
 * Builds the nine regular and nine bold styles that BaseStyle's roles, such as title and body,
 * resolve to, pairing each size in fontSize with cnNormalStyle or cnBoldStyle.
 */
package com.raldeno.appkit.ui.compose

/**
 * Evaluated once, on the object's first use; in each merge, values set in the argument style
 * override those of the size's style.
 */
internal object CnStyle : BaseStyle(
    XXL = fontSize.XXL.style.merge(cnNormalStyle),
    XL = fontSize.XL.style.merge(cnNormalStyle),
    L = fontSize.L.style.merge(cnNormalStyle),
    M = fontSize.M.style.merge(cnNormalStyle),
    S_PLUS = fontSize.S_PLUS.style.merge(cnNormalStyle),
    S_MINUS = fontSize.S_MINUS.style.merge(cnNormalStyle),
    S = fontSize.S.style.merge(cnNormalStyle),
    XS = fontSize.XS.style.merge(cnNormalStyle),
    XXS = fontSize.XXS.style.merge(cnNormalStyle),
    XXL_Bold = fontSize.XXL.style.merge(cnBoldStyle),
    XL_Bold = fontSize.XL.style.merge(cnBoldStyle),
    L_Bold = fontSize.L.style.merge(cnBoldStyle),
    M_Bold = fontSize.M.style.merge(cnBoldStyle),
    S_PLUS_Bold = fontSize.S_PLUS.style.merge(cnBoldStyle),
    S_MINUS_Bold = fontSize.S_MINUS.style.merge(cnBoldStyle),
    S_Bold = fontSize.S.style.merge(cnBoldStyle),
    XS_Bold = fontSize.XS.style.merge(cnBoldStyle),
    XXS_Bold = fontSize.XXS.style.merge(cnBoldStyle),
)
