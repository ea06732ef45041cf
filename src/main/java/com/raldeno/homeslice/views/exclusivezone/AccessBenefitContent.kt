package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.homeslice.models.AccessBenefitUiState
import com.raldeno.homeslice.models.BenefitUiState
import com.raldeno.homeslice.models.CoverCardUiState
import com.raldeno.homeslice.models.CurrentTierDateUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.ui.compose.PreviewMockUserHelper
import com.raldeno.pandakit.ui.compose.debounceClickable
import kotlinx.coroutines.flow.flowOf

/**
 * Width-to-height ratio shared by all three card types; with fillMaxHeight a card 200dp tall comes
 * out 105dp wide.
 */
private const val ITEM_RATIO = 0.525f

/**
 * Lays out one zone as a horizontal row: an optional cover card, then one card per benefit, then
 * an optional membership-date card. Each card reports impressions and clicks with a single running
 * position index across the three sections, so analytics and onItemClick see a continuous
 * sequence.
 */
@Composable
internal fun AccessBenefitContent(
    uiState: ExclusiveZoneUiState,
    itemUiState: AccessBenefitUiState,
    resetKey: State<Int>,
    onItemClick: (
        index: Int,
        title: String,
        link: String?,
        interactionType: ExitInteraction.InteractionType,
    ) -> Unit,
) {
    // Null when the zone has no tier-date state. Otherwise it stays null until the flow first
    // emits, and the date card is left out of the row until then.
    val currentDateState =
        itemUiState.currentTierDateUiState?.dateLabel?.collectAsStateWithLifecycle(initialValue = null)
    // Wrapping in key() makes Compose drop the remembered list state when zoneKey changes, so a
    // different zone does not inherit the previous zone's scroll position.
    val listState = key(itemUiState.zoneKey) {
        rememberLazyListStateWithKey(key = itemUiState.zoneKey)
    }
    // The effect restarts every time isScrollInProgress flips, and only the switch to true is
    // reported, so the event fires once at the start of each scroll rather than per frame.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            analytics_onExclusiveZoneScrolled()
        }
    }
    // Number of slots the cover card takes ahead of the benefits. With a cover card and two
    // benefits, the indices are 0, 1, 2 and the date card is 3; without the cover card they are 0,
    // 1 and 2.
    val offset = if (itemUiState.coverCardUiState != null) 1 else 0
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
    ) {
        // The cover card is always position 0 when present, which is why its impression and click
        // pass a literal 0 rather than a computed index.
        itemUiState.coverCardUiState?.let { cardUiState ->
            item {
                CoverCardContent(
                    Modifier.onMoreThanHalfVisible(
                        keyProvider = { resetKey.value },
                        onMoreThanHalfVisible = {
                            analytics_onItemImpressed(
                                uiState = uiState,
                                tabName = itemUiState.title,
                                itemIndex = 0, // Index starts from 0
                            )
                        },
                    ),
                    uiState = cardUiState,
                ) {
                    // The parent callback runs first; CoverCardContent then opens the deep link
                    // itself.
                    onItemClick(
                        0, cardUiState.title, cardUiState.deepLink, ExitInteraction.InteractionType.BANNER
                    )
                }
            }
        }
        // Each item is keyed by its toString(), so an item that gets a new string value is treated
        // as a new item.
        itemUiState.benefits?.let { list ->
            itemsIndexed(
                items = list,
                key = { _, item -> item.toString() },
            ) { index, benefit ->
                BenefitContent(
                    Modifier.onMoreThanHalfVisible(
                        keyProvider = { resetKey.value },
                        onMoreThanHalfVisible = {
                            analytics_onItemImpressed(
                                uiState = uiState,
                                tabName = itemUiState.title,
                                itemIndex = offset + index,
                            )
                        },
                    ),
                    benefit = benefit,
                ) {
                    // The shift by offset keeps benefit indices after the cover card: the first
                    // benefit is 1 when a cover card exists and 0 otherwise.
                    onItemClick(offset + index, benefit.title, benefit.deepLink, ExitInteraction.InteractionType.CELL)
                }
            }
        }
        // Both the tier state and an emitted label must be present. A tier whose flow has not
        // emitted yet adds no item.
        val tier = itemUiState.currentTierDateUiState
        val dateLabel = currentDateState?.value
        if (tier != null && dateLabel != null) {
            item {
                // Recomputed only when offset or the benefits list changes. A null list counts as
                // empty, so with a cover card and no benefits the date card is index 1.
                val offsetIndex = remember(offset, itemUiState.benefits) {
                    offset + (itemUiState.benefits ?: emptyList()).size
                }
                CurrentTierDateContent(
                    Modifier.onMoreThanHalfVisible(
                        keyProvider = { resetKey.value },
                        onMoreThanHalfVisible = {
                            analytics_onItemImpressed(
                                uiState = uiState,
                                tabName = itemUiState.title,
                                itemIndex = offsetIndex,
                            )
                        },
                    ),
                    currentTier = tier,
                    dateLabel = dateLabel,
                ) {
                    onItemClick(offsetIndex, tier.title, tier.deepLink, ExitInteraction.InteractionType.CELL)
                }
            }
        }
    }
}

