/*
 * Binds listing rows in a RecyclerView. Each nested holder takes the shared
 * ProductListingItemModel and a ProductListingDelegate, checks that the model is the subtype it
 * renders, and fills either a view-binding layout or a ComposeView. Because the type check happens
 * inside bind, the adapter must pair each holder with the matching model. Clicks leave through the
 * delegate, the wishlist view model, or the item view's own click listener.
 */
package com.raldeno.listingslice.plp.adapters

import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.listingslice.databinding.ListItemListingBillboardBannerBinding
import com.raldeno.listingslice.databinding.ListItemListingSaleBannerBinding
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingItemModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSalesBannerModel
import com.raldeno.listingslice.plp.views.BillboardBannerItem
import com.raldeno.listingslice.plp.views.ProductListingMessageView
import com.raldeno.pandakit.product.ProductCard
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import kotlinx.coroutines.flow.StateFlow

sealed class ProductListingViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Takes the base model type, so each subclass casts or type-checks before reading fields; the
     * delegate is unused by some holders.
     */
    abstract fun bind(
        itemModel: ProductListingItemModel,
        delegate: ProductListingDelegate
    )

    class SalesBanner(
        private val binding: ListItemListingSaleBannerBinding
    ) : ProductListingViewHolder(binding.root) {

        override fun bind(
            itemModel: ProductListingItemModel,
            delegate: ProductListingDelegate
        ) {
            if (itemModel is ProductListingSalesBannerModel) {
                // Runs only for a sales banner model; for any other model the previous image stays
                // on a recycled view.
                binding.imageView.setImageDrawable(itemModel.backgroundImageIndex.drawable())
            }
        }
    }

    class BannerViewHolder(
        private val binding: ListItemListingBillboardBannerBinding
    ) : ProductListingViewHolder(binding.root) {

        override fun bind(
            itemModel: ProductListingItemModel,
            delegate: ProductListingDelegate
        ) {
            // setContent runs on every bind, so for a non-billboard model the composition becomes
            // empty instead of keeping the last banner.
            binding.root.setContent {
                if (itemModel is BillboardBannerCollectionModel) {
                    // The method reference lets the banner composable call the delegate directly
                    // when a banner is tapped.
                    BillboardBannerItem(itemModel, delegate::onBannerClicked)
                }
            }
        }
    }

    class ProductCard(
        private val composeView: ComposeView,
        private val wishlistVm: WishlistSharedViewModel,
        private val promoStyleFlow: StateFlow<GradientSpanStyle>
    ) : ProductListingViewHolder(composeView) {

        override fun bind(
            itemModel: ProductListingItemModel,
            delegate: ProductListingDelegate
        ) {
            if (itemModel is ProductListingProductModel) {
                val productId = itemModel.uiState.productId
                composeView.setContent {
                    // Collects the style only while the lifecycle is at least started, recomposing
                    // the card when the flow emits.
                    val promoStyle by promoStyleFlow.collectAsStateWithLifecycle()
                    // Fully qualified because, inside this nested class, the bare name ProductCard
                    // would refer to the holder itself rather than the imported composable.
                    com.raldeno.pandakit.product.ProductCard(
                        uiModel = itemModel.uiState,
                        wishListFlow = wishlistVm.wishListProductIds,
                        promoStyle = { promoStyle },
                        // Forward the card click to the item view's click listener
                        onClick = { itemView.callOnClick() },
                        onWishListChange = { isAddingToWishlist ->
                            wishlistVm.updateWishList(
                                productId = productId,
                                merchantId = itemModel.uiState.merchantId,
                                isAdd = isAddingToWishlist,
                                unitSalePrice = itemModel.uiState.price
                            )
                        }
                    )
                }
            }
        }
    }

    class MessageBar(private val view: View) : ProductListingViewHolder(view) {
        override fun bind(itemModel: ProductListingItemModel, delegate: ProductListingDelegate) {
            // The safe cast gives null for any other model type, which skips binding below.
            val listAccessMessage = itemModel as? ProductListingAccessMessage
            with(itemView) {
                // Both the model and the item view must have the expected types; otherwise the
                // view is left untouched.
                if (listAccessMessage != null && this is ProductListingMessageView) {
                    bindModel(listAccessMessage) {
                        delegate.onAccessMessageClicked(listAccessMessage)
                    }
                }
            }
        }
    }
}
