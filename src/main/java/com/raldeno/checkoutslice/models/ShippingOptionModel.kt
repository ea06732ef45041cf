/*
 * Assembles the shipping screen's rows and banner, plus the lookups they rely on. Each
 * ShippingOption becomes an Option; the extensions below decide flat-rate status and find delivery
 * options in the stored country.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.merchant.MerchantLocation
import com.raldeno.appservice.shipping.DeliveryMethod
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.shipping.DeliveryOption
import com.raldeno.appservice.shipping.DeliveryType
import org.joda.time.LocalTime

data class ShippingOptionModel(
    val checkoutOrder: CheckoutOrder,
    val merchantLocations: List<MerchantLocation>,
    val shippingOptions: List<ShippingOption>,
    val deliveryMethods: List<DeliveryMethod>,
    var selectedShippingOption: ShippingOption,
) {
    /**
     * Built once from the selection at construction. Reassigning selectedShippingOption later does
     * not rebuild reminder or options.
     */
    val reminder = ShippingItem.Reminder(checkoutOrder, selectedShippingOption)
    val options = shippingOptions.map {
        ShippingItem.Option(checkoutOrder, merchantLocations, deliveryMethods, it, selectedShippingOption)
    }
}

val CheckoutOrder.hasFlatRate: Boolean get() {
    // True if any merchant ships at FLAT_RATE_ORDER. A null merchants list gives false.
    return merchants?.find {
        it.shipping?.shippingCostType == ShippingOption.CostType.FLAT_RATE_ORDER
    } != null
}

internal fun List<MerchantLocation>.merchantLocationByDeliveryType(deliveryType: DeliveryType) =
    find {
        it.deliveryOptions?.find { option ->
            option.deliveryType == deliveryType
        }?.takeIf { option ->
            it.address?.country?.id == jurisdiction.getStoredCountryId() && option.isEnabled == true
        } != null
    }

/**
 * Yields that same first option, so it is the enabled, in-country one.
 */
internal fun List<MerchantLocation>.deliveryOptionByDeliveryType(deliveryType: DeliveryType) =
    merchantLocationByDeliveryType(deliveryType)
        ?.deliveryOptions
        ?.find { it.deliveryType == deliveryType }

internal val LocalTime.formatted
    get() = toString(DatePattern.SHORT_TIME.pattern)
