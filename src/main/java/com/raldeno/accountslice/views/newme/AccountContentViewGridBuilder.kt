/*
 * Fills a lazy grid with the Me page, adding one entry or module per account model in list order,
 * chosen by the model's type. Building the grid also has side effects. It calls
 * actions.onSeeMoreClicked when the grid cannot scroll further. It writes the wish list anchor
 * into the shared offsetState the first time that entry is laid out while the offset is
 * unspecified. It copies loaded paged products onto the recommendation model before that module is
 * added. ItemDividerView draws the gap placed between modules.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.paging.compose.LazyPagingItems
import com.raldeno.accountslice.models.AccountItemModel
import com.raldeno.accountslice.models.CampaignModel
import com.raldeno.accountslice.models.ContentItemKey
import com.raldeno.accountslice.models.ItemDivider
import com.raldeno.accountslice.models.LoyaltyCard
import com.raldeno.accountslice.models.MeRecommendation
import com.raldeno.accountslice.models.Order
import com.raldeno.accountslice.models.QuickSetting
import com.raldeno.accountslice.models.SocialCommerce
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.models.Wallet
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.recommendation.ProductDetail
import kotlinx.coroutines.flow.Flow

/**
 * Keeps every input as a constructor value, so one instance can be handed directly to a grid as
 * its content lambda.
 */
internal class AccountContentViewGridBuilder(
    private val listState: LazyGridState,
    private val actions: AccountContentItemActions,
    private val models: List<AccountItemModel>,
    private val items: LazyPagingItems<ProductDetail>,
    private val impressFlow: Flow<Set<String>>,
    private val spanStyle: () -> GradientSpanStyle,
    private val onFavouriteChanged: (Boolean, ProductDetail) -> Unit,
    private val offsetState: MutableState<Offset>
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        scope.buildGrid()
    }

    private fun LazyGridScope.buildGrid() {
        // canScrollForward is also false when the whole list fits on screen, so a short page
        // counts as having reached the end.
        val isEndReached = !listState.canScrollForward
        val scope = this
        // This fires during grid construction, so it repeats on every rebuild while the grid
        // cannot scroll further.
        if (isEndReached) actions.onSeeMoreClicked()
        models.forEachIndexed { index, next ->
            when (next) {
                is LoyaltyCard -> scope.contentItem(next) { LoyaltyCardView(next, actions) }
                is UserCVWL -> scope.contentItem(next) {
                    // Keyed on offsetState, so the same layout callback is kept across
                    // recompositions until a different state object is passed.
                    CVWLView(next, actions, remember(offsetState) {
                        { type: UserCVWL.Type, layout: LayoutCoordinates ->
                            if (type == UserCVWL.Type.WISH_LIST && offsetState.value.isUnspecified) {
                                // Anchor at the bottom centre of the wish list entry, shifted by the parent's x position
                                val positionInParent = layout.positionInParent()
                                // Falls back to 0 without a parent layout, so only the entry's own
                                // position counts.
                                val parentX = layout.parentLayoutCoordinates?.positionInParent()?.x ?: 0f
                                // Width is halved with integer division before it joins the float
                                // coordinates. For an entry at (10, 200) sized 101×40 under a
                                // parent at x 16, the anchor is (10 + 50 + 16, 200 + 40) = (76,
                                // 240). Because the check requires an unspecified offset, only the
                                // first qualifying layout writes it.
                                offsetState.value = Offset(
                                    positionInParent.x + layout.size.width / 2 + parentX,
                                    positionInParent.y + layout.size.height
                                )
                            }
                        }
                    })
                }
                is Order -> scope.orderModule(next, actions)
                is ItemDivider -> scope.contentItem(next, ContentItemKey.Type.OTHER, index = index) { ItemDividerView() }
                is Wallet -> scope.walletModule(next, actions)
                is CampaignModel -> scope.campaignModule(next, actions)
                is SocialCommerce -> scope.socialCommerceModule(next, actions)
                is QuickSetting -> scope.quickSettingModule(next, actions)
                is MeRecommendation -> {
                    // Overwrites the model's products on every build with the items loaded so far,
                    // dropping null placeholders for pages not yet loaded. The module itself still
                    // receives the live paging items.
                    next.products = items.itemSnapshotList.filterNotNull()
                    scope.recommendationModule(
                        model = next,
                        actions = actions,
                        products = items,
                        impressFlow = impressFlow,
                        spanStyle = spanStyle,
                        onFavouriteChanged = onFavouriteChanged
                    )
                }
            }
        }
    }
}

/**
 * The gap between two modules of the Me page, the divider ComposableSingletons keeps for it.
 */
@androidx.compose.runtime.Composable
internal fun ItemDividerView() {
    com.raldeno.appkit.ui.compose.view.HorizontalDivider(
        thickness = com.raldeno.appkit.ui.compose.spacing_XS_PLUS,
    )
}
