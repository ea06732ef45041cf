/*
 * Wraps a product card with a long-press feedback overlay and a timed tooltip, both drawn on top
 * of the card in one Box. The card's measured pixel size is stored on each layout and reused to
 * size both overlays so they cover it exactly. The collected feedback value and the product are
 * turned into a FeedbackCollectionUiState; while that is null, neither overlay nor the tooltip
 * timer is composed. Shared display and tooltip product ids choose which card shows each layer,
 * and the tooltip is held back while the overlay is open.
 */
package com.raldeno.pandakit.product

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.BubbleText
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.pandakit.R
import com.raldeno.pandakit.feedback.FeedbackItemActions
import com.raldeno.pandakit.uimodel.FeedbackCollectionUiState
import com.raldeno.pandakit.uimodel.FeedbackProductCardUiState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

/**
 * Single mask colour; each overlay applies its own alpha, 0.4 for the tooltip and 0.7 for the
 * feedback overlay.
 */
private val maskBg = Color.Black

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun FeedbackProductCard(
    productUiState: ProductItemUiModel,
    wishListItemFlow: Flow<Set<String>>,
    promoStyle: () -> GradientSpanStyle,
    onClickItem: () -> Unit,
    onUpdateWishListStatus: (Boolean) -> Unit,
    feedbackUiState: FeedbackProductCardUiState?,
    actions: FeedbackItemActions? = null,
) {
    // Stays 0x0 until the card's first layout, so an overlay shown before then is sized to
    // nothing.
    var imageSize by remember {
        mutableStateOf(IntSize(0, 0))
    }

    // Time of the last accepted click; starting at 0 means the first click is always accepted.
    var lastClickTime by remember {
        mutableLongStateOf(0L)
    }

    // Re-read on every recomposition; null when there is no feedbackUiState or the collected value
    // is null, which disables long press and both overlays.
    val state = feedbackUiState?.feedbackState?.collectAsStateWithLifecycle()?.value?.let {
        FeedbackCollectionUiState.fromFeedback(it, productUiState)
    }
    // Keyed on the shared display id, so whenever that id changes this local flag is reset to
    // whether it names this card; a long press sets only the local flag and leaves the shared id
    // untouched.
    val displayState = remember(feedbackUiState?.feedbackDisplayProductId?.value) {
        mutableStateOf(feedbackUiState?.feedbackDisplayProductId?.value == productUiState.productId)
    }

    // Same reset rule as displayState, driven by the shared tooltip id.
    val tooltipState = remember(feedbackUiState?.feedbackTooltipDisplayProductId?.value) {
        mutableStateOf(feedbackUiState?.feedbackTooltipDisplayProductId?.value == productUiState.productId)
    }
    // For example, tooltip id matching and overlay open gives false, so the tooltip fades out
    // while the overlay is up.
    val shouldShowTooltip = tooltipState.value && !displayState.value
    Box {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        ProductCard(
            productUiState,
            wishListItemFlow,
            promoStyle,
            onClickItem,
            onUpdateWishListStatus,
            modifier = Modifier
                .combinedClickable(interactionSource = interactionSource,
                    indication = null,
                    onLongClick = {
                        state?.apply {
                            // apply serves only as a null check: long press opens the overlay only
                            // when feedback state exists.
                            displayState.value = true
                        }
                    }, onClick = {
                        // Ignore repeated clicks within 400 ms
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - lastClickTime < 400L) {
                            // A dropped click does not move lastClickTime: clicks at 1000, 1300
                            // and 1450 ms give gaps of 300 (dropped) and 450 (accepted) from 1000.
                            return@combinedClickable
                        } else {
                            lastClickTime = currentClickTime
                        }
                        onClickItem()
                    })
                .onGloballyPositioned { coordinates ->
                    imageSize = coordinates.size
                }

        )
        // The close handler reports removal before hiding, so a close always reaches
        // onRemoveClicked first.
        state?.let {
            FeedbackAnimatedVisibility(visible = displayState.value) {
                FeedbackCollectionView(
                    size = imageSize,
                    state = it,
                    actions = actions,
                    onClose = {
                        actions?.onRemoveClicked(state.productId)
                        displayState.value = false
                    })
            }
            // Hide the tooltip after 3 seconds
            if (shouldShowTooltip) LaunchedEffect(Unit) {
                // The effect is composed only while shouldShowTooltip is true, so opening the
                // overlay cancels the countdown and a later return to true starts a fresh 3
                // seconds.
                delay(3000L)
                // Clearing the shared id changes the key on the tooltipState remember, so every
                // card recomputes its tooltip flag as false.
                feedbackUiState?.feedbackTooltipDisplayProductId?.value = null
            }
            FeedbackAnimatedVisibility(visible = shouldShowTooltip) {
                FeedbackTooltipView(imageSize)
            }
        }
    }
}

