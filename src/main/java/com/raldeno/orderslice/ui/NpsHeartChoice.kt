/*
 * Draws one rating row: a title cut to a fixed width, one heart icon for each option in the state,
 * and a centred label for the chosen option. Tapping a heart passes that option to the state's
 * toggleOption. The icons, the label text and its colour are all read back from the state, so the
 * row keeps no selection of its own. A preview stacks four such rows built from mock questions,
 * each with one option selected beforehand.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.feedback.Feedback

@Composable
fun NpsHeartChoice(
    modifier: Modifier = Modifier,
    uiState: NpsHeartChoiceUiState,
) {
    val title = uiState.title

    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = spacing_M),
        horizontalArrangement = Arrangement.spacedBy(spacing_M),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 84dp width, one line with ellipsis, makes the hearts start at the same x
        // position in every stacked row, whatever the title length.
        Text(
            text = title,
            modifier = Modifier.width(84.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title,
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon depends on how the index compares with the selected index: if the third
            // option is selected (index 2), hearts 0 to 2 are red and the rest are light, while no
            // selection (-1) leaves every heart light.
            uiState.options.forEachIndexed { index, option ->
                Icon(
                    painter = painterResource(uiState.getHeartIcon(index)),
                    contentDescription = "",
                    modifier = Modifier
                        .size(icon_Size_XXS)
                        .clickNoIndication {
                            // The option object itself is passed, not its index, so the state
                            // works out the new selection from its own options.
                            uiState.toggleOption(option)
                        },
                    tint = Color.Unspecified,
                )
            }
        }

        // With no selection the label is empty, but the weighted Text below still takes up its
        // space, so the hearts do not shift.
        val optionDescribe = uiState.selectedOption?.label ?: ""
        // weight(1f) gives this label the width left after the title and the hearts, and the text
        // is centred within it.
        Text(
            text = optionDescribe,
            modifier = Modifier.weight(1f),
            color = uiState.textColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.body,
        )
    }
}

@Preview
@Composable
private fun NpsHeartChoicePreview() {
    PreviewHelper()

    // remember keeps the same state objects across recompositions, so the toggles below run once
    // rather than on every redraw.
    val uiStateList = remember {
        listOf(
            "退货物流",
            "退货速度",
            "客服服务",
            "退货物流体验",
        )
            .mapIndexed { index, s ->
                val question = mockQuestion(s)
                val uiState = NpsHeartChoiceUiState(
                    currentQuestion = question,
                )
                // Each row selects the option at its own list position, so row 0 gets option 0 and
                // row 3 gets option 3; getOrNull leaves a row unselected when its question has
                // fewer options or none.
                val option = question.options?.getOrNull(index)
                if (option != null) {
                    uiState.toggleOption(option)
                }
                uiState
            }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            HorizontalSpacer(spacing_L)

            uiStateList.forEach { state ->
                NpsHeartChoice(
                    modifier = Modifier.fillMaxWidth(),
                    uiState = state,
                )
            }
        }
    }
}
