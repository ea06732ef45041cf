/*
 * Feeds a RecyclerView with a mixed product listing. Each ProductListingItemModel subtype maps to
 * a layout id, and that id is used as its view type. The view type picks which holder to build,
 * and binding hands the item plus the click delegate to that holder. Item changes are diffed
 * through ProductListingDiffCallback. Only product cards receive the wishlist view model and the
 * promo style flow.
 */
package com.raldeno.listingslice.plp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ListAdapter

import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.ListItemListingBillboardBannerBinding
import com.raldeno.listingslice.databinding.ListItemListingSaleBannerBinding
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingItemModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSalesBannerModel
import com.raldeno.listingslice.plp.views.ProductListingMessageView
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel

import kotlinx.coroutines.flow.StateFlow

/**
 * actions goes into every bind call. wishlistVm and promoStyleFlow are shared by all product card
 * holders this adapter creates; they are not set per item.
 */
internal class ProductListingAdapter(
    private val actions: ProductListingDelegate,
    private val wishlistVm: WishlistSharedViewModel,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>
) : ListAdapter<ProductListingItemModel, ProductListingViewHolder>(ProductListingDiffCallback) {

    /**
     * Layout resource ids double as view type codes, so onCreateViewHolder must switch on the same
     * four ids. This when has no else branch, so a new item subtype needs its own branch here
     * before it compiles.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ProductListingAccessMessage -> R.layout.list_item_listing_message
            is ProductListingProductModel -> R.layout.list_item_listing_product_card
            is ProductListingSalesBannerModel -> R.layout.list_item_listing_sale_banner
            is BillboardBannerCollectionModel -> R.layout.list_item_listing_billboard_banner
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListingViewHolder {
        return when (viewType) {
            R.layout.list_item_listing_message -> {
                // The message bar is built in code rather than inflated. It takes a fixed height
                // from view_height_listing_bar and the fill6 background colour.
                val view = ProductListingMessageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        dimen(R.dimen.view_height_listing_bar)
                    )
                    setBackgroundColor(colorInt(R.color.fill6))
                }
                ProductListingViewHolder.MessageBar(view)
            }
            R.layout.list_item_listing_product_card -> {
                // Product cards are Compose content hosted in a ComposeView that fills the width
                // and wraps its height.
                val view = ComposeView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                ProductListingViewHolder.ProductCard(view, wishlistVm, promoStyleFlow)
            }
            R.layout.list_item_listing_sale_banner -> {
                // attachToParent is false because RecyclerView adds the holder's view to the list
                // itself.
                val binding = ListItemListingSaleBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ProductListingViewHolder.SalesBanner(binding)
            }
            R.layout.list_item_listing_billboard_banner -> {
                val binding = ListItemListingBillboardBannerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                ProductListingViewHolder.BannerViewHolder(binding)
            }
            else -> error("Invalid viewType($viewType)")
        }
    }

    override fun onBindViewHolder(holder: ProductListingViewHolder, position: Int) {
        // getItem reads from the list last submitted to the ListAdapter. The holder decides how to
        // use the item and the delegate.
        holder.bind(getItem(position), actions)
    }
}
