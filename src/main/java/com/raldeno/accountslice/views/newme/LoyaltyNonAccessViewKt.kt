/*
 * Renders a fixed-height card with a tip line, an optional subtitle and, when reward groups exist,
 * a carousel that fades between groups one at a time. LoyaltyNonAccessView clamps the caller's
 * index holder before passing it to CustomFadingCarouselContent. The carousel writes the group it
 * is showing back into that holder on every composition and advances on a timer. Two stacked
 * layers take turns: one fades out and then jumps two groups ahead while the other fades in, so
 * together they step through the groups in order. Clicks on the card and its texts call
 * onCarouselClosed, clicks on a reward title call onRewardItemClicked, and each change of the
 * shown index logs an impression.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.models.RewardItemModel
import com.raldeno.appkit.ui.GifImage
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect
import kotlinx.coroutines.delay

private const val ALPHA_0 = 0f

private const val ALPHA_1 = 1f

/**
 * Card height in dp. The column below is fixed to this height, so the spacer's weight decides
 * where the carousel sits.
 */
const val NON_ACCESS_CARD_HEIGHT = 154

/**
 * A composable that displays one of its boxes in a simple looping layout with a fade animation and easing.
 *
 * @param state: holds the index of the box currently shown
 * @param boxCount: the number of boxes to be displayed
 * @param fadeMillis: the fade-out duration
 * @param crossfadeMillis: the fade-in duration
 * @param intervalMillis: the delay before a box fades in
 * @param cycleMillis: how long each box is shown before switching
 * @param content: the contents of the boxes
 */
@Composable
private fun CustomFadingCarouselContent(
    modifier: Modifier = Modifier,
    state: MutableState<Int>,
    boxCount: Int,
    fadeMillis: Int = 400,
    crossfadeMillis: Int = 400,
    intervalMillis: Int = 200,
    cycleMillis: Long = 3000L,
    content: @Composable BoxScope.(Int) -> Unit,
) {
    // With no boxes nothing is emitted at all, not even the outer Box with its modifier.
    if (boxCount > 0) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            // Maps an index past the end back to 0, so a state value left over from a longer list
            // starts at the first box.
            fun getFixedCurrentIndex(index: Int): Int {
                return if (index >= boxCount) 0 else index
            }

            var currentIndex = getFixedCurrentIndex(state.value)
            // A single box skips the timer and the alpha animations and is drawn once, without a
            // fade.
            if (boxCount == 1) {
                content(currentIndex)
            } else {
                // True while layer 1 is the one shown. The timer at the end flips it.
                val fadeIn = remember { mutableStateOf(true) }

                // Layer 1 starts on the current index and layer 2 on the next one, wrapping to 0.
                // Both are keyed on boxCount, so a changed count reseeds them from state. For
                // example, with boxCount 3 and state 2, layer 1 gets 2 and layer 2 gets 0.
                val boxIndexState1 = remember(boxCount) { mutableStateOf(currentIndex) }
                val boxIndexState2 = remember(boxCount) {
                    mutableStateOf(if (currentIndex + 1 == boxCount) 0 else currentIndex + 1)
                }
                // Toggled in the same step as fadeIn, so it always holds the opposite value. It
                // decides which layer is visible.
                val fromCurrentToNextCycle = remember { mutableStateOf(false) }

                // The shown index is written back on every composition. The caller's state
                // therefore follows the carousel, and a later reseed resumes from the last box
                // shown.
                currentIndex = if (fadeIn.value) boxIndexState1.value else boxIndexState2.value
                state.value = currentIndex

                // While shown, layer 1 waits intervalMillis and then fades in to 1. When hidden,
                // it fades out to 0 at once. animateFloatAsState starts at its first target, so
                // layer 1 starts fully opaque and layer 2 starts transparent.
                val alpha1 by animateFloatAsState(
                    targetValue = if (fadeIn.value) ALPHA_1 else ALPHA_0,
                    animationSpec = tween(
                        durationMillis = if (fadeIn.value) crossfadeMillis else fadeMillis,
                        delayMillis = if (fadeIn.value) intervalMillis else 0,
                        easing = EaseInOut,
                    ),
                    finishedListener = { alpha ->
                        if (alpha == 0f) {
                            // Once hidden, layer 1 skips two boxes ahead because layer 2 covers
                            // the box in between. Trace with 3 boxes starting at 0: the layers
                            // hold 0 and 1. After the first switch layer 1 becomes 2, and after
                            // the second layer 2 becomes 0, so the boxes shown run 0, 1, 2, 0.
                            boxIndexState1.value = (boxIndexState1.value + 2) % boxCount
                        }
                    },
                )

                // Mirrors layer 1 with the targets swapped, so only one layer heads to full
                // opacity at a time.
                val alpha2 by animateFloatAsState(
                    targetValue = if (fadeIn.value) ALPHA_0 else ALPHA_1,
                    animationSpec = tween(
                        durationMillis = if (fadeIn.value) fadeMillis else crossfadeMillis,
                        delayMillis = if (fadeIn.value) 0 else intervalMillis,
                        easing = EaseInOut,
                    ),
                    finishedListener = { alpha ->
                        if (alpha == 0f) {
                            // The same two-box skip for layer 2, which keeps it on the odd steps
                            // of the sequence.
                            boxIndexState2.value = (boxIndexState2.value + 2) % boxCount
                        }
                    },
                )

                // Each entry pairs a visibility flag with a layer's alpha and its box index.
                val boxes = listOf(
                    Triple(
                        fadeIn.value and !fromCurrentToNextCycle.value,
                        alpha1,
                        boxIndexState1.value,
                    ),
                    Triple(
                        fromCurrentToNextCycle.value,
                        alpha2,
                        boxIndexState2.value,
                    ),
                    Triple(
                        fadeIn.value.not() and !fromCurrentToNextCycle.value,
                        alpha1,
                        boxIndexState1.value,
                    ),
                )

                // AnimatedVisibility shows a layer with no enter transition and lets the alpha
                // animation do the fade-in. On exit it keeps the outgoing layer composed while it
                // fades out over fadeMillis.
                boxes.forEach { (visible, alpha, index) ->
                    AnimatedVisibility(
                        visible = visible,
                        enter = EnterTransition.None,
                        exit = fadeOut(animationSpec = tween(fadeMillis)),
                    ) {
                        Box(
                            modifier = Modifier.fillMaxWidth().fillMaxHeight().alpha(alpha),
                            contentAlignment = Alignment.Center,
                        ) {
                            content(index)
                        }
                    }
                }

                // Keyed on fadeIn, so each flip cancels and restarts this effect. The wait and the
                // flip repeat, one switch every cycleMillis, for as long as this branch stays
                // composed.
                LaunchedEffect(fadeIn.value) {
                    delay(cycleMillis)
                    fadeIn.value = !fadeIn.value
                    fromCurrentToNextCycle.value = !fromCurrentToNextCycle.value
                }
            }
        }
    }
}

