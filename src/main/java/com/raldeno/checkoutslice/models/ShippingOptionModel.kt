package com.raldeno.checkoutslice.models

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.merchant.MerchantLocation
import com.raldeno.appservice.shipping.DeliveryMethod
import com.raldeno.appservice.shipping.ShippingOption

data class ShippingOptionModel(
    val checkoutOrder: CheckoutOrder,
    val merchantLocations: List<MerchantLocation>,
    val shippingOptions: List<ShippingOption>,
    val deliveryMethods: List<DeliveryMethod>,
    var selectedShippingOption: ShippingOption,
) {
    /**
     * Both the reminder and each option capture selectedShippingOption at construction.
     * Reassigning the property later does not update them.
     */
    val reminder = ShippingItem.Reminder(checkoutOrder, selectedShippingOption)
    val options = shippingOptions.map {
        ShippingItem.Option(checkoutOrder, merchantLocations, deliveryMethods, it, selectedShippingOption)
    }
}