@Composable
private fun FeedbackTooltipView(size: IntSize) {
    // Sized to the card; Arrangement.Bottom stacks the bubble, icon and spacer from the bottom
    // edge upward.
    Column(
        modifier = Modifier
            .size(size.toDpSize())
            .background(
                color = maskBg.copy(alpha = 0.4f)
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .rotate(180f)
        ) {
            BubbleText(
                stringResource(id = R.string.pandakit_feeds_userfeedback_item_tooltip),
                arrowSize = DpSize(16.dp, 6.dp),
                isReversed = true,
                textAlign = TextAlign.Center
            )
        }
        HorizontalSpacer(spacing_XXS)
        Image(
            painter = painterResource(id = R.drawable.ic_product_tag),
            contentDescription = null,
            modifier = Modifier.size(icon_Size_XS)
        )
        // Spacing works out to (card height + BOTTOM_PART_HEIGHT) / 2 - spacing_S; for a 300 dp
        // card and a 100 dp bottom part, topPadding is 200 and the spacing is 200 dp minus
        // spacing_S.
        val topPadding = size.height.px2dp().dp - BOTTOM_PART_HEIGHT
        HorizontalSpacer(BOTTOM_PART_HEIGHT + topPadding / 2 - spacing_S)
    }
}

/**
 * Shared fade for both overlays: 200 ms linear in, 100 ms linear out.
 */
@Composable
private fun FeedbackAnimatedVisibility(
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            tween(durationMillis = 200, easing = LinearEasing)
        ),
        exit = fadeOut(
            tween(durationMillis = 100, easing = LinearEasing)
        ),
        content = content
    )
}

/**
 * Converts the measured pixel size with px2dp so Modifier.size matches the card.
 */
private fun IntSize.toDpSize() = DpSize(
    width.px2dp().dp,
    height.px2dp().dp
)

/**
 * Feedback overlay: a dark mask the size of the card with a close icon at the top end and a
 * centred column holding an optional title and one row per option.
 */
@Composable
private fun FeedbackCollectionView(
    size: IntSize,
    state: FeedbackCollectionUiState,
    actions: FeedbackItemActions?,
    onClose: () -> Unit
) {
    // Lets onProductSelected fire once per entry into composition: the first layout callback
    // clears the flag and reports, after which the positioning modifier is dropped.
    var visible by remember {
        mutableStateOf(true)
    }
    // The do-nothing click gives the mask a click handler, so taps landing on it are taken by the
    // mask rather than reaching the card below.
    Box(
        modifier = Modifier
            .size(size.toDpSize())
            .background(
                color = maskBg.copy(alpha = 0.7f)
            )
            .clickNoIndication(onClick = {})
            .then(if (visible) Modifier.onGloballyPositioned {
                visible = false
                actions?.onProductSelected(state.productId)
            } else Modifier),
        contentAlignment = Alignment.TopEnd
    ) {
        // onClose is the parent's handler, which calls onRemoveClicked and then hides the overlay.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .padding(spacing_S_PLUS)
                .size(18.dp)
                .clickNoIndication(onClick = onClose),
            tint = fillBg
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = spacing_M),
            verticalArrangement = Arrangement.Center
        ) {
            // A null title omits the title row entirely.
            state.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(vertical = spacing_S),
                    style = textStyle.title,
                    color = text3,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Choosing an option runs onClose first, so onRemoveClicked is reported before
            // onOptionSelected for the same product.
            state.options?.forEachIndexed { index, option ->
                Text(
                    text = option.label.orEmpty(),
                    modifier = Modifier
                        .padding(vertical = spacing_S)
                        .fillMaxWidth()
                        .clickNoIndication(onClick = {
                            onClose()
                            actions?.onOptionSelected(
                                state.productId,
                                option
                            )
                        }),
                    style = textStyle.body,
                    color = text3,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis
                )
                // Dividers go only between options; with three options, indexes 0 and 1 get one
                // and index 2 does not.
                if (index != state.options?.lastIndex) {
                    Divider(
                        color = fill4.copy(alpha = 0.3f)
                    )
                }
            }
        }
    }
}
