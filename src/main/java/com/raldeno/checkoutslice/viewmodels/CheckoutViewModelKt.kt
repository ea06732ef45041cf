/*
 * Extension properties for the checkout view models that answer yes/no questions about delivery
 * bundles, orders and addresses, and turn a caught exception into the text shown to the user. None
 * of them holds state. The error mapping reads the device's network type each time it is
 * evaluated.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.payment.PaymentException
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.DeliveryService
import com.raldeno.pandakit.utils.hasFCLabel

/**
 * An empty bundle list gives false.
 */
internal val List<DeliveryBundle>.hasExpress
    get() = any { it.name == DeliveryService.EXPRESS.label }

/**
 * A null order or null item list gives false, because the safe-call chain ends in null and only an
 * exact true passes the comparison.
 */
internal val CheckoutOrder?.hasFCItem
    get() = this?.items?.any { it.labels.hasFCLabel } == true

/**
 * Items without a return restriction are skipped, and a null isReturnAvailable does not count.
 * Only an explicit false marks an item non-returnable, and a null item list gives false.
 */
internal val CheckoutOrder.hasNonReturnableItem
    get() = this.items?.mapNotNull { it.returnRestriction }?.any { it.isReturnAvailable == false } ?: false

/**
 * User cancellation yields null so that no message is shown, and each listed payment failure maps
 * to its own localized string.
 */
internal val Exception.paymentErrorMessage: String?
    get() = when (this) {
        is PaymentException.UserCancelled -> null

        is PaymentException.NonPersonalUse -> localizedString(R.string.checkout_nonPersonUseAlertContent)
        is PaymentException.CardExpired -> localizedString(R.string.checkout_checkout_payment_error_generic_card_expired)
        is PaymentException.InsufficientFund -> localizedString(R.string.checkout_checkout_payment_error_generic_insuffient_fund)
        is PaymentException.WrongCardInfo -> localizedString(R.string.checkout_checkout_payment_error_generic_verify_card_detail)
        is PaymentException.WrongBillingAddress -> localizedString(R.string.checkout_checkout_payment_error_generic_billing_address_verify)
        is PaymentException.NeedContactCs -> localizedString(R.string.checkout_checkout_payment_error_generic_contact_CS)
        is PaymentException.OrderBlockedByCity -> localizedString(R.string.checkout_error_shipping_address_blocked)
        is PaymentException.NeedChangeMethod -> localizedString(R.string.checkout_checkout_payment_error_generic_change_method)
        is PaymentException.NeedContactOrChangeMethod -> localizedString(R.string.checkout_checkout_payment_error_generic_contact_or_change)
        is PaymentException.Generic -> localizedString(R.string.checkout_checkout_payment_error_generic)

        is NoInternetException -> message
        else -> when {
            // For any other exception, a known network type other than NONE gives the generic
            // error text, while a null or NONE type gives the no-internet text. For example, an
            // IOException raised while networkType is NONE shows the no-internet message.
            Device.networkType != null && Device.networkType != NetworkType.NONE -> {
                CommonException.Generic().message!!
            }
            else -> NoInternetException().message
        }
    }

/**
 * Only the first address line is checked, and a null or blank value makes the address invalid.
 */
val Address.isValid: Boolean
    get() = !addressLine1.isNullOrBlank()
