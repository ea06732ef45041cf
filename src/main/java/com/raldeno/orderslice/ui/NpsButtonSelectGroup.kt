/*
 * Renders a question as a centered title followed by rows of equal-width bordered option buttons.
 * NpsButtonSelectGroup reads the title and option rows from the UI state and passes each row, with
 * that same state, to the private ButtonSelectGroup. Each button asks the state whether its option
 * is selected to pick its border color, and calls toggleOption on tap. Selection therefore lives
 * in the state object, not in the composables.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.feedback.Feedback

/**
 * Cells per row; with weight(1f) on every cell, each one takes a third of the row width.
 */
private const val BUTTON_SELECT_GROUP_SIZE = 3

@Composable
private fun ButtonSelectGroup(
    options: List<Feedback.QuestionSheet.Question.Option>,
    uiState: NpsButtonSelectGroupUiState
) {
    // Pad short rows with empty cells so every row keeps the same button widths
    val extraOptions = if (options.size < 3) {
        // For example, a row of 2 options gets 1 null, giving [a, b, null]; rows of 3 pass through
        // unchanged.
        val extraSize = BUTTON_SELECT_GROUP_SIZE - options.size
        (options + List(extraSize) { null })
    } else options

    Row(
        modifier = Modifier
            .padding(bottom = spacing_XS_PLUS)
    ) {
        // Each cell's spacing_XXS horizontal padding leaves a gap between neighboring borders.
        extraOptions.forEach { option ->
            Box(
                modifier = Modifier
                    .height(38.dp)
                    .weight(1f)
                    .padding(horizontal = spacing_XXS)
                    .run {
                        // Null padding cells get neither border nor click handler, so they stay
                        // blank but still take their third of the width.
                        if (option != null)
                            // The border color is read from isSelected on each recomposition, so
                            // it follows whatever toggleOption changed.
                            border(
                                1.dp,
                                if (uiState.isSelected(option)) fill1 else fill5,
                                RoundedCornerShape(4.dp)
                            )
                                .clickNoIndication {
                                    uiState.toggleOption(option)
                                } else this
                    },
                contentAlignment = Alignment.Center
            ) {
                if (option != null) {
                    Text(
                        text = option.label ?: ""
                    )
                }
            }
        }
    }
}

@Composable
fun NpsButtonSelectGroup(
    modifier: Modifier = Modifier,
    uiState: NpsButtonSelectGroupUiState
) {
    Column(
        modifier = modifier
            .padding(horizontal = spacing_M - spacing_XXS),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title
        Text(
            text = uiState.title,
            style = textStyle.title
        )
        HorizontalSpacer(spacing_S_PLUS)

        // Rating bar
        uiState.optionRows?.forEach { optionRow ->
            ButtonSelectGroup(
                options = optionRow,
                uiState = uiState
            )
        }
    }
}
