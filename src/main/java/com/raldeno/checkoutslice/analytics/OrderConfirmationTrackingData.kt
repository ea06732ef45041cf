/*
 * Carries order-confirmation analytics: a summary view record labelled with the confirmation
 * constant and this instance's uniqueViewId, plus a mutable AppsFlyer payload whose properties map
 * to af_* JSON keys.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class OrderConfirmationTrackingData : DataTrackable() {

    /**
     * Built on first access, so uniqueViewId is read at that point rather than during
     * construction; the same label fills three of the five arguments and the fourth is null.
     */
    internal val confirmationView: CheckoutTrackingData.OmniCheckoutSummaryView by lazy {
        CheckoutTrackingData.OmniCheckoutSummaryView(
            CONFIRMATION,
            CONFIRMATION,
            uniqueViewId,
            null,
            CONFIRMATION
        )
    }

    /**
     * One payload per tracking instance; every property is a var, so callers fill it in after
     * construction.
     */
    val appsFlyer = AppsFlyer()

    companion object {
        // Public, unlike CONFIRMATION, so code outside this class can use the label.
        const val BENEFITS_REBATE = "Benefits Rebate"
        private const val CONFIRMATION = "Confirmation"
    }

    /**
     * Read and written by OrderConfirmationTrackingData_AppsFlyerJsonAdapter; these defaults apply
     * only when a key is absent from the JSON, not when it holds an explicit null.
     */
    @JsonClass(generateAdapter = true)
    data class AppsFlyer(
        /**
         * The order ID.
         */
        @Json(name = "af_order_id")
        var orderId: String? = null,

        /**
         * The order's total revenue.
         */
        @Json(name = "af_revenue")
        var orderTotal: Double? = null,

        /**
         * The currency code of the order.
         */
        @Json(name = "af_currency")
        var currencyCode: String? = null,

        /**
         * The item SKU/IDs.
         */
        @Json(name = "af_content_id")
        var productIds: String? = null,

        /**
         * The product prices.
         */
        @Json(name = "af_price")
        var prices: String? = null,

        /**
         * The item quantity.
         */
        @Json(name = "af_quantity")
        var quantity: String? = null,

        /**
         * The content type, "product" by default.
         */
        @Json(name = "af_content_type")
        var contentType: String = "product",
    )
}
