/*
 * Function object that returns a new underlined SpanStyle on each call, usable wherever a () ->
 * SpanStyle is expected.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

internal object UnderlineSpanStyleProvider : () -> SpanStyle {
    override fun invoke() = SpanStyle(textDecoration = TextDecoration.Underline)

}
