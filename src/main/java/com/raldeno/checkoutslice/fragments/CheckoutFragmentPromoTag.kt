/*
 * Renders a VIP-style tag showing the localized coupon-access-applied text. The tag is labelled
 * with the promo benefit content description so it can be located in automation.
 */
package com.raldeno.checkoutslice.fragments

import androidx.compose.runtime.Composable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.views.VIPTagView

@Composable
internal fun renderPromoTag() {
    VIPTagView(
        text = localizedString(id = R.string.checkout_checkout_coupon_access_applied),
        contentDescription = CheckoutContentDescription.TV_PROMO_BENEFIT.value
    )
}
