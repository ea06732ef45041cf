/*
 * Turns a list of selected bag item ids into the bag summary shown at checkout.
 * createFromSelection resolves the ids against the bag items, sums the prices and the promotion,
 * formats the display strings and builds the model. The model then works out its total quantity,
 * exchange estimation text and hint text in its body initializers. Because those values are
 * declared in the class body, they are left out of equals, hashCode and toString, but they are
 * recomputed on every copy.
 */
package com.raldeno.bagslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.bagslice.R
import com.raldeno.pandakit.utils.setCustomTypefaceSpanFor
import com.raldeno.pandakit.utils.toPriceString
import java.math.RoundingMode

data class SummaryUIModel(
    val productItemSize: Int,
    val selectedItems: List<Bag.Item>,
    val totalPrice: Double,
    val totalPriceZeroDigits: String,
    val totalPriceInDefaultCurrencyValue: String?,
    val totalDiscountSummary: CharSequence?,
    val isTaxIncluded: Boolean,
    val isEnableCheckout: Boolean,
    val isSelectedAll: Boolean,
    val shippingPolicy: String?,
    val totalPromotion: Double,
) {

    /**
     * Counts units, not distinct items: selected quantities of 2 and 3 give 5.
     */
    val totalQuantity: Int = selectedItems.sumOf { it.quantity }
    /**
     * Null when no converted price string exists. Otherwise the amount is put into the localized
     * text, and that same substring gets a custom typeface span.
     */
    val exchangeEstimation =
        totalPriceInDefaultCurrencyValue?.let {
            localizedString(
                R.string.bag_checkout_currency_exchange_estimation,
                it
            ).setCustomTypefaceSpanFor(setOf(it))
        }
    /**
     * Picks between two hint strings based only on isTaxIncluded.
     */
    val hintText = localizedString(
        if (isTaxIncluded) R.string.bag_bag_promo_offer_detail_line2 else R.string.bag_shoppingBagShippingFeeNotIncludedTips
    )

    companion object {
        fun createFromSelection(
            selectedItemIds: List<String>,
            bagItems: List<Bag.Item>,
            bagRepository: BagRepository,
            exchangeValue: Double?,
            shippingPolicy: String?,
            totalPromotion: Double,
        ): SummaryUIModel {
            // Ids with no match in bagItems are dropped without notice, and the order follows
            // selectedItemIds. A repeated id adds the same item twice, so it is summed twice.
            val selectedItems = selectedItemIds.mapNotNull { itemId ->
                bagItems.find { it.id == itemId }
            }

            // Each item adds quantity × priceInclTaxes, then the promotion is taken off once: 2×50
            // + 1×30 − 10 = 120. The total goes below zero if the promotion is larger than the
            // sum.
            val totalAmountInDouble = selectedItems.sumOf {
                it.quantity * it.priceInclTaxes
            } - totalPromotion

            // Unlike the payable total, this sum adds the promotion back on top of the mkdPrice
            // totals.
            val totalMSRPInDouble = selectedItems.sumOf {
                it.quantity * it.mkdPrice
            } + totalPromotion

            // Uses finalPrice divided by 10000.0 times exchangeValue. A null exchangeValue makes
            // every term 0, so no converted string is produced.
            val totalAmountIncludedExchange = selectedItems.sumOf {
                (it.finalPrice / 10000.0) * (exchangeValue ?: 0.0)
            }

            val pendingItemsCount = bagRepository.pendingItems.size
            // Compares counts only, not which items, and an empty selection never counts as all
            // selected.
            val didSelectedAll = selectedItems.isNotEmpty() && selectedItems.size == pendingItemsCount

            // Only a positive converted total is formatted, always in the simplified Chinese
            // locale and rounded up.
            val totalPriceInStr = if (totalAmountIncludedExchange > 0.0) {
                totalAmountIncludedExchange.toPriceString(
                    LocaleUtil.simplifiedChineseLocale(), roundingMode = RoundingMode.UP
                )
            } else {
                null
            }

            // The discount summary appears only when the adjusted mkdPrice total is positive. Its
            // formatting rounds down, while the payable total rounds up.
            val promotionText = if (totalMSRPInDouble > 0.0) {
                val text =
                    totalMSRPInDouble.toPriceString(roundingMode = RoundingMode.DOWN)
                localizedString(R.string.bag_bag_promo_offer_detail_line1, text).setCustomTypefaceSpanFor(setOf(text))
            } else {
                null
            }

            // Checkout is enabled as soon as at least one id resolves to a bag item.
            return SummaryUIModel(
                productItemSize = pendingItemsCount,
                selectedItems = selectedItems,
                totalPrice = totalAmountInDouble,
                totalPriceZeroDigits = totalAmountInDouble.toPriceString(
                    fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.UP
                ),
                totalPriceInDefaultCurrencyValue = totalPriceInStr,
                totalDiscountSummary = promotionText,
                isTaxIncluded = selectedItems.isPriceIncludeTax(),
                isEnableCheckout = selectedItems.isNotEmpty(),
                isSelectedAll = didSelectedAll,
                shippingPolicy = shippingPolicy,
                totalPromotion = totalPromotion,
            )
        }
    }
}
