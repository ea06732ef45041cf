/*
 * Turns any exception into a user-facing checkout error string. It first converts the receiver
 * with toResponseException against CheckoutException's companion and maps the known checkout cases
 * to string resources. Anything else falls back to a message that depends on connectivity.
 */
package com.raldeno.checkoutslice.utils

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.checkout.CheckoutException
import com.raldeno.appservice.common.toResponseException
import com.raldeno.checkoutslice.R

val Exception.checkoutErrorMessage: String get() {

    val exception = this.toResponseException(CheckoutException.Companion)

    val errorMessage =
        exception.let {
            // Several promo-code failures share one general message, and unqualified users share a
            // message with already-used codes; any unmatched type yields null so the fallback
            // below runs.
            when (it) {
                is CheckoutException.OutOfStock -> R.string.checkout_error_out_of_stock
                is CheckoutException.ChangeLocked -> R.string.checkout_error_change_locked
                is CheckoutException.InvalidPromoCode,
                is CheckoutException.SlightIssue,
                is CheckoutException.PromoCodeError -> {
                    R.string.checkout_promo_code_error_general
                }
                is CheckoutException.OutdatedPromotion -> R.string.checkout_promo_code_error_outdated
                is CheckoutException.NotFirstPurchase -> R.string.checkout_promo_code_error_first_purchase
                is CheckoutException.UnqualifiedUser,
                is CheckoutException.PromoCodeBeenUsed -> {
                    R.string.checkout_promo_code_error_unqualified_user
                }
                is CheckoutException.UnqualifiedOrder -> R.string.checkout_promo_code_error_unqualified_order
                else -> null
            }
        }?.let { errorMessageRes ->
            errorMessageRes.localizedString()
        } ?: if (exception is NoInternetException) {
            // Reached only when no resource matched; note that the type check is on the converted
            // exception rather than on the receiver.
            exception.message
        } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
            // A known network type other than NONE is treated as a generic error; the !! throws if
            // that exception carries no message.
            CommonException.Generic().message!!
        } else {
            // A null or NONE network type is reported as no internet, even when the exception is
            // of some other kind.
            NoInternetException().message
        }

    return errorMessage
}