/**
 * Preview that feeds mock states with every section filled, so the cover, benefit and date cards
 * can be seen together.
 */
@Composable
@Preview
private fun AccessBenefitContentPreview() {
    PreviewHelper()
    PreviewMockUserHelper()
    // Gradient stops go from opaque fill6 at the top (fraction 0) to a fully transparent copy at
    // the bottom (fraction 1).
    val colorStops = listOf(0f to fill6, 1f to fill6.copy(alpha = 0f))
    val uiState = ExclusiveZoneUiState()
    val cardUiState = CoverCardUiState(
        image = "",
        title = "贵宾专享会员",
        subTitle = "右滑查看您的专属礼遇",
    )
    val benefits = listOf(
        BenefitUiState(
            image = "",
            title = "全球包邮",
            subTitle = "为您送上的包邮福利，适用于全价及折扣商品",
            description = "3次包邮权益可用",
            colorStops = colorStops,
        ),
        BenefitUiState(
            image = "",
            title = "生日献礼",
            subTitle = "为了庆祝您的生日，我们将送上一份专属生日礼",
            description = "挑个礼物送给自己！",
            colorStops = colorStops,
        ),
    )
    val currentDateUiState = CurrentTierDateUiState(
        title = "您的会籍有效期为",
        description = "尽情享用您的会员权益吧！",
        colorStops = colorStops,
    ).apply {
        // A one-value flow emits right away, so the date card shows as soon as the collector picks
        // it up.
        dateLabel = flowOf("2022年9月20日 至 2023年9月19日")
    }
    val itemUiState = AccessBenefitUiState(
        title = "",
        coverCardUiState = cardUiState,
        benefits = benefits,
        currentTierDateUiState = currentDateUiState,
    )
    // A fixed reset key; nothing in the preview changes it.
    val resetKey = remember {
        mutableStateOf(0)
    }
    AccessBenefitContent(uiState, itemUiState, resetKey) { _, _, _, _ -> }
}

/**
 * Benefit card: a square cropped image on top, then the title, a subtitle that fills the spare
 * height, and a one-line description, over the benefit's own vertical gradient.
 */
