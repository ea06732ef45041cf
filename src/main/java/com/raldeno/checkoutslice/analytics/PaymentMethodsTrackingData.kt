/*
 * Holds the tracking state for the payment methods screen. Its OmniPaymentView is built on first
 * access with the uniqueViewId held at that moment. The aspect then changes the view's fields and
 * serializes it with a Moshi-generated adapter.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class PaymentMethodsTrackingData : DataTrackable() {
    /**
     * Because of lazy, the view id is captured once. A new object from resetData builds its own
     * view.
     */
    internal val omniPaymentView by lazy { OmniPaymentView(uniqueViewId = uniqueViewId) }

    @JsonClass(generateAdapter = true)
    internal data class OmniPaymentView(
        override var viewType: String = PAYMENT,
        override var viewSubType: String? = PAYMENT,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        val checkoutStep: String = PAYMENT,
        var defaultPaymentMethod: String? = null,
        var availablePaymentOptions: String? = null,
        var checkoutOrderId: Int? = null,
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

    companion object {
        private const val PAYMENT = "Payment"
        /**
         * This is a pair of quote characters, used for a missing side of a payment selection.
         */
        const val PAYMENT_METHOD_PLACEHOLDER = "\"\""
    }
}
