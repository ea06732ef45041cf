/*
 * Holds mutable UI state for a promotion card. Offers are narrowed to money-off tiers of the first
 * offer's type and sorted by threshold. The companion formats threshold text and picks the amount
 * style.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.promo.Promotion
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.toPriceString
import kotlin.math.roundToInt

internal class PromotionUIModel {

    /**
     * Must be assigned before buttonText is read while isExpanded is true, or the read throws.
     */
    lateinit var title: String

    var subtitle: String? = null
    var discountValue: String? = null
    var offers: List<Promotion.Offer>? = null
    var isExpanded: Boolean = false
    var isShowAll: Boolean = false

    val buttonText: String get() = if (isExpanded) title else localizedString(R.string.pandakit_nuz_coupon_to_claim)
    /**
     * Takes the discount of the highest-threshold tier, so tiers (100, 10) and (200, 25.4) give
     * "25", and no tiers give null.
     */
    val discountText get() = moneyOffs.lastOrNull()?.discountValue?.roundToInt()?.toString()

    val visibleMoneyOffs: List<Promotion.Offer.OfferMoneyOff>
        get() = if (isShowAll) {
            moneyOffs.take(DEFAULT_MONEY_OFF_SIZE)
        } else {
            moneyOffs
        }

    val offerType: Promotion.OfferType? get() = offers?.firstOrNull()?.type

    /**
     * Recomputed on every read. Offers of other types and offers without money-off data are
     * dropped, so a mixed list keeps only tiers of the first offer's type.
     */
    val moneyOffs: List<Promotion.Offer.OfferMoneyOff>
        get() = offers
            ?.filter { offer -> offer.type == offerType }
            ?.mapNotNull { offer -> offer.offerMoneyOff }
            ?.sortedBy { offerMoneyOff -> offerMoneyOff.minValue }
            .orEmpty<Promotion.Offer.OfferMoneyOff>()

    companion object {
        // Amounts longer than three characters get the smaller style, so "100" uses U48 and "1000"
        // uses U32.
        fun getAmountStyle(text: String): Int = if (text.length > DEFAULT_AMOUNT_FONT_LENGTH) {
            R.style.U32_Bold_Latin
        } else {
            R.style.U48_Bold_Latin
        }

        fun getThresholdText(item: Promotion.Offer.OfferMoneyOff): String {
            // A missing minimum or discount is shown as an empty string in the template.
            val min = item.minValue?.toPriceString(fractionDigits = FractionDigits.ZERO).orEmpty()
            val discountValue = item.discountValue?.toPriceString(fractionDigits = FractionDigits.ZERO).orEmpty()
            return localizedString(
                R.string.pandakit_nuz_benefit_moneyoff_threshold,
                min,
                discountValue,
            )
        }
    }
}

private const val DEFAULT_MONEY_OFF_SIZE = 2
private const val DEFAULT_AMOUNT_FONT_LENGTH = 3
