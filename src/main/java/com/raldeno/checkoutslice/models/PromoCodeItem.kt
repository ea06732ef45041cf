/*
 * Derives the promo field's display state from appliedPromoCode. A non-blank applied code gives
 * SUCCESS and TV_PROMO_CODE, while null, empty or whitespace gives DEFAULT and ET_PROMO_CODE.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.views.InputField.InputState
import com.raldeno.appkit.ui.views.InputField.InputState.DEFAULT
import com.raldeno.appkit.ui.views.InputField.InputState.SUCCESS
import com.raldeno.checkoutslice.CheckoutContentDescription

data class PromoCodeItem(
  var code: String?,
  val appliedPromoCode: String? = null
) {
  val isAppliedPromoBlank: Boolean
    get() = appliedPromoCode.isNullOrBlank()

  val isAppliedPromoEmpty: Boolean
    get() = isAppliedPromoBlank

  val hasAppliedPromoCode: Boolean
    get() = !isAppliedPromoBlank

  val inputState: InputState
    get() = if (hasAppliedPromoCode) SUCCESS else DEFAULT

  val contentDescription: CheckoutContentDescription
    get() = if (inputState == SUCCESS) {
      CheckoutContentDescription.TV_PROMO_CODE
    } else {
      CheckoutContentDescription.ET_PROMO_CODE
    }
}
