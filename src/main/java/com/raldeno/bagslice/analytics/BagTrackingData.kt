/*
 * Analytics payloads for the shopping bag: one page-view model and three page-action models, each
 * serialized by a Moshi-generated adapter. The view is built lazily and keyed by the uniqueViewId
 * in scope here. Each action carries a tid, a view id and an optional value, plus error fields.
 * The companion's strings supply the view type and subtype defaults.
 */
package com.raldeno.bagslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class BagTrackingData : DataTrackable() {

    /**
     * The lazy delegate builds the view on first access and then returns that same mutable
     * instance, so later field updates all land on one object.
     */
    val omniShoppingBagView by lazy { OmniShoppingBagView(uniqueViewId = uniqueViewId) }

    /**
     * Type and subtype both default to SHOPPING_BAG; the four overridden properties are forwarded
     * unchanged to the PageView constructor.
     */
    @JsonClass(generateAdapter = true)
    data class OmniShoppingBagView(
        override var viewType: String = SHOPPING_BAG,
        override var viewSubType: String? = SHOPPING_BAG,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var basketId: String? = null,
        var basketValue: Double? = null,
        var basketCurrency: String? = null,
        var basketQuantity: Int? = null,
        var lineItems: String? = null,
        var itemList: String? = null,
    ) : PageView(
        viewType,
        viewSubType,
        uniqueViewId,
        exitInteraction,
    )

    /**
     * The backticked `val` is passed as PageAction's third argument, while hasError and
     * errorMessage are only stored on this class.
     */
    @JsonClass(generateAdapter = true)
    data class ProceedToCheckoutPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var `val`: String? = null,
        var hasError: Boolean = false,
        var errorMessage: String? = null,
    ) : PageAction(
        tid,
        uniqueViewId,
        `val`
    )

    /**
     * Same shape as the checkout action, with an added optional productId.
     */
    @JsonClass(generateAdapter = true)
    data class OOSChangeSizePageAction(
        override val tid: Int,
        override  val uniqueViewId: String,
        var `val`: String? = null,
        var hasError: Boolean = false,
        var errorMessage: String? = null,
        var productId: String? = null,
    ) : PageAction(
        tid,
        uniqueViewId,
        `val`
    )

    @JsonClass(generateAdapter = true)
    data class PartlySelectionPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var `val`: String? = null,
        var hasError: Boolean = false,
        var errorMessage: String? = null,
        var productId: String? = null,
    ) : PageAction(
        tid,
        uniqueViewId,
        `val`
    )

    /**
     * Only SHOPPING_BAG is referenced within this class.
     */
    companion object {
        const val RECOMMEND = "Recommend"
        const val TYPE_PRODUCT = "product"
        const val SEE_SIMILAR = "See Similar"
        const val SHOPPING_BAG = "Shopping Bag"
    }
}
