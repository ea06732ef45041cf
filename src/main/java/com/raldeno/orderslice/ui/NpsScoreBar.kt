/*
 * Draws a net-promoter-style score bar: a title, a row of option descriptions and a tappable row
 * of option cells, all read from an NpsScoreBarUiState. A tap on a cell calls toggleOption on the
 * state and then reports the tapped option through onItemClick. A tap anywhere else on the bar
 * reports a null option. The selected style of each cell comes from isSelected on the same state
 * object.
 */
package com.raldeno.orderslice.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appservice.feedback.Feedback.QuestionSheet.Question
import com.raldeno.orderslice.models.DisplayType
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * One 100 ms linear tween, built on first use, serves as both the fade-in and the fade-out spec
 * for every cell.
 */
private val animationSpec: FiniteAnimationSpec<Float> by lazy { tween(100, easing = LinearEasing) }

@Composable
fun NpsScoreBar(
    modifier: Modifier = Modifier,
    uiState: NpsScoreBarUiState,
    onItemClick: ((DisplayType, Question.Option?) -> Unit)? = null
) {
    // The debounced click covers the whole column and reports DisplayType.NPS_SCORE_BAR with a
    // null option. A cell tap below reports the tapped option instead, so listeners can tell the
    // two kinds of tap apart.
    Column(
        modifier = modifier
            .debounceClickable { onItemClick?.invoke(DisplayType.NPS_SCORE_BAR, null) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            if (uiState.type == NpsScoreBarUiState.Type.ENTRANCE) {
                // Only the ENTRANCE type gets the divider and the extra gap above the title.
                // DETAIL starts straight with the title.
                HorizontalDivider()
                HorizontalSpacer(spacing_S_PLUS)
            }
            Text(
                text = uiState.title,
                style = textStyle.title
            )
            HorizontalSpacer(uiState.spacing)
            uiState.options
                ?.takeIf { it.isNotEmpty() }
                ?.let { options ->
                    // Option descriptions: first aligned to the start, last to the end, the rest centered
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            options.forEachIndexed { index, item ->
                                Text(
                                    text = item.description ?: "",
                                    modifier = Modifier.weight(1.0f).wrapContentSize(
                                        when (index) {
                                            // Each description takes an equal weighted share of
                                            // the row, as each cell in the row below does. With 11
                                            // options, index 0 aligns to the start, index 10 to
                                            // the end, and indices 1 to 9 are centered. With a
                                            // single option, index 0 matches the first branch, so
                                            // it aligns to the start.
                                            0 -> Alignment.CenterStart
                                            // The lastIndex branch is reached only when the row
                                            // has more than one option, because index 0 is matched
                                            // first.
                                            options.lastIndex -> Alignment.CenterEnd
                                            else -> Alignment.Center
                                        },
                                        true
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = textStyle.body
                                )
                            }
                        })
                    // The cell row is a fixed 40 dp track with a rounded fill6 background. It is
                    // inset by spacing_XXS, and every option Box gets equal weight and the full
                    // height. An empty option list skips both rows through the takeIf above.
                    Row(
                        modifier = Modifier
                            .padding(top = spacing_XXS)
                            .background(fill6, RoundedCornerShape(4.dp))
                            .fillMaxWidth()
                            .height(40.dp)
                            .padding(all = spacing_XXS),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            options.forEach { item ->
                                Box(
                                    modifier = Modifier
                                        .weight(1.0f)
                                        .fillMaxHeight()
                                        .clickNoIndication {
                                            // toggleOption runs on the state before the listener
                                            // is invoked, so the state call has finished by the
                                            // time onItemClick receives the tapped option.
                                            uiState.toggleOption(item)
                                            onItemClick?.invoke(
                                                DisplayType.NPS_SCORE_BAR,
                                                item
                                            )
                                        },
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        val selected = uiState.isSelected(item)

                                        androidx.compose.animation.AnimatedVisibility(
                                            visible = selected,
                                            enter = fadeIn(animationSpec),
                                            exit = fadeOut(animationSpec),
                                            content = {}
                                        )
                                        Text(
                                            text = item.label ?: "",
                                            style = if (selected) textStyle.subtitle
                                            else textStyle.body
                                        )
                                    })
                            }
                        }
                    )
                }
        }
    )
}
