/*
 * Renders the account screen's loyalty card area, plus a helper that cycles through indexed
 * content on a timer. An inactive card draws only a filler box. An active card draws a spacer and
 * then a clipped card box. That box picks the access or non-access layout and may overlay a video
 * at its end edge. VerticalAnimatedContent keeps its index in state owned by the caller, animates
 * each change with a vertical slide and fade, and schedules the next advance after every change.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.models.LoyaltyCard
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.dp2px
import kotlinx.coroutines.delay

@Composable
fun LoyaltyCardView(loyaltyCard: LoyaltyCard, actions: AccountContentItemActions) {
    // An inactive card still takes up NAVIGATION_BAR_HEIGHT in fillBg, with no card content.
    if (!loyaltyCard.cardActive) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(NAVIGATION_BAR_HEIGHT.dp)
                .background(color = fillBg)
        )
    } else {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Only the bar height minus the top space is reserved above the card box.
            HorizontalSpacer((NAVIGATION_BAR_HEIGHT - NAVIGATION_BAR_TOP_SPACE).dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clipToBounds()
                    .background(color = loyaltyCard.backgroundColor)
            ) {
                if (loyaltyCard.isAccess) {
                    // With no cardModel, the access branch draws nothing, leaving only the
                    // background and possibly the video.
                    loyaltyCard.cardModel?.let { model ->
                        LoyaltyAccessView(
                            loyaltyCard.tierName,
                            model,
                            loyaltyCard.translationY,
                            actions,
                            loyaltyCard.accessMessages,
                        )
                    }
                } else {
                    LoyaltyNonAccessView(
                        loyaltyCard.tierName,
                        loyaltyCard.subtitle,
                        loyaltyCard.rewardRows,
                        loyaltyCard.translationY,
                        loyaltyCard.nonAccessRewardIndex,
                        actions,
                    )
                }
                if (loyaltyCard.shouldShowVideo()) {
                    val videoTranslationY: Int
                    val videoSize: Int
                    // The non-access video stays unshifted at size 30 and gets the wider end
                    // padding (spacing_S + spacing_S_PLUS). The access video follows the card's
                    // translationY at size 23. The size is converted with dp2px before it is
                    // passed on.
                    if (!loyaltyCard.isAccess) {
                        videoTranslationY = 0
                        videoSize = 30
                    } else {
                        videoTranslationY = loyaltyCard.translationY
                        videoSize = 23
                    }
                    LoyaltyVideoView(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                bottom = 0.dp,
                                end = if (loyaltyCard.isAccess) spacing_S_PLUS
                                else spacing_S + spacing_S_PLUS
                            )
                            .align(alignment = Alignment.CenterEnd),
                        videoTranslationY,
                        videoSize.dp2px,
                        actions
                    )
                }
            }
        }
    }
}

/**
 * Shows content for state.value and advances it every delayMillis, wrapping back to 0 at count.
 */
@Composable
fun VerticalAnimatedContent(
    state: MutableState<Int>,
    count: Int,
    delayMillis: Long = 3000L,
    modifier: Modifier = Modifier,
    enter: EnterTransition = slideInVertically { it } + fadeIn(),
    exit: ExitTransition = slideOutVertically { -it } + fadeOut(),
    content: @Composable AnimatedVisibilityScope.(Int) -> Unit,
) {
    // A count of zero or less draws nothing and starts no timer.
    if (count > 0) {
        // Increments and wraps the index; with count 3 the sequence is 0, 1, 2, 0.
        fun updateIndex() {
            state.value++
            if (state.value >= count) {
                state.value = 0
            }
        }

        AnimatedContent(
            targetState = state.value,
            modifier = modifier,
            transitionSpec = {
                enter togetherWith exit
            },
            content = content
        )

        // A single item is shown statically, with no timer.
        if (count > 1) {
            // Wait for the configured delay, then advance to the next index
            LaunchedEffect(state.value) {
                // Keying on state.value cancels and restarts this wait on every index change. Each
                // item therefore stays for a full delay, including after a change made outside
                // this function.
                delay(delayMillis)
                updateIndex()
            }
        }
    }
}
