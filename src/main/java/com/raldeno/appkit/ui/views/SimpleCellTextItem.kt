/*
 * Bundles a cell's text with its style, colour and accessibility description, with the M text
 * style and text1 colour as defaults.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle

data class SimpleCellTextItem(
    val value: String,
    val style: TextStyle = textStyle.M,
    val color: Color = text1,
    val contentDescription: String? = null,
)
