package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyOfferType
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.roundFormatLabel
import org.joda.time.DateTime

/**
 * This is false for a null entry or null tags, and true if any tag has either access source.
 */
val Entry?.isAccessPromo: Boolean
    get() =
        this?.tags?.any {
            it.value == PromoCode.Source.WG_ACCESS || it.value == PromoCode.Source.BR_ACCESS
        } ?: false

val MyOfferType?.isPercentOff: Boolean
    get() = this == MyOfferType.OFFER_PERCENT_OFF

val MyOfferType?.isPercentOffShipping: Boolean
    get() = this == MyOfferType.OFFER_PERCENT_OFF_SHIPPING

/**
 * The localized time-limit text comes first, followed by one space and the label.
 */
fun timeLimitLabel(dateLabel: String) =
    "${localizedString(R.string.pandakit_coupon_center_coupon_timelimit)} $dateLabel"

fun timeLimitLabel(dateTime: DateTime?) = timeLimitLabel(dateTime.roundFormatLabel())