/**
 * The caller owns nonAccessRewardIndex, so the shown group survives recomposition. progress sets
 * the opacity of each part through alphaOf.
 */
@Composable
fun LoyaltyNonAccessView(
    tipText: String,
    subtitle: String?,
    rewardGroups: List<List<RewardItemModel>>?,
    progress: Int,
    nonAccessRewardIndex: MutableState<Int>,
    actions: AccountContentItemActions,
) {
    // Clicking anywhere on the card calls onCarouselClosed. The two texts attach the same handler
    // to themselves.
    Column(
        modifier = Modifier
            .height(NON_ACCESS_CARD_HEIGHT.dp)
            .fillMaxWidth()
            .padding(
                horizontal = spacing_M,
                vertical = spacing_S_PLUS,
            )
            .clickNoIndication {
                actions.onCarouselClosed()
            },
    ) {
        // Opacity comes from alphaOf with progress and the bounds 8 and 16. The subtitle and the
        // carousel pass different bounds.
        Text(
            text = tipText,
            modifier = Modifier
                .clickNoIndication {
                    actions.onCarouselClosed()
                }
                .alpha(alphaOf(progress, 8, 16)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.caption,
        )

        // Without a subtitle the text is left out and the spacer takes up its height.
        if (subtitle != null) {
            Text(
                text = subtitle,
                modifier = Modifier
                    .clickNoIndication {
                        actions.onCarouselClosed()
                    }
                    .alpha(alphaOf(progress, 10, 60)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.caption,
            )
        }

        // Takes all the height left over in the fixed-height column, which pushes the carousel to
        // the bottom.
        Spacer(
            modifier = Modifier.weight(1f),
        )

        // A null list and an empty list are both treated as absent, so neither shows a carousel or
        // logs impressions.
        val availableRewardGroups = rewardGroups.takeIf { !it.isNullOrEmpty() }
        if (availableRewardGroups != null) {
            val groupCount = availableRewardGroups.size
            // Resets an out-of-range index to 0 before the carousel seeds its layers from it. For
            // example, index 3 after the groups shrink to 3 entries becomes 0.
            nonAccessRewardIndex.value.let {
                if (it < 0 || it >= groupCount) {
                    nonAccessRewardIndex.value = 0
                }
            }

            // Each group stays for five seconds, with the default 400 ms fades and 200 ms fade-in
            // delay.
            CustomFadingCarouselContent(
                cycleMillis = 5000L,
                state = nonAccessRewardIndex,
                boxCount = availableRewardGroups.size,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .alpha(alphaOf(progress, 16, 100)),
            ) {
                // getOrNull keeps an index outside the list from throwing. A null group renders an
                // empty row.
                val rewardGroup = availableRewardGroups.getOrNull(it)
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    rewardGroup?.forEach { rewardMemberModel ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(spacing_XS),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            val rewardItemImage = rewardMemberModel.image
                            if (rewardItemImage != null) {
                                // Each dimension of size is nullable. A missing one leaves that
                                // side of the image unconstrained.
                                val (imgWidth, imgHeight) = rewardMemberModel.size
                                GifImage(
                                    modifier = Modifier
                                        .then(if (imgHeight != null) Modifier.height(imgHeight.dp) else Modifier)
                                        .then(
                                            if (imgWidth != null) {
                                                Modifier.width(imgWidth.dp)
                                            } else {
                                                Modifier
                                            },
                                        ),
                                    imageModifier = Modifier.fillMaxHeight(),
                                    model = rewardItemImage,
                                    placeholder = {},
                                )
                            }

                            // A missing title renders as empty text, but it still takes clicks
                            // that report this reward.
                            Text(
                                text = rewardMemberModel.title.orEmpty(),
                                modifier = Modifier.clickNoIndication {
                                    actions.onRewardItemClicked(rewardMemberModel)
                                },
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = textStyle.subtitle,
                            )
                        }
                    }
                }
            }

            // Keyed on the shown index, so each switch of the carousel logs the group that has
            // just appeared.
            ImpressionHelperLaunchedEffect(key = nonAccessRewardIndex.value) {
                analytics_onNonAccessRewardGroupImpressed(nonAccessRewardIndex.value)
            }
        }
    }
}

private fun analytics_onNonAccessRewardGroupImpressed(index: Int) {
    // Recorded by AccountFragmentAspect.
}
