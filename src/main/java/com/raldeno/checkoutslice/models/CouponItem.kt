/*
 * Wraps a promo code for a coupon list, tracks whether it matches the chosen code, and pushes the
 * label and enabled state to any attached UI state when the selection changes.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.uimodel.CouponUiState

data class CouponItem(
    val selectedPromoCode: String?,
    val promoCode: PromoCode
) {
    var uiState: CouponUiState? = null
    /**
     * Starts true only on a case-insensitive match with selectedPromoCode; a coupon with no code
     * starts unselected.
     */
    var selected: Boolean = promoCode.promocode?.equals(selectedPromoCode, true) ?: false
        set(value) {
            // The field is written first so that actionText reads the new value. The initial value
            // and a later uiState assignment are not pushed.
            field = value
            uiState?.let {
                it.ctaLabel = actionText
                it.ctaEnabled = !value
            }
        }

    val actionText: String
        get() = if (selected) localizedString(R.string.pandakit_promo_code_coupon_selected)
        else localizedString(R.string.pandakit_coupon_center_coupon_ctatitle_use)
}
