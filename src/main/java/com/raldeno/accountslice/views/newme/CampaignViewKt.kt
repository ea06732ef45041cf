/*
 * Renders a campaign block in one of two layouts: a horizontally scrolling row of pill-shaped
 * capsules, or a fixed four-slot icon row, chosen by CampaignView from the model's type. Both
 * layouts pass taps on items that carry a link to AccountContentItemActions.onCampaignItemClicked
 * and ignore taps on all other items. The capsule row also runs ImpressItem on the same
 * LazyListState it scrolls with. ImpressItem reports scrolling, and which items are more than half
 * visible, to the two analytics hooks at the end. CampaignTitle draws an optional image and a
 * one-line title as a separate header.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.CampaignModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.utils.ObserveLifecycle
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ImpressItem must get the same listState that the LazyRow uses, so the items it reads as visible
 * are the ones the row actually shows. The row pads both ends, and each capsule adds its own end
 * gap.
 */
@Composable
fun CampaignCapsule(
    colors: List<Color>?,
    items: List<Campaign.Item>,
    listState: LazyListState,
    actions: AccountContentItemActions,
) {
    ImpressItem(listState)
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = fillBg)
            .padding(bottom = spacing_S_PLUS),
        contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        state = listState,
    ) {
        items(items) { item ->
            CapsuleItem(colors, item, actions)
        }
    }
}

@Composable
fun CampaignKingKong(
    items: List<Campaign.Item>,
    actions: AccountContentItemActions,
) {
    Row(
        modifier = Modifier
            .background(color = fillBg)
            .padding(horizontal = spacing_S_PLUS)
            .padding(bottom = spacing_S_PLUS)
            .fillMaxWidth(),
    ) {
        // Always lays out exactly four slots, whatever the list size. Indices past the end of the
        // list become null and render as empty 68dp columns, so the icons that are present keep
        // their positions. Items after the fourth are never shown.
        for (index in 0..3) {
            val item = items.getOrNull(index)
            KingKongItem(item, actions)
            // With a spacer only between slots, there are three spacers of equal weight that share
            // the leftover width evenly, and the fourth slot sits against the end padding.
            if (index != 3) {
                Spacer(modifier = Modifier.weight(1F, true))
            }
        }
    }
}

@Composable
fun CampaignTitle(title: CampaignModel.Title) {
    Row(
        modifier = Modifier
            .background(color = fillBg)
            .padding(vertical = spacing_S_PLUS)
            .padding(horizontal = spacing_S_PLUS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image and the text are each optional. If both are null, the row still takes up its
        // vertical padding.
        title.titleImage?.let {
            // The height is fixed at 22dp and the image uses ContentScale.Fit, so its width
            // follows the image's aspect ratio.
            GlideAsyncImage(
                modifier = Modifier
                    .height(22.dp)
                    .padding(end = spacing_XS_PLUS)
                    .align(Alignment.CenterVertically),
                imageModifier = Modifier
                    .fillMaxHeight()
                    .setContentDesc(AccountContentDescription.IV_CAMPAIGN_IMAGE.value),
                model = it,
                contentScale = ContentScale.Fit,
            ) { }
        }
        title.titleStr?.let {
            Text(
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_CAMPAIGN_TITLE.value),
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = title.titleColor,
                style = textStyle.title,
            )
        }
    }
}

@Composable
fun CampaignView(campaignModel: CampaignModel, actions: AccountContentItemActions) {
    // Every type other than CAPSULE falls through to the four-slot layout. The colors and
    // listState are read only on the capsule path.
    if (campaignModel.type == CampaignModel.Type.CAPSULE) {
        CampaignCapsule(
            colors = campaignModel.colors,
            items = campaignModel.items,
            listState = campaignModel.listState,
            actions = actions,
        )
    } else {
        CampaignKingKong(items = campaignModel.items, actions = actions)
    }
}

