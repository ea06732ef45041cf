/*
 * Keeps the promo-code screen's tracking state: the source of the latest code tap and a
 * Moshi-serialized page-view record built on first use.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class CheckoutPromoTrackingData : DataTrackable() {
    var promoCodeSource: PromoCodeSource = PromoCodeSource.SELECT_FROM_LIST
    /**
     * Built on first read of promoCodeView, taking the uniqueViewId at that moment; later changes
     * to it don't reach the record.
     */
    private val promoCodeViewLazy: Lazy<OmniPromoCodeView> = lazy {
        OmniPromoCodeView(uniqueViewId = uniqueViewId)
    }
    internal val promoCodeView: OmniPromoCodeView by promoCodeViewLazy

    @JsonClass(generateAdapter = true)
    internal data class OmniPromoCodeView(
        override var viewType: String = PROMO_CODE_PAGE,
        override var viewSubType: String? = PROMO_CODE_PAGE,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var checkoutOrderId: Int? = null,
        var promoCode: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

    enum class PromoCodeSource {
        USER_INPUT, SELECT_FROM_LIST;

        // Numeric code reported with the page action
        val code
            get() = when (this) {
                USER_INPUT -> 311
                SELECT_FROM_LIST -> 1296
            }
    }

    companion object {
        private const val PROMO_CODE_PAGE = "Promo Code Page"
    }
}
