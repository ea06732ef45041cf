/*
 * Builds the analytics payloads for the checkout summary screen: one page view and two page
 * actions, all sharing one uniqueViewId. Each payload is created lazily on first access and the
 * same instance is returned afterwards, so its mutable fields can be filled in before it is sent.
 * Moshi-generated adapters serialize the payloads.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class CheckoutTrackingData : DataTrackable() {

    companion object {
        private const val CHECKOUT_SUMMARY = "Checkout Summary"

        private const val PLACE_ORDER_TID = 188
        private const val SHIPPING_ADDRESS_CHINESE_TID = 1188
    }

    /**
     * Because of lazy, uniqueViewId is read once, at first access; a later change to it does not
     * reach an already created payload.
     */
    internal val checkoutSummaryView by lazy {
        OmniCheckoutSummaryView(
            uniqueViewId = uniqueViewId,
        )
    }

    /**
     * The place-order action is the only one here that carries error fields, set on the returned
     * instance.
     */
    internal val placeOrderPageAction by lazy {
        PlaceOrderPageAction(
            tid = PLACE_ORDER_TID,
            uniqueViewId = uniqueViewId,
        )
    }

    /**
     * A plain PageAction with no extra fields, unlike the place-order action.
     */
    internal val chineseAddressPageAction by lazy {
        PageAction(
            tid = SHIPPING_ADDRESS_CHINESE_TID,
            uniqueViewId = uniqueViewId,
        )
    }

    /**
     * tid, uniqueViewId and value are also passed to PageAction, so both start equal.
     */
    @JsonClass(generateAdapter = true)
    internal data class PlaceOrderPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        override var value : String? = null,
        var hasError : Boolean = false,
        var errorMessage : String? = null
    ) : PageAction(tid, uniqueViewId, value) {

    }

    /**
     * Only uniqueViewId is required; viewType, viewSubType and checkoutStep all default to the
     * same summary label, and every other custom property stays null until it is set.
     */
    @JsonClass(generateAdapter = true)
    internal data class OmniCheckoutSummaryView(
        override var viewType: String = CHECKOUT_SUMMARY,
        override var viewSubType : String? = CHECKOUT_SUMMARY,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        // Custom Properties
        val checkoutStep : String = CHECKOUT_SUMMARY,
        var userCheckoutType: UserCheckoutType? = null,
        var lineItems: String? = null,
        var checkoutOrderId: Int? = null,
        var orderId: Int? = null,
        var orderValue: Double? = null,
        var orderVAT: Double? = null,
        var orderCurrency: String? = null,
        var orderCode: String? = null,
        var productCount: Int? = null,
        var promoCode: String? = null,
        var saleProductCount: Int? = null,
        var shippingTotalValue: Double? = null,
        var selectedPaymentMethod: String? = null
    ): PageView(viewType, viewSubType, uniqueViewId, exitInteraction) {

        @FallbackNullEnum
        enum class UserCheckoutType {
            /**
             * These Json names are the strings written on the wire, so MULTI_STEP serializes as
             * MultiStep rather than as its constant name.
             */
            @Json(name = "MultiStep")
            MULTI_STEP,

            @Json(name = "MultiStepNoShipping")
            MULTI_STEP_NO_SHIPPING,

            @Json(name = "MultiStepNoPayment")
            MULTI_STEP_NO_PAYMENT,

            @Json(name = "QuickCheckout")
            QUICK_CHECKOUT,
        }
    }
}