@Composable
private fun CapsuleItem(
    list: List<Color>?,
    item: Campaign.Item,
    actions: AccountContentItemActions,
) {
    // Order matters here. The end padding comes before the click and background modifiers, so the
    // gap between capsules is neither tappable nor painted. The 38dp pill covers only the
    // capsule's own content.
    val modifier = Modifier
        .wrapContentWidth()
        .padding(end = spacing_XS_PLUS)
        .height(38.dp)
        .clickNoIndication {
            // An item without a link still takes the tap, but nothing is triggered.
            if (item.link != null) {
                actions.onCampaignItemClicked(item)
            }
        }.let {
            // A non-null color list paints a gradient pill; a null list gives a flat fill6 pill.
            if (list != null) {
                it.background(
                    brush = Brush.linearGradient(list),
                    shape = RoundedCornerShape(100.dp),
                )
            } else {
                it.background(
                    color = fill6,
                    shape = RoundedCornerShape(100.dp),
                )
            }
        }

    Box(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = spacing_S)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When there is no icon source, the 26dp icon slot is dropped entirely and the title
            // starts right at the horizontal padding.
            val source = item.icon?.image?.getSource()
            if (source != null) {
                Box(
                    modifier = Modifier
                        .padding(end = spacing_XS)
                        .width(26.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    GlideAsyncImage(
                        modifier = Modifier
                            .size(20.dp)
                            .setContentDesc(AccountContentDescription.IV_CAMPAIGN_ITEM_IMAGE.value),
                        model = source,
                    )
                }
            }

            // A null title renders as empty text.
            Text(
                modifier = Modifier.setContentDesc(AccountContentDescription.TV_CAMPAIGN_ITEM_TITLE.value),
                text = item.title.orEmpty(),
                style = textStyle.body,
            )
        }
    }
}

@Composable
private fun ImpressItem(listState: LazyListState) {
    // isScrollInProgress is read during composition, so this recomposes when scrolling starts and
    // stops, and the scroll hook fires on each composition that happens while a scroll is in
    // progress.
    if (listState.isScrollInProgress) {
        analytics_onCampaignScroll()
    }

    // impressCount serves only as a restart key. Each run of the ObserveLifecycle callback
    // increments it, which relaunches the LaunchedEffect below. The flow is then collected again
    // from the start, so the current visible set is reported again even if it has not changed.
    var impressCount by remember { mutableStateOf(0) }
    val owner = LocalLifecycleOwner.current
    owner.ObserveLifecycle {
        impressCount += 1
    }

    LaunchedEffect(listState, impressCount) {
        // This re-reads layoutInfo whenever it changes, maps the visible entries to their indices,
        // and keeps the ones accepted by isMoreThanHalfVisible. distinctUntilChanged forwards only
        // a changed list. For example, small scrolls that keep indices 0, 1 and 2 qualifying emit
        // nothing new.
        snapshotFlow {
            listState
                .layoutInfo
                .visibleItemsInfo
                .map { it.index }
                .filter(listState::isMoreThanHalfVisible)
                .distinct()
        }
            .distinctUntilChanged()
            .collect { visibleItems ->
                analytics_onCampaignItemImpressed(visibleItems)
            }
    }
}

@Composable
fun KingKongItem(item: Campaign.Item?, actions: AccountContentItemActions) {
    Column(
        modifier = Modifier
            .width(68.dp)
            .clickNoIndication {
                // Empty slots (a null item) and items without a link take taps silently.
                if (item != null && item.link != null) {
                    actions.onCampaignItemClicked(item)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For a null item, the column keeps its 68dp width but draws nothing, which holds the slot
        // open.
        item?.let { kkItem ->
            Box(
                modifier = Modifier
                    .size(icon_Size)
                    .background(color = fill6, shape = CircleShape),
            ) {
                // The circular fill6 background stays visible as a plain disc when there is no
                // icon source.
                val source = kkItem.icon?.image?.getSource()
                if (source != null) {
                    GlideAsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .setContentDesc(AccountContentDescription.IV_CAMPAIGN_ITEM_IMAGE.value),
                        model = source,
                    )
                }
            }

            Text(
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .setContentDesc(AccountContentDescription.TV_CAMPAIGN_ITEM_TITLE.value),
                text = kkItem.title.orEmpty(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.caption,
            )
        }
    }
}

/**
 * Called from ImpressItem during composition while the capsule row is scrolling.
 */
private fun analytics_onCampaignScroll() {
    // Recorded by AccountFragmentAspect.
}

/**
 * Receives the indices of qualifying capsules rather than the items themselves. The list can be
 * empty when no item is more than half visible.
 */
@Suppress("FunctionName")
private fun analytics_onCampaignItemImpressed(indexes: List<Int>) {
    // Recorded by AccountFragmentAspect.
}
