/*
 * Composable pieces of an onboarding page: a page counter, a centered icon, a title and a body
 * text, each stretched to the full width of its parent. PageIndexView builds a two-colour
 * annotated string and hands it to AlignmentText, which places it inside a fixed-height box by the
 * given alignment. TitleView and InfoView share the same horizontal padding, so their text edges
 * line up. The functions hold no state, and the caller composes them in whatever order the page
 * needs.
 */
package com.raldeno.farfetchshop.onboarding.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle

/**
 *  PageIndex text view
 *
 *  @param current the current index
 *  @param total the total count; nothing is shown when it is below 2
 */
@Composable
fun PageIndexView(current: Int, total: Int) {
    AlignmentText(
        label = buildAnnotatedString {
            // When total is 1 or less the builder stays empty, but AlignmentText still reserves
            // its 22 dp box, so the layout below does not shift.
            if (total >= 2) {
                // For example, current 2 and total 5 renders "2" in text1, then " / 5" in text2;
                // current is not checked against total.
                withStyle(SpanStyle(color = text1)) {
                    append(current.toString())
                }

                withStyle(SpanStyle(color = text2)) {
                    append(" / $total")
                }
            }
        },
        height = 22.dp,
        Alignment.Center,
        LatinStyle.S_Bold
    )
}

/**
 *  The icon view
 *  @param iconId the drawable resource of the icon
 */
@Composable
fun IconView(@DrawableRes iconId: Int) {
    // The full-width box is what lets align(Alignment.Center) center the fixed-size icon
    // horizontally.
    Box(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = null, // decorative element
            modifier = Modifier
                .size(icon_Size)
                .align(Alignment.Center)
        )
    }
}

/**
 * The title text view
 */
@Composable
fun TitleView(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = spacing_M + spacing_S)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = textStyle.title
    )
}

/**
 * The info text view
 */
@Composable
fun InfoView(info: String, textAlign: TextAlign = TextAlign.Start) {
    Text(
        text = info,
        modifier = Modifier
            .padding(horizontal = spacing_M + spacing_S)
            .fillMaxWidth(),
        textAlign = textAlign,
        style = textStyle.body
    )
}

/**
 * Text in a full-width box of the given height; only String and AnnotatedString labels are drawn
 */
@Composable
fun AlignmentText(
    label: CharSequence, height: Dp, align: Alignment,
    style: TextStyle
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
    ) {
        // Text has separate overloads for String and AnnotatedString, so the CharSequence is
        // narrowed by type; any other CharSequence, such as a StringBuilder, draws nothing while
        // the box keeps its height.
        when (label) {
            is AnnotatedString -> Text(
                text = label,
                modifier = Modifier
                    .align(align),
                style = style
            )

            is String -> Text(
                text = label,
                modifier = Modifier
                    .align(align),
                style = style
            )

            else -> {}
        }
    }
}
