/*
 * Extension helpers over promotion and loyalty-center data: picking promotion entries tagged with
 * a source inside the spend level's loyalty year, counting loyalty-center items and checking the
 * first item's tier.
 */
package com.raldeno.loyaltyslice.utils

import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.pandakit.content.models.LoyaltyCenter
import com.raldeno.pandakit.utils.isPCTier
import org.joda.time.DateTime

/**
 * Valid entries are always kept. Others are kept only if validFrom falls in the loyalty year and,
 * except for BR_ACCESS, validTo does too. Null entries give an empty list.
 */
fun MyPromotion.getCouponsWithSource(source: PromoCode.Source, spendLevel: SpendLevel?): List<Entry> {
    return (this.entries
        ?.filter { entry -> entry.tags?.any { it.value == source } == true }
        ?.filter { entry ->
            !(entry.status != Entry.Status.VALID &&
                    (!isInLoyaltyYear(entry.validFrom, spendLevel) ||
                            (source != PromoCode.Source.BR_ACCESS && !isInLoyaltyYear(entry.validTo, spendLevel)))
                    )
        })
            ?: emptyList()
}

val LoyaltyCenter.size: Int
    get() = (items ?: emptyList()).size

fun LoyaltyCenter.isFirstItemPCTier(): Boolean {
    return items?.firstOrNull()?.tier.isPCTier
}

/**
 * Both bounds are exclusive, and a null date gives false.
 */
private fun isInLoyaltyYear(date: DateTime?, spendLevel: SpendLevel?): Boolean {
    return date.let { from ->
        from?.isAfter(spendLevel?.startDate) == true && from.isBefore(spendLevel?.endDate)
    }
}