@Composable
private fun BenefitContent(
    modifier: Modifier,
    benefit: BenefitUiState,
    onClick: () -> Unit,
) {
    // The list is converted to an array so it can be spread into verticalGradient's vararg of
    // (fraction, color) pairs. The conversion is redone only when benefit.colorStops changes.
    val colorStops by remember(benefit.colorStops) {
        mutableStateOf(benefit.colorStops.toTypedArray())
    }
    Column(
        modifier
            .fillMaxHeight()
            .aspectRatio(ITEM_RATIO)
            .background(Brush.verticalGradient(*colorStops))
            .debounceClickable {
                // The parent is notified before the deep link is handled. A null deepLink skips
                // parseDeepLink entirely.
                onClick()
                benefit.deepLink?.parseDeepLink(benefit.title)
            }
            .padding(bottom = spacing_S),
    ) {
        // aspectRatio(1F) on the full width makes the image square. Because the card is narrower
        // than it is tall, the text rows get the remaining height below it.
        GlideAsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F),
            model = benefit.image,
            contentScale = ContentScale.Crop,
        )
        HorizontalSpacer()
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S),
            text = benefit.title,
            style = textStyle.title.mergeLineHeightStyle(22.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpacer(height = spacing_XS_PLUS)
        // weight(1F) gives the subtitle whatever height the fixed rows leave. It has no maxLines,
        // so it wraps until that height runs out and then ends in an ellipsis.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S)
                .weight(1F),
            text = benefit.subTitle,
            style = textStyle.body,
            overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpacer(height = spacing_XS_PLUS)
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_S),
            text = benefit.description,
            style = textStyle.body.mergeLineHeightStyle(12.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun CurrentTierDateContent(
    modifier: Modifier,
    currentTier: CurrentTierDateUiState,
    dateLabel: String,
    onClick: () -> Unit,
) {
    // Same array conversion as in BenefitContent, keyed on the tier's colorStops.
    val colorStops by remember(currentTier.colorStops) {
        mutableStateOf(currentTier.colorStops.toTypedArray())
    }
    Column(
        modifier
            .fillMaxHeight()
            .aspectRatio(ITEM_RATIO)
            .background(Brush.verticalGradient(*colorStops))
            .debounceClickable {
                // The order matches the other cards: the parent callback first, then the deep link
                // if one is set.
                onClick()
                currentTier.deepLink?.parseDeepLink(currentTier.title)
            }
            .padding(spacing_S),
    ) {
        HorizontalSpacer()
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = currentTier.title,
            style = textStyle.M_Bold.mergeLineHeightStyle(20.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // This is the widest gap in the card, spacing_S plus spacing_M, separating the title from
        // the date label.
        HorizontalSpacer(height = spacing_S + spacing_M)
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            text = dateLabel,
            style = textStyle.S_Bold,
            overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpacer(height = spacing_S)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = currentTier.description,
            style = textStyle.body.mergeLineHeightStyle(12.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Cover card: a full-bleed cropped image under a darkening gradient, with a title of up to three
 * lines and a subtitle of up to two in text3. A click calls itemClick and then follows the deep
 * link if one is set.
 */
@Composable
fun CoverCardContent(
    modifier: Modifier,
    uiState: CoverCardUiState,
    itemClick: () -> Unit,
) {
    // Uses the same height-filling size and ITEM_RATIO as the other cards, so all cards in the row
    // share one width.
    val itemModifier = modifier
        .fillMaxHeight()
        .aspectRatio(ITEM_RATIO)
    Box(
        modifier = itemModifier.debounceClickable {
            itemClick()
            uiState.deepLink?.parseDeepLink(uiState.title)
        },
        contentAlignment = Alignment.Center
    ) {
        GlideAsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = uiState.image,
            contentScale = ContentScale.Crop,
        )
        // Drawn between the image and the text, this scrim runs from transparent at the top to 30%
        // black at the bottom, giving the text a darker backdrop toward the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0f),
                            Color.Black.copy(alpha = 0.3f)
                        )
                    )
                )
        )
        // The column fills the width but wraps its height, so the Box's center alignment places
        // the title block in the vertical middle of the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing_S),
            verticalArrangement = Arrangement.spacedBy(spacing_S),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = uiState.title,
                color = text3,
                style = textStyle.XL_Bold.mergeLineHeightStyle(30.sp),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = uiState.subTitle,
                color = text3,
                style = textStyle.body.mergeLineHeightStyle(18.sp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
