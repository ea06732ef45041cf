/*
 * Draws one wishlist card per grid index, with dividers laid over it. It passes the card's click,
 * delete and add-to-bag events to the view model together with the item, and for click and delete
 * also its index. The card and dividers share a Box so the dividers align to the card's edges.
 */
package com.raldeno.wishlistslice.view.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalDivider
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.wishlistslice.models.WishListItem
import com.raldeno.wishlistslice.view.WishListCard
import com.raldeno.wishlistslice.viewmodels.WishListViewModel

/**
 * Renderer for wishlist grid items in the LazyVerticalGrid.
 */
internal data class ItemsIndexedRenderItem(
    private val items: List<WishListItem>,
    private val gradient: State<GradientSpanStyle>,
    private val viewModel: WishListViewModel
) {
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        val item = items[index]
        // Indexes 0, 2 and 4 are even and get the vertical divider, while 1, 3 and 5 do not.
        val isEven = index % 2 == 0

        // IntrinsicSize.Min bounds the Box to the card's own height, so the aligned dividers match
        // its edges instead of stretching.
        Box(modifier = Modifier.height(IntrinsicSize.Min)) {
            // Remembered per gradient State, the lambda reads the current value each time it is
            // called, not when it is created, so a gradient change needs no new provider.
            val gradientProvider = remember(gradient) { { gradient.value } }
            WishListCard(
                uiState = item,
                promoStyle = gradientProvider,
                onClickItem = { viewModel.navigateToProductDetail(item, index) },
                onDeleteItem = { viewModel.onDeleteItem(item, index) },
                onAddToBag = { viewModel.onAddToBag(item) }
            )

            // Vertical divider on the end side of the left column
            if (isEven) {
                VerticalDivider(
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }

            // Horizontal divider below each card
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
