/*
 * Renders a titled row of face icons for a single-choice rating question, one per option, driven
 * entirely by an NpsFaceChoiceUiState. NpsFaceChoice reads the title and options from the state
 * and asks iconFor for each option's drawable. It gives each item a click lambda that calls
 * toggleOption on the state. The item keeps no selection of its own, so which face it shows is
 * always decided by iconFor. The preview builds a state from mockQuestion's five options and
 * pre-selects the fourth.
 */
package com.raldeno.orderslice.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.feedback.Feedback

/**
 * 五档评分单选组件
 *
 * 五个单选项有独立的图标和选中图标
 */
@Composable
fun NpsFaceChoice(
        modifier: Modifier = Modifier,
        uiState: NpsFaceChoiceUiState
) {
    // The caller's modifier comes first and the full-width and padding chain is appended after it,
    // so callers can add outer behaviour without losing this layout; title and face row are
    // separated by spacing_S_PLUS.
    Column(
            modifier = modifier.then(
                    Modifier
                            .fillMaxWidth()
                            .padding(horizontal = spacing_M, vertical = 0.dp)
                            .padding(bottom = spacing_S)
            ),
            verticalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
    ) {
        // 标题
        Text(
                text = uiState.title, style = textStyle.subtitle
        )
        // radioButton 区域
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = spacing_M),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // Options without an icon pair are skipped rather than drawn blank: iconFor returns
            // null from the sixth index on, so a question with six options shows only the first
            // five. A null label is shown as an empty string.
            uiState.options.forEachIndexed { index, it ->
                uiState.iconFor(it, index)?.let { iconRes ->
                    NpsFaceChoiceItem(
                            iconRes = iconRes,
                            label = it.label ?: "",
                            onClick = {
                                uiState.toggleOption(it)
                            }
                    )
                }

            }
        }
    }
}

/**
 * Each item is a fixed 49.4 by 52 dp cell, so with the row's SpaceBetween arrangement the five
 * cells spread evenly across the available width.
 */
@Composable
private fun NpsFaceChoiceItem(
        @DrawableRes iconRes: Int,
        label: String,
        onClick: () -> Unit,

        ) {
    Column(
            modifier = Modifier
                    .size(49.4.dp, 52.dp)
                    .clickNoIndication {
                        onClick()
                    },
            verticalArrangement = Arrangement.spacedBy(spacing_XXS),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified draws the drawable with its own colours instead of one tint colour, so
        // the selected and unselected faces keep their distinct artwork.
        Icon(
                painter = painterResource(iconRes), contentDescription = "", modifier = Modifier.size(30.dp), tint = Color.Unspecified
        )
        // Labels are held to one line with an ellipsis because they must fit inside the narrow
        // fixed-width cell.
        Text(
                text = label, overflow = TextOverflow.Ellipsis, maxLines = 1, style = textStyle.body
        )
    }
}


// ================== 预览 ==================
@Preview
@Composable
private fun NpsFaceChoicePreview() {
    PreviewHelper()

    // remember keeps the same state object across recompositions. apply toggles the option at
    // index 3 once, when the state is created, and getOrNull leaves nothing selected if the mock
    // has fewer than four options.
    val uiState = remember {
        NpsFaceChoiceUiState(
                currentQuestion = mockQuestion(
                        "Preview用的问题"
                )
        ).apply {
            currentQuestion.options?.getOrNull(3)?.let {
                toggleOption(it)
            }
        }
    }


    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .background(fillBg)
    ) {
        HorizontalSpacer(spacing_L)
        NpsFaceChoice(
                uiState = uiState
        )
    }
}

/**
 * Builds a single-choice question with five options in the same order as the icon pairs, so option
 * i is drawn with face i; the other constructor arguments are passed as empty strings or null.
 */
fun mockQuestion(title: String): Feedback.QuestionSheet.Question {
    return Feedback.QuestionSheet.Question(
            "qat001",
            Feedback.QuestionSheet.Question.Type.SINGLE_CHOICE,
            title,
            "",
            null,
            null,
            listOf(
                    Feedback.QuestionSheet.Question.Option("opt00", "很不满意", null, null, false),
                    Feedback.QuestionSheet.Question.Option("opt01", "不满意", null, null, false),
                    Feedback.QuestionSheet.Question.Option("opt02", "正常", null, null, false),
                    Feedback.QuestionSheet.Question.Option("opt03", "满意", null, null, false),
                    Feedback.QuestionSheet.Question.Option("opt04", "很满意", null, null, false)
            ),
            null,
            null,
            mapOf("type" to "NpsFaceChoice"),
            null
    )
}
