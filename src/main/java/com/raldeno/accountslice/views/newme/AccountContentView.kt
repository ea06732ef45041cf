/*
 * Builds the account screen as a two-column lazy grid of per-model modules, inside
 * pull-to-refresh, with a wishlist tooltip bubble drawn over it and impression reporting driven by
 * scrolling. AccountContentView wires together the refresh state, the grid content from
 * AccountContentViewGridBuilder and the bubble. ImpressItem watches the grid's visible items and
 * passes each distinct set of content keys to analytics_onItemImpressed. Each module extension
 * adds its rows through contentItem, which writes type, section and index into the model's item
 * key so that the rows of one model get distinct grid keys; only the paged recommendation cells
 * use paging keys and one-column spans.
 */
package com.raldeno.accountslice.views.newme

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.models.AccountItemModel
import com.raldeno.accountslice.models.CampaignModel
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.MeRecommendation
import com.raldeno.accountslice.models.Order
import com.raldeno.accountslice.models.QuickSetting
import com.raldeno.accountslice.models.QuickSettingBottom
import com.raldeno.accountslice.models.QuickSettingContent
import com.raldeno.accountslice.models.QuickSettingMargin
import com.raldeno.accountslice.models.SocialCommerce
import com.raldeno.accountslice.models.itemKey
import com.raldeno.appkit.ui.compose.view.BubbleView
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.refresh.DefaultRefreshIndicator
import com.raldeno.appkit.ui.views.refresh.SwipeRefresh
import com.raldeno.pandakit.models.WishListBubble
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.ui.compose.LoadStateFooter
import com.raldeno.pandakit.utils.ObserveLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Column count of the grid. contentItem's default span is maxLineSpan, so module rows fill both
 * columns, while each recommendation cell takes one column, giving two products per row.
 */
private const val DEFAULT_SPAN_COUNT = 2

/**
 * Lays out a top spacer and then the refreshable grid. The wishlistIconPosition state is handed to
 * the grid builder and read by the bubble as its anchor, so both share one Offset that starts at
 * Offset.Zero. The bubble appears only while it is not hidden, the WishListBubble reports it is
 * showing, and no overlay is shown.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun AccountContentView(
    itemModels: List<AccountItemModel>,
    isCVWLViewVisible: MutableState<Boolean>,
    listState: LazyGridState,
    swipeUiModel: SwipeUiModel,
    recommendations: LazyPagingItems<ProductDetail>,
    actions: AccountContentItemActions,
    wishlistFlow: Flow<Set<String>>,
    promoStyle: () -> GradientSpanStyle,
    updateItemInWishList: (Boolean, ProductDetail) -> Unit,
    isBubbleHidden: Boolean,
    wishListBubble: WishListBubble,
    onBubbleDismiss: () -> Unit = {},
    isOverlayShown: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Spacer(Modifier.height(NAVIGATION_BAR_TOP_SPACE.dp))
        val isRefreshing = swipeUiModel.isRefreshing
        // The indicator lambda writes the pull offset, truncated to an Int, into
        // swipeUiModel.indicatorOffsetState each time the indicator composes, so that state
        // follows the pull distance while refreshing.
        SwipeRefresh(
            refreshing = isRefreshing,
            flipVelocityDownPercentage = 0.15f,
            onRefresh = swipeUiModel.onRefresh,
            indicator = { state ->
                swipeUiModel.indicatorOffsetState.value = state.offset.value.toInt()
                DefaultRefreshIndicator(state, swipeUiModel.refreshControlTint)
            },
            content = {
                ImpressItem(listState, isCVWLViewVisible)

                val wishlistIconPosition = remember { mutableStateOf(Offset.Zero) }
                // One module per model, in list order: the loyalty card, the CVWL entries, orders,
                // dividers, the wallet, campaigns, social commerce, quick settings and the
                // recommendations.
                LazyVerticalGrid(columns = GridCells.Fixed(DEFAULT_SPAN_COUNT),
                    state = listState,
                    content = AccountContentViewGridBuilder(
                        listState,
                        actions,
                        itemModels,
                        recommendations,
                        wishlistFlow,
                        promoStyle,
                        updateItemInWishList,
                        wishlistIconPosition
                    )
                )

                if (!isBubbleHidden && wishListBubble.isShowing && !isOverlayShown) {
                    // Wraps the first visible item's scroll offset as a vertical margin, for
                    // example 40 px giving IntOffset(0, 40). The remember call is keyed on
                    // listState, so a new grid state gets a new derivation rather than one still
                    // reading the old state.
                    val scrollOffset by remember(listState) {
                        derivedStateOf { IntOffset(0, listState.firstVisibleItemScrollOffset) }
                    }

                    // hideDelayMillis takes the bubble's remaining time, and onHide forwards to
                    // onBubbleDismiss, which defaults to a no-op.
                    BubbleView(
                        stringResource(R.string.pandakit_wishlist_tooltip),
                        Modifier,
                        DpSize(maxWidth, maxHeight),
                        margin = scrollOffset,
                        anchor = wishlistIconPosition.value,
                        hideDelayMillis = wishListBubble.remainingTime,
                        onHide = onBubbleDismiss,
                    )
                }
            }
        )
    }
}

/**
 * Reports impressions of grid rows. impressCount is a LaunchedEffect key, so each increment
 * cancels the running collector and starts a fresh one.
 */
