/*
 * Builds display text for one shipping-method row (Option) or for the flat-rate reminder banner
 * (Reminder). Option combines the order, the merchant locations, the delivery methods and one
 * candidate ShippingOption. Its getters choose fee text from flat-rate and zero-price rules, and
 * delivery text from the service type. Reading deliveryDescription or displayText for a 90-minute
 * service also writes available, so available reflects the row only after one of those has run.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.merchant.MerchantLocation
import com.raldeno.appservice.shipping.DeliveryMethod
import com.raldeno.appservice.shipping.DeliveryOption
import com.raldeno.appservice.shipping.DeliveryType
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.utils.maxEsitmatedDeliveryDay
import com.raldeno.checkoutslice.utils.minEsitmatedDeliveryDay
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime

sealed class ShippingItem {
    data class Option(
        val checkoutOrder: CheckoutOrder,
        val merchantLocations: List<MerchantLocation>,
        val deliveryMethods: List<DeliveryMethod>,
        val shippingOption: ShippingOption,
        val selectedShippingOption: ShippingOption
    ) : ShippingItem() {
        /**
         * Stays true until ninetyMinutesText runs, and only that getter changes it, so rows of
         * other service types keep this default.
         */
        var available: Boolean = true
            private set
        /**
         * Evaluated once at construction, not on each read.
         */
        var isSameServiceCode: Boolean = shippingOption.service.serviceId == selectedShippingOption.service.serviceId

        val estimatedDeliveryText: String?
            get() {
                val service = shippingOption.service
                val minDays = service.minEsitmatedDeliveryDay
                val maxDays = service.maxEsitmatedDeliveryDay
                // Both bounds are needed; if either is missing, the row shows no estimate.
                if (minDays != null && maxDays != null) {
                    return localizedString(
                        R.string.checkout_shipping_method_page_edd,
                        minDays.toInt(),
                        maxDays.toInt()
                    )
                }
                return null
            }

        val deliveryDescription: String?
            get() = when (shippingOption.service.type) {
                DeliveryType.SAME_DAY -> sameDayText
                DeliveryType.NINETY_MINUTES -> ninetyMinutesText
                else -> estimatedDeliveryText
            }

        /**
         * A zero price shows the flat-rate fee text under a flat-rate order and free-shipping text
         * otherwise. Any nonzero price, in either mode, shows the extra-fee string with the price
         * formatted for the current locale. The zero test is exact equality on a Double.
         */
        val shippingFeeText: String
            get() = if (checkoutOrder.hasFlatRate) {
                if (shippingOption.price == 0.0) {
                    localizedString(R.string.checkout_shipping_method_page_flat_rate_fee)
                } else {
                    localizedString(
                        R.string.checkout_shipping_method_page_extra_shipping_fee,
                        LocaleUtil.currentLocale.numberFormat().formatToString(shippingOption.price)
                    )
                }
            } else {
                if (shippingOption.price == 0.0) {
                    localizedString(R.string.checkout_shipping_method_page_free_shipping)
                } else {
                    localizedString(
                        R.string.checkout_shipping_method_page_extra_shipping_fee,
                        LocaleUtil.currentLocale.numberFormat().formatToString(shippingOption.price)
                    )
                }
            }

        private val ninetyMinutesText: String?
            get() {
                // If no location in the stored country has an enabled 90-minute option, this block
                // is skipped and the code after it sets available to false and returns null.
                val deliveryOption = merchantLocations.deliveryOptionByDeliveryType(DeliveryType.NINETY_MINUTES)
                if (deliveryOption != null) {
                    val existingNinetyMinutesDelivery = deliveryMethods.firstOrNull {
                        it.type == DeliveryType.NINETY_MINUTES
                    }
                    // There are three cases: a 90-minute delivery method exists and the clock is
                    // inside the window (available); it exists but the clock is outside the window
                    // (unavailable); or no such method exists (out of scope).
                    val text = when {
                        existingNinetyMinutesDelivery != null && deliveryOption.isBetweenCutoffTime() -> {
                            available = true

                            val startTime = deliveryOption.startTime
                            val endTime = deliveryOption.endTime
                            if (startTime != null && endTime != null) {
                                localizedString(
                                    R.string.checkout_shipping_method_page_f90_available_out_of_time,
                                    startTime.formatted,
                                    endTime.formatted
                                )
                            } else {
                                null
                            }
                        }
                        existingNinetyMinutesDelivery != null -> {
                            available = false

                            val startTime = deliveryOption.startTime
                            val endTime = deliveryOption.endTime
                            if (startTime != null && endTime != null) {
                                localizedString(
                                    R.string.checkout_shipping_method_page_f90_unavailable_out_of_time,
                                    startTime.formatted,
                                    endTime.formatted
                                )
                            } else {
                                null
                            }
                        }
                        else -> {
                            available = false

                            localizedString(R.string.checkout_shipping_method_page_f90_unavailable_out_of_scope)
                        }
                    }
                    // Text is null when the window lacks a start or end time. It then falls
                    // through to the lines below, so available ends false even in the in-window
                    // case.
                    if (text != null) {
                        return text
                    }
                }
                available = false
                return null
            }

        private val sameDayText: String?
            get() {
                // The window's end time fills both format arguments. With no enabled same-day
                // option, or no end time, the result is null.
                merchantLocations.deliveryOptionByDeliveryType(DeliveryType.SAME_DAY)?.endTime?.let {
                    return localizedString(
                        R.string.checkout_shipping_method_page_same_day_shipping_option,
                        it.formatted,
                        it.formatted
                    )
                }
                return null
            }

        val serviceCode: String
            get() = shippingOption.service.serviceId

        val displayText: String
            get() = StringBuilder().apply {
                // Free shipping keeps the fee and the description on one line, joined by " | ". A
                // charged fee or a flat-rate fee puts the description on a new line. For example,
                // a flat-rate order at price 0 gives the flat-rate fee text, then a newline. A
                // null description adds nothing, so the text can end with the separator.
                if (isFreeShipping) {
                    append(shippingFeeText)
                    append(" | ")
                } else {
                    append(shippingFeeText)
                    append('\n')
                }

                append(deliveryDescription.orEmpty())
            }.toString()

        val deliveryTypeLabel: String?
            get() = when (shippingOption.service.type) {
                DeliveryType.SAME_DAY -> localizedString(R.string.checkout_shipping_method_page_same_day_delivery)
                DeliveryType.NINETY_MINUTES -> localizedString(R.string.checkout_shipping_method_page_f90)
                else -> shippingOption.service.name
            }

        // Checks the merchant's current local time against the 90-minute delivery window.
        fun DeliveryOption.isBetweenCutoffTime(): Boolean {
            // Reads the window and the offset through the same lookup the getters use. The
            // location must therefore offer an enabled 90-minute option and be in the stored
            // country, or the result is false.
            val deliveryType = DeliveryType.NINETY_MINUTES
            val merchantLocation = merchantLocations.merchantLocationByDeliveryType(deliveryType)
            val deliveryOption = merchantLocations.deliveryOptionByDeliveryType(deliveryType)
            val utcOffset = merchantLocation?.utcOffsetWithDst;
            val start = deliveryOption?.startTime
            val end = deliveryOption?.endTime
            if (utcOffset != null && start != null && end != null) {
                // Drops the first three characters of the offset string and passes the rest to
                // DateTimeZone.forID, which throws IllegalArgumentException for an ID it does not
                // recognize.
                val tz = DateTimeZone.forID(utcOffset.substring(3))
                val current = LocalTime.now(tz)
                // Both ends of the window are inclusive.
                return current >= start && current <= end
            }

            return false
        }

        /**
         * True only for a zero price on an order without flat rate. A zero-price flat-rate option
         * counts as not free, which changes the separator in displayText.
         */
        private val isFreeShipping: Boolean
            get() = !checkoutOrder.hasFlatRate && shippingOption.price == 0.0
    }

    data class Reminder(
        val checkoutOrder: CheckoutOrder,
        val shippingOption: ShippingOption
    ) : ShippingItem() {
        /**
         * Wraps the flat-rate wording and the fee in <b> tags before inserting them, so the result
         * carries HTML markup.
         */
        val bannerText: String
            get() = localizedString(
                R.string.checkout_shipping_method_page_flat_rate_banner,
                "<b>$flatRateWording</b>", "<b>$formattedFee</b>"
            )

        val flatRateWording: String
            get() = localizedString(R.string.checkout_shipping_method_page_flat_rate_wording)

        /**
         * Formats the option's baseFlatRate, not its price.
         */
        val formattedFee: String
            get() = LocaleUtil.currentLocale.numberFormat()
                .formatToString(shippingOption.baseFlatRate)
    }
}
