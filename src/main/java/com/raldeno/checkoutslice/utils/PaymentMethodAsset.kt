/*
 * Groups the optional drawables and texts shown for one payment method. Both derived fields are
 * computed once at construction from backTitle, with displayBackTitle falling back to a default
 * localized string.
 */
package com.raldeno.checkoutslice.utils

import androidx.annotation.DrawableRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R

data class PaymentMethodAsset(
    @DrawableRes val logo: Int? = null,
    val title: String? = null,
    @DrawableRes val bigLogo: Int? = null,
    val backTitle: String? = null,
    val message: String? = null,
) {
    val hasBackTitle = backTitle != null
    val displayBackTitle: String =
        backTitle
            ?: R.string.checkout_payment_errortip_checkoutagain.localizedString()
}
