/*
 * Describes one styled line of text with an optional leading icon. Its displayed text comes from a
 * string resource when one is set, and from the plain annotated value otherwise.
 */
package com.raldeno.pandakit.uimodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.utils.annotated

data class TextItem(
    @DrawableRes val leadingIcon: Int? = null,
    @StringRes val valueRes: Int? = null,
    val value: AnnotatedString = AnnotatedString(""),
    val style: TextStyle = textStyle.defaultStyle,
    val color: Color = text1,
    val textDecoration: TextDecoration? = null,
    var contentDescription: String? = null,
) {

    /**
     * Computed once in init. Because it is declared outside the constructor, it is left out of
     * equals, hashCode and the copy parameters, and each copy runs init again.
     */
    val resolvedValue: AnnotatedString

    init {
        // The string resource, when set, takes precedence over the plain value.
        resolvedValue = valueRes?.let { localizedString(it) }?.annotated ?: value
    }
}