@Composable
private fun ImpressItem(
    listState: LazyGridState,
    isCVWLViewVisible: MutableState<Boolean>
) {
    // Bumped on each lifecycle callback so the impression effect below restarts.
    val impressCount = remember { mutableStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Each ON_RESUME bumps the counter. The restarted flow's distinctUntilChanged has no previous
    // value, so the currently visible set is reported again after resuming, even if it has not
    // changed.
    lifecycleOwner.ObserveLifecycle(event = Lifecycle.Event.ON_RESUME, onTriggerEvent = { impressCount.value++ })

    LaunchedEffect(listState, impressCount.value) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo }
            .map { visibleItems ->
                if (isCVWLViewVisible.value) {
                    // Visible items whose key is not a ContentItemKey are dropped by the safe
                    // cast. For example, the order title and order rows plus two product cells on
                    // screen yield a set of just the two row keys.
                    visibleItems.mapNotNull { it.key as? ContentItemKey }.toSet()
                } else {
                    // isCVWLViewVisible is read inside map, outside the snapshotFlow block, so a
                    // change of that flag alone emits nothing. It is sampled on the next change of
                    // visible items. While the flag is off the empty set is emitted, so later
                    // showing the same rows passes distinctUntilChanged again.
                    emptySet()
                }
            }
            .distinctUntilChanged()
            .collect {
                analytics_onItemImpressed(it)
            }
    }
}

/**
 * Receives each distinct set from ImpressItem, including the empty set. The body itself does no
 * work.
 */
internal fun analytics_onItemImpressed(moduleItemKeys: Set<ContentItemKey>) {
    // Recorded by AccountFragmentAspect.
}

/**
 * Adds two full-width rows with keys (OTHER, ZERO, 0) for the title and (CONTENT, ZERO, 1) for the
 * campaign view.
 */
internal fun LazyGridScope.campaignModule(
    model: CampaignModel,
    actions: AccountContentItemActions,
) {
    val scope = this
    scope.contentItem(model, ContentItemKey.Type.OTHER,
        content = {
            CampaignTitle(model.title)
        }
    )
    scope.contentItem(model, index = 1,
        content = {
            CampaignView(model, actions)
        }
    )
}

/**
 * Adds up to three rows: the title (TITLE, ZERO, 0), the order types (CONTENT, ZERO, 0) and the
 * status list (CONTENT, ONE, 0). Section ONE is what keeps the status key apart from the
 * order-types key, which has the same type and index.
 */
internal fun LazyGridScope.orderModule(
    model: Order,
    actions: AccountContentItemActions
) {
    val scope = this
    scope.contentItem(model, ContentItemKey.Type.TITLE,
        content = {
            TitleView(
                title = localizedString(id = R.string.account_me_order_section_title),
                description = AccountContentDescription.TV_ALL,
                onClick = OrderClickAction(actions),
            )
        }
    )
    scope.contentItem(model,
        content = {
            OrderView(model.orderTypes, model.waitingCommentState, actions)
        }
    )

    // A null or empty item list adds no status row.
    if (!model.items.isNullOrEmpty()) {
        scope.contentItem(model, contentSection = ContentItemKey.Section.ONE,
            content = {
                OrderStatusView(model.items, actions)
            }
        )
    }
}

/**
 * Adds one row per entry, using the entry's position as the key index so that repeated types stay
 * distinct. For example, margins at positions 0 and 3 give (OTHER, ZERO, 0) and (OTHER, ZERO, 3).
 * Entries of any other class add no row.
 */
