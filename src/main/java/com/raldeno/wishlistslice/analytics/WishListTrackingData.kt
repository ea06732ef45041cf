/*
 * Defines the Moshi-serializable payloads for wishlist analytics: a page view, an opt-in action, a
 * filter action, and the line-item and list entries a page view can carry, plus shared string
 * constants. The page view is built lazily from the inherited uniqueViewId, and most of its fields
 * are mutable so they can be set after creation. The line-item factory copies a WishListItem field
 * by field, parsing string ids into nullable Ints.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.wishlistslice.models.WishListItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("PropertyName")
internal class WishListTrackingData : DataTrackable() {

    /**
     * Built on first access with the uniqueViewId current at that moment; later reads return the
     * same instance, so changes to its fields persist between reads.
     */
    val pageView: WishListPageView by lazy {
        WishListPageView(uniqueViewId = uniqueViewId)
    }

    @JsonClass(generateAdapter = true)
    data class WishListLineItem(
        val productId: Int? = null,
        val designerName: String? = null,
        val itemQuantity: Int? = null,
        val isOutOfStock: Boolean,
        val isOnlineSelling: Boolean,
        val isSizeOutOfStock: Boolean,
        @param:Json(name = "sizeID") val sizeId: Int? = null,
        val itemFullPrice: Double? = null,
        val itemSalePrice: Double? = null,
        val itemStock: Int? = null
    ) {
        companion object {

            /**
             * productId and the size are parsed with toIntOrNull, so "123" becomes 123 but a
             * non-numeric or empty string becomes null instead of throwing.
             */
            fun fromWishListItem(wishListItem: WishListItem): WishListLineItem = WishListLineItem(
                productId = wishListItem.productId.toIntOrNull(),
                designerName = wishListItem.brandName,
                itemQuantity = wishListItem.quantity,
                isOutOfStock = wishListItem.isOutOfStock,
                isOnlineSelling = wishListItem.isOnlineSelling,
                isSizeOutOfStock = wishListItem.sizeUnavailable,
                sizeId = wishListItem.sizeVariant?.size?.toIntOrNull(),
                itemFullPrice = wishListItem.priceWithoutDiscount,
                itemSalePrice = wishListItem.priceWithDiscount,
                itemStock = wishListItem.stockQuantity
            )
        }
    }

    /**
     * Each instance gets its own empty products list by default, so adding ids to one list never
     * affects another.
     */
    @JsonClass(generateAdapter = true)
    data class WishItemList(
        val name: String,
        val products: MutableList<Int> = mutableListOf()
    )

    /**
     * viewType and viewSubType both default to "Wishlist" and are forwarded, with uniqueViewId, to
     * the PageView constructor.
     */
    @JsonClass(generateAdapter = true)
    data class WishListPageView(
        override var viewType: String = VIEW_TYPE,
        override var viewSubType: String? = VIEW_SUB_TYPE,
        override val uniqueViewId: String,
        @param:Json(name = "wishlistQuantity") var wishListQuantity: Int? = null,
        var viewCurrency: String? = null,
        var filterType: String? = null,
        var categoryList: String? = null,
        var designerList: String? = null,
        var lineItems: List<WishListLineItem>? = null,
        var itemList: List<WishItemList>? = null,
    ) : PageView(viewType, viewSubType, uniqueViewId)

    @JsonClass(generateAdapter = true)
    data class WishListOptInPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var hasError: Boolean = false,
        var errorMessage: String? = null,
    ) : PageAction(tid, uniqueViewId)

    /**
     * The backticked property is needed because val is a Kotlin keyword; it is also passed to
     * PageAction as its third argument.
     */
    @JsonClass(generateAdapter = true)
    data class FilterPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var `val`: String? = null,
        var filterType: String? = null,
        var categoryList: String? = null,
        var designerList: String? = null
    ) : PageAction(tid, uniqueViewId, `val`)

    companion object {
        /**
         * Public so code that builds these payloads can reuse the same stock and filter strings.
         */
        const val IN_STOCK = "in stock"
        const val IN_STOCK_PRODUCTS = "inStockProducts"
        const val OUT_OF_STOCK_PRODUCTS = "outOfStockProducts"

        const val DESIGNER = "designer"
        const val CATEGORY = "category"
        const val DISCOUNT = "discount"

        private const val VIEW_TYPE = "Wishlist"
        private const val VIEW_SUB_TYPE = "Wishlist"
    }
}
