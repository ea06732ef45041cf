package com.raldeno.appkit.ui.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Base TextStyle class with a normal and a bold style for each font size.
 */
sealed class BaseStyle(
    val XXL: TextStyle,
    val XL: TextStyle,
    val L: TextStyle,
    val M: TextStyle,
    val S_PLUS: TextStyle,
    val S_MINUS: TextStyle,
    val S: TextStyle,
    val XS: TextStyle,
    val XXS: TextStyle,
    val XXL_Bold: TextStyle,
    val XL_Bold: TextStyle,
    val L_Bold: TextStyle,
    val M_Bold: TextStyle,
    val S_PLUS_Bold: TextStyle,
    val S_MINUS_Bold: TextStyle,
    val S_Bold: TextStyle,
    val XS_Bold: TextStyle,
    val XXS_Bold: TextStyle,
) {
    /**
     * Roles of the styles, as screens name them.
     */
    val title: TextStyle get() = M_Bold
    val subtitle: TextStyle get() = S_Bold
    /**
     * A subtitle in its title's row, before the chevron (New in's "2 brands with new arrivals"): regular and small, so
     * the title beside it reads whole on a 360dp phone, also with a count such as "10000+".
     */
    val subTitle: TextStyle get() = XS
    val body: TextStyle get() = S
    val content: TextStyle get() = S
    val defaultStyle: TextStyle get() = S
    val button: TextStyle get() = S_Bold
    val label: TextStyle get() = XS_Bold
    val caption: TextStyle get() = XS
    val link: TextStyle get() = XS_Bold
    val badgeStyle: TextStyle get() = XXS_Bold
    val iconLabel: TextStyle get() = XXS
    val productInfo: TextStyle get() = S
    val footnote: TextStyle get() = XS
    val cellTitle: TextStyle get() = S_Bold
    val cellSubtitle: TextStyle get() = XS
    val productName: TextStyle get() = XS
    val pageTitle: TextStyle get() = L_Bold
    val cardTitle: TextStyle get() = S_Bold
    val cardSubtitle: TextStyle get() = XS
    val badge: TextStyle get() = XXS_Bold
    /**
     * A 68dp tile's label under its icon, as [iconLabel]: regular, so a word such as "Confirming" keeps to one line
     * (the Me tab's fifth order tile is left 56dp of a 360dp phone).
     */
    val itemTitle: TextStyle get() = iconLabel

    fun selectedIndicatorStyle(): TextStyle = S_Bold
    fun selectedStyle(): TextStyle = S_Bold
    fun normalStyle(): TextStyle = S
    /**
     * A title over its line of body text, as in the stylist's call bar ("Your stylist" over "is calling you"): bold, a
     * step above the body, so the name reads whole in the bar's 116dp column on a 360dp phone.
     */
    fun titleStyle(): TextStyle = S_PLUS_Bold
    fun bodyStyle(): TextStyle = body
    fun emphasisStyle(): TextStyle = S_Bold
    fun readMoreStyle(): TextStyle = XS_Bold
    /**
     * The bag's 40dp promotion band: the title in bold; the subtitle (the offer and the amount left to spend, e.g.
     * "Save ¥1,500 when you spend ¥3,700 more") at 10 sp in both languages, so it fits its 7/10 share of a 360dp
     * phone's width.
     */
    fun promoTitle(): TextStyle = XS_Bold
    fun promoSubtitle(): TextStyle = XXS.merge(10.sp.style)
    val labelStyle: TextStyle get() = label
}