internal fun LazyGridScope.quickSettingModule(
    model: QuickSetting,
    actions: AccountContentItemActions,
) {
    val scope = this
    model.contentItems.forEachIndexed { index, quickSettingItem ->
        if (quickSettingItem is QuickSettingMargin) {
            scope.contentItem(model, ContentItemKey.Type.OTHER, index = index,
                content = {
                    HorizontalMarginView(quickSettingItem.space)
                }
            )
        } else if (quickSettingItem is QuickSettingContent) {
            scope.contentItem(model, index = index,
                content = {
                    QuickSettingContentView(quickSettingItem, actions)
                }
            )
        } else if (quickSettingItem is QuickSettingBottom) {
            scope.contentItem(model, ContentItemKey.Type.OTHER, index = index,
                content = {
                    QuickSettingBottomView(quickSettingItem.title)
                }
            )
        }
    }
}

/**
 * With five loaded products this adds a spacer, a title, five half-width cells in three lines and
 * a footer, eight items in all. With none loaded it adds only the footer.
 */
internal fun LazyGridScope.recommendationModule(
    model: MeRecommendation,
    actions: AccountContentItemActions,
    products: LazyPagingItems<ProductDetail>,
    impressFlow: Flow<Set<String>>,
    spanStyle: () -> GradientSpanStyle,
    onFavouriteChanged: (Boolean, ProductDetail) -> Unit,
) {
    val scope = this
    val recommendations = products
    val wishlistFlow = impressFlow
    val promoStyle = spanStyle
    val updateItemInWishList = onFavouriteChanged
    // The spacer and title share type-free index 0 but differ by type (OTHER and TITLE), so their
    // keys do not clash.
    if (recommendations.itemCount > 0) {
        scope.contentItem(model, ContentItemKey.Type.OTHER, content = {
            Spacer(Modifier.height(8.dp))
        })

        scope.contentItem(model, ContentItemKey.Type.TITLE, content = {
            RecommendationTitleCell(model.title)
        })
    }

    // Cells are keyed and typed by the paging helpers rather than contentItem, so they bypass the
    // model's key and are skipped by ImpressItem's cast.
    scope.items(
        count = recommendations.itemCount,
        key = recommendations.itemKey(RecommendationIdProvider),
        span = { GridItemSpan(1) },
        contentType = recommendations.itemContentType(RecommendationLabelProvider)) { index ->
        RecommendationCell(
            index,
            recommendations[index],
            ProductClickHandler(actions, index),
            wishlistFlow,
            promoStyle,
            updateItemInWishList
        )
    }

    // Index 1 separates the footer's key from the spacer's (OTHER, ZERO, 0). The footer is added
    // on every call and shows the refresh load state with a retry through RetryPagingAction.
    scope.contentItem(model, ContentItemKey.Type.OTHER, index = 1, content = {
        LoadStateFooter(loadState = recommendations.loadState.refresh, onRetry = RetryPagingAction(recommendations))
    })
}

/**
 * Adds a title row (TITLE, ZERO, 0) and a content row (CONTENT, ZERO, 0).
 */
internal fun LazyGridScope.socialCommerceModule(
    model: SocialCommerce,
    actions: AccountContentItemActions
) {
    val scope = this
    scope.contentItem(model, ContentItemKey.Type.TITLE,
        content = {
            TitleView(
                title = model.title,
                description = AccountContentDescription.TV_SOCIAL_COMMERCE_TITLE,
            )
        }
    )

    scope.contentItem(model,
        content = {
            SocialCommerceView(model, actions)
        }
    )
}

/**
 * Adds one grid item keyed by model.itemKey after writing type, section and index onto the object
 * that property returns. Lazy grid keys must be unique, so two calls for the same model must
 * differ in at least one of the three fields. The span defaults to the full line width, which is
 * two columns here.
 */
fun LazyGridScope.contentItem(
    model: AccountItemModel,
    type: ContentItemKey.Type = ContentItemKey.Type.CONTENT,
    contentSection: ContentItemKey.Section = ContentItemKey.Section.ZERO,
    index: Int = 0,
    span: (LazyGridItemSpanScope.() -> GridItemSpan)? = {
        GridItemSpan(maxLineSpan)
    },
    content: @Composable (LazyGridItemScope.() -> Unit)
) {
    item(
        key = model.itemKey.apply {
            this.type = type
            this.section = contentSection
            this.index = index
        },
        span = span,
        content = content
    )
}
