/*
 * Builds the wallet section of an account grid screen: a title, a row of head items, an optional
 * auto-advancing carousel of banners and a two-column grid of gradient banners. walletModule is
 * the entry point; it adds grid items through contentItem and sends the two banner lists from
 * model.bannerState to the carousel or the grid. The carousel pager has Int.MAX_VALUE pages and
 * maps each page to a banner by floor modulo of the banner count, so it can keep scrolling
 * forward. Auto-scroll, drag handling and selection reporting all act on one shared PagerState
 * through the animateScrollToNextPage extension.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.Wallet
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.GradientBanner
import com.raldeno.appkit.ui.compose.view.VerticalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicatorCarousel
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.floorMod
import com.raldeno.pandakit.ui.compose.fling.rememberFlingBehaviorModifier
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.abs

/**
 * Passed as textWidthFraction only to a grid banner that fills a whole row by itself; banners
 * sharing a row get 1f.
 */
private const val BANNER_ITEM_VIEW_WIDTH_FRACTION = 0.66666666666f

/**
 * Carousel banner view, should have a Pager indicator if total count > 1
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalSnapperApi::class)
@Composable
private fun WalletCarouselBannerView(
    count: Int,
    initialPage: Int = 0,
    pagerState: PagerState,
    autoScroll: Boolean = true,
    autoScrollDuration: Long = 3000L,
    content: @Composable PagerScope.(index: Int) -> Unit,
) {
    // Swiping, the page indicator and auto-scroll are all enabled only with two or more banners;
    // with one banner the pager still has Int.MAX_VALUE pages, but the user cannot scroll it.
    val shouldShowPageIndicator: Boolean = count >= 2
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
            .height(72.dp)
            .padding(horizontal = spacing_S_PLUS).setContentDesc(
                AccountContentDescription.IV_WALLET_BANNER.value,
            ),
    ) {
        // Each page is mapped back into 0 until count by floorMod of its offset from initialPage,
        // so with count 3 and initialPage 0, page 7 shows banner 1.
        HorizontalPager(
            count = Int.MAX_VALUE,
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
            flingBehavior = PagerDefaults.flingBehavior(state = pagerState),
            userScrollEnabled = shouldShowPageIndicator,
        ) { page ->
            content(this, (page - initialPage).floorMod(count))
        }

        // Draw Page Indicator at the bottom
        if (shouldShowPageIndicator) {
            // Gets count and initialPage so it can map pages to dots with the same wrap as the
            // pager content.
            HorizontalPagerIndicatorCarousel(
                Modifier.align(Alignment.BottomCenter).padding(bottom = spacing_XS_PLUS),
                count,
                pagerState,
                initialPage,
                fill1,
                fill4,
            )
        }

        // Calculate the auto scroll
        if (shouldShowPageIndicator && autoScroll) {
            // The timestamp is a key of the LaunchedEffect below, so writing a new value at the
            // end of each pass restarts the effect and forms a loop that waits autoScrollDuration
            // and then advances; the starting value only seeds the key.
            var lastAutoScrollTimeStamp by remember { mutableStateOf(10L) }
            // Read after the delay, so a tick that falls during a user drag skips the scroll but
            // still restarts the timer.
            val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
            LaunchedEffect(lastAutoScrollTimeStamp, pagerState) {
                delay(timeMillis = autoScrollDuration)
                if (!isDragged) {
                    pagerState.animateScrollToNextPage()
                }
                lastAutoScrollTimeStamp = System.currentTimeMillis()
            }
        }
    }
}

/**
 * Shows one head item as a clickable row: the title, then the value pushed to the end, then a
 * chevron. The currency or coupon label goes before the value for credit items and after it for
 * coupon items, and nothing extra is shown when currencyOrCouponLabel returns null.
 * alignByBaseline keeps the label and the value on one baseline even though their text styles
 * differ.
 */
