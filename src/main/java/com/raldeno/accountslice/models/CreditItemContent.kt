/*
 * One display row of a credit item: its texts, its content descriptions for automation, and how it
 * is laid out in a Compose Row. The lazy appearance picks text styles and colors from the row
 * type. The caller owns two MutableState flags and passes them into modifier and
 * reduceFontSizeIfNeeded. Layout callbacks can flip the vertical alignment to top and switch on a
 * smaller font, and only TRANSACTION rows ever flip them.
 */
package com.raldeno.accountslice.models

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.dp2px

/**
 * isCredit only affects the subtitle color of a TRANSACTION row.
 */
data class CreditItemContent(
        val isCredit: Boolean = false,
        val type: Type = Type.TRANSACTION,
        val title: String,
        val subtitle: String? = null,
        val titleContentDesc: AccountContentDescription,
        val subtitleContentDesc: AccountContentDescription? = null
) {

    enum class Type {
        HEADER, TRANSACTION, EXPIRATION, CREATION
    }

    data class Appearance(
            val titleTextStyle: TextStyle,
            val titleTextColor: Color,
            val subtitleTextStyle: TextStyle,
            val subtitleTextColor: Color,
            val maxLines: Int
    )

    /**
     * The value is built once per instance, on first access. type and isCredit are vals, so it
     * never goes stale. Every branch starts from the defaults (text1 title, caption subtitle in
     * text1, one line) and overrides some of them. The when is exhaustive, so the val
     * titleTextStyle is assigned on every path.
     */
    val appearance: Appearance by lazy {
        val titleTextStyle: TextStyle
        var titleTextColor: Color = text1
        var subtitleTextStyle: TextStyle = textStyle.caption
        var subtitleTextColor: Color = text1
        var maxLines = 1
        when (type) {
            Type.HEADER -> {
                titleTextStyle = textStyle.title
                subtitleTextStyle = LatinStyle.L_Bold
            }

            Type.TRANSACTION -> {
                titleTextStyle = textStyle.subtitle
                subtitleTextStyle = LatinStyle.S_Bold
                subtitleTextColor = if (isCredit) textGold else text1
                // Transaction titles may wrap to any number of lines, which is what lets the title
                // grow taller than the centering limit below.
                maxLines = Int.MAX_VALUE
            }

            Type.EXPIRATION -> {
                titleTextStyle = textStyle.caption
            }

            Type.CREATION -> {
                titleTextStyle = textStyle.caption
                titleTextColor = text2

                subtitleTextColor = text2

                maxLines = 1
            }
        }

        Appearance(
                titleTextStyle,
                titleTextColor,
                subtitleTextStyle,
                subtitleTextColor,
                maxLines
        )
    }

    /**
     * This is fixed when the object is constructed and used by both layout helpers.
     */
    val isTransaction: Boolean = type == Type.TRANSACTION

    /**
     * When the flag is set, F10_Bold replaces the appearance subtitle style whatever the row type.
     */
    fun textStyleFor(reduceFontSize: Boolean): TextStyle {
        return if (reduceFontSize) LatinStyle.F10_Bold else appearance.subtitleTextStyle
    }

    /**
     * Header rows align by baseline. Transaction rows split the width 11 to 14, so a title beside
     * its subtitle gets 11/25 of the row. Their vertical alignment follows the shared
     * isAlignCenter state. Any other row gets a plain Modifier.
     */
    fun modifier(scope: RowScope, isTitle: Boolean, isAlignCenter: MutableState<Boolean>): Modifier {
        var modifier = when {
            type == Type.HEADER -> with(scope) { Modifier.alignByBaseline() }
            isTransaction -> {
                with(scope) {
                    Modifier
                        .weight(weight = if (isTitle) 11f else 14f)
                        .align(
                            if (isAlignCenter.value) Alignment.CenterVertically
                            else Alignment.Top
                        )
                }.onGloballyPositioned {
                    // A title taller than 30dp no longer gets centered
                    if (isTitle && isAlignCenter.value) {
                        // The switch is one-way because nothing here sets the flag back to true.
                        // Once set, the next composition places both texts at Alignment.Top.
                        if (it.size.height > 30.dp2px) {
                            isAlignCenter.value = false
                        }
                    }
                }
            }
            else -> Modifier
        }

        // A title uses its own description. A subtitle with no description passes null.
        modifier = modifier.setContentDesc(if (isTitle) titleContentDesc.value else subtitleContentDesc?.value)

        return modifier
    }

    fun reduceFontSizeIfNeeded(
            result: TextLayoutResult,
            reduceFontSize: MutableState<Boolean>
    ) {
        // Only the first line is checked for an ellipsis. The lineCount guard ensures that line
        // exists before asking. Like the alignment flag, this one is only ever set to true here,
        // and the caller then passes it to textStyleFor.
        if (isTransaction
                && !reduceFontSize.value
                && result.lineCount > 0
                && result.isLineEllipsized(0)
        ) {
            reduceFontSize.value = true
        }
    }
}