@Composable
private fun WalletHeaderItemView(modifier: Modifier, item: Wallet.HeadItem, onClick: (Wallet.HeadItem) -> Unit) {
    Row(
        modifier = modifier.clickNoIndication { onClick.invoke(item) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.title,
            style = textStyle.title,
        )
        VerticalSpacer(spacing_XS_PLUS)
        // weight(1f) gives this inner row all the width that the title, spacers and chevron leave,
        // so End arrangement pins the value next to the chevron.
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom,
        ) {
            if (item.isCredit) {
                item.currencyOrCouponLabel()?.let {
                    Text(
                        text = it,
                        modifier = Modifier.alignByBaseline(),
                        style = item.style,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    VerticalSpacer(spacing_XXXS)
                }
            }
            Text(
                text = item.valueText(),
                modifier = Modifier.alignByBaseline().setContentDesc(item.contentDescription.value?.value),
                color = item.valueColor(),
                style = item.valueTextStyle(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (item.isCoupon) {
                item.currencyOrCouponLabel()?.let {
                    VerticalSpacer(spacing_XXXS)
                    Text(
                        text = it,
                        modifier = Modifier.alignByBaseline(),
                        style = item.style,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
        VerticalSpacer(spacing_XS_PLUS)
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_no_margin),
            contentDescription = "",
            tint = fill4,
        )
    }
}

/**
 * Draws nothing for an empty list; otherwise it gives each item an equal weighted share of the
 * row, with a divider between neighbours.
 */
@Composable
private fun WalletHeaderView(
    items: List<Wallet.HeadItem>,
    onItemClick: (Wallet.HeadItem) -> Unit,
) {
    if (items.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(fillBg)
                .padding(spacing_S_PLUS),
            horizontalArrangement = Arrangement.spacedBy(spacing_S_PLUS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEachIndexed { index, item ->
                WalletHeaderItemView(Modifier.weight(1f), item, onItemClick)
                if (index != items.lastIndex) {
                    VerticalDivider(Modifier.height(spacing_M))
                }
            }
            // With a single item, this weighted spacer takes the other half, so the item fills
            // half the row instead of all of it.
            if (items.size == 1) { Spacer(Modifier.weight(1f)) }
        }
    }
}

/**
 * Moves one page back when isLeft is true, otherwise one page forward. It returns at once while
 * any scroll is running, so an auto-scroll tick or a post-drag step does not interrupt a fling in
 * progress. Going left from page 0 gives null, and nothing scrolls.
 */
private suspend fun PagerState.animateScrollToNextPage(isLeft: Boolean = false) {
    if (isScrollInProgress) return
    // The pager has Int.MAX_VALUE pages, so after the last page (2147483646) it wraps to the first one
    val nextIndex = if (isLeft) {
        if (currentPage > 0) currentPage - 1 else null
    } else {
        (
            if (currentPage == 2147483646) 0
            else currentPage + 1
            )
    }
    nextIndex?.let { animateScrollToPage(page = it) }
}

/**
 * Adds the wallet items in order: the title at index 0, the head row at index 1, then, if there
 * are carousel banners, the carousel and a margin, and then the grid banners with their row
 * margins. bannerState is read once, while this grid content is being built.
 */
internal fun LazyGridScope.walletModule(model: Wallet, actions: AccountContentItemActions) {
    contentItem(model, ContentItemKey.Type.TITLE, index = 0) {
        TitleView(localizedString(R.string.account_me_wallet_title), AccountContentDescription.TV_WALLET_TITLE)
    }

    contentItem(model, ContentItemKey.Type.CONTENT, ContentItemKey.Section.ZERO, index = 1) {
        WalletHeaderView(model.headItems, actions::onWalletHeadClicked)
    }

    // Banners to display
    model.bannerState.value.let {
        val carouselItems = it.first
        // A null carousel list is treated as empty, and so is a null grid list on the next lines.
        val shouldShowCarouselBanners = (carouselItems?.size ?: 0) > 0
        val gridGradientBanners = it.second
        val shouldShowGridGradientBanners = !(gridGradientBanners?.isEmpty() ?: true)
        if (shouldShowCarouselBanners) {
            // The carousel and the margin after it both use this index and differ only by item
            // type; for example, two head items give 3.
            val ordinalStart = model.headItems.size + 0x1
            contentItem(
                model,
                ContentItemKey.Type.CONTENT,
                ContentItemKey.Section.ONE,
                ordinalStart,
            ) {
                // Allow keeping tracking for drag actions
                var shouldSelectNextPageAfterDrag by remember { mutableStateOf(false) }
                // Sum of horizontal drag deltas for the current drag; a positive total means a
                // rightward drag, which steps back one page.
                var draggingOffset by remember { mutableStateOf(0f) }

                val carouselBannerSize = carouselItems?.size ?: 0

                // We used a PagerState with infinity paging, so the currentPage is not make sense to determining the banner index
                val carouselPagerState = rememberPagerState(initialPage = 0)

                // Report the selected banner index whenever it changes
                LaunchedEffect(carouselPagerState) {
                    // Maps the current page to a banner index in the same way as the pager, using
                    // initialPage 0, so with 3 banners page 5 reports 2. distinctUntilChanged
                    // makes onTabSelected fire once per banner change, and it also fires for the
                    // first banner when collection starts.
                    snapshotFlow { (carouselPagerState.currentPage - 0).floorMod(carouselBannerSize) }.distinctUntilChanged().collectLatest {
                        actions.onTabSelected(it)
                    }
                }

                // Catch right after dragging
                if (carouselBannerSize > 1) {
                    // The flag is toggled, not set, so every drag that moved changes this key and
                    // relaunches the effect; its true or false value is never read. The effect
                    // also runs once on first composition, when the offset is 0, so that run only
                    // resets the offset.
                    LaunchedEffect(shouldSelectNextPageAfterDrag) {
                        if (abs(draggingOffset) > 0f) {
                            carouselPagerState.animateScrollToNextPage(isLeft = draggingOffset > 0f)
                        }
                        // Cleared so that a later relaunch without a new drag does not scroll
                        // again.
                        draggingOffset = 0f
                    }
                }

                WalletCarouselBannerView(
                    count = carouselBannerSize,
                    initialPage = 0,
                    pagerState = carouselPagerState,
                ) { index ->
                    val item = carouselItems?.getOrNull(index)
                    var modifier: Modifier = Modifier
                    // Dragging is attached to each page only when there are several banners.
                    // Deltas add to draggingOffset, a new drag starts it from zero, and a drag
                    // that ends with a nonzero offset toggles the flag that triggers the page
                    // step.
                    if (carouselBannerSize > 1) {
                        val state = rememberDraggableState {
                            draggingOffset += it
                        }
                        modifier = modifier.draggable(
                            state,
                            Orientation.Horizontal,
                            onDragStarted = {
                                draggingOffset = 0f
                            },
                            onDragStopped = {
                                if (draggingOffset != 0f) {
                                    shouldSelectNextPageAfterDrag = !shouldSelectNextPageAfterDrag
                                }
                                actions.onFavouritesClicked()
                            },
                        )
                    }
                    Box(
                        modifier = modifier,
                    ) {
                        // An index with no matching banner leaves the box empty.
                        item?.let {
                            GradientBanner(
                                modifier = Modifier.debounceClickable {
                                    actions.onWalletBannerClicked(it)
                                },
                                uiState = item.bannerUiState,
                            )
                        }
                    }
                }
            }

            // Add margin after
            contentItem(model, ContentItemKey.Type.OTHER, index = ordinalStart) {
                HorizontalMarginView(spacing_S_PLUS)
            }
        }
        if (shouldShowGridGradientBanners) {
            // Grid banners fill two columns, and when the count is odd the last one spans both.
            // For example, with five banners, indices 0 to 3 form two pairs and index 4 takes a
            // full row.
            gridGradientBanners?.forEachIndexed { index, item ->
                val shouldSpanEntireRow = (gridGradientBanners.size % 2 == 1) && (index == gridGradientBanners.lastIndex)
                // A span of 2 fills the grid's full row width; a span of 1 fills one of the two
                // columns.
                val span = if (shouldSpanEntireRow) 0x2 else 0x1

                contentItem(
                    model,
                    ContentItemKey.Type.CONTENT,
                    ContentItemKey.Section.TWO,
                    index = index,
                    span = { GridItemSpan(span) },
                ) {
                    // Full-width and left-column (even index) items get S_PLUS padding on the
                    // outer start edge, and right-column items get it on the end edge; the side
                    // facing the neighbour gets XXS. For example, index 1 gets start XXS and end
                    // S_PLUS.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(fillBg)
                            .padding(
                                start = if (span == 0x2 || index % 2 == 0) spacing_S_PLUS else spacing_XXS,
                                end = if (span == 0x2 || index % 2 == 1) spacing_S_PLUS else spacing_XXS,
                            ),
                    ) {
                        // The subtitle is formatted with the referral value, and a null result
                        // becomes an empty string; only the subtitle and text width override the
                        // banner's own UI state.
                        GradientBanner(
                            modifier = Modifier.debounceClickable {
                                actions.onWalletBannerClicked(item)
                            },
                            uiState = item.bannerUiState.copy(
                                subtitle = item.formatSubTitle(model.referralPromValue.value) ?: "",
                                textWidthFraction = if (shouldSpanEntireRow) BANNER_ITEM_VIEW_WIDTH_FRACTION else 1f,
                            ),
                        )
                    }
                }

                // Add margin after each row
                if ((index > 0x0 && index % 2 == 1) || (index == gridGradientBanners.lastIndex)) {
                    // A margin item follows each odd index, which closes a pair, and also follows
                    // the last banner, which gets S_PLUS while the gaps between rows get XS_PLUS.
                    // With five banners, margins follow indices 1, 3 and 4.
                    contentItem(
                        model,
                        ContentItemKey.Type.OTHER,
                        index = index,
                    ) {
                        HorizontalMarginView(if (index == gridGradientBanners.lastIndex) spacing_S_PLUS else spacing_XS_PLUS)
                    }
                }
            }
        }
    }
}
