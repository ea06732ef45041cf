package com.raldeno.accountslice.models

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.promo.AffiliatePromotions
import com.raldeno.appservice.promo.Promotion
import com.raldeno.pandakit.content.models.AffiliateShareCoupon
import com.raldeno.pandakit.utils.discountLabel
import com.raldeno.pandakit.utils.toPriceWithCeil

/**
 * Affiliate coupon UI wrapper for Affiliate data
 * @property header The header part of the coupon display, e.g Title, SubTitle, RuleContent
 * @property items  A sublist of the displayable coupon
 * @property itemsEmpty Whether the Coupon list is empty(which is a special case)
 * @property itemsWithHeader A 'items' list joined with 'header' to be used by the Adapter
 * @property shareState A share call_to_action UiState
 */
data class AffiliatePromotionUiState(
    val header: Header,
    val items: List<Item>
) {
    /**
     * Derived once when the state is built, so it always matches items.
     */
    val itemsEmpty = items.isEmpty()

    /**
     * Null rather than a list holding only the header, so an empty coupon list never shows the
     * header row alone.
     */
    val itemsWithHeader = if (items.isEmpty()) {
        null
    } else {
        listOf(header) + items
    }

    /**
     * An empty list gets the back label without an icon; otherwise the share label with its icon.
     */
    val shareState = if (itemsEmpty) {
        ShareUiState(
            R.string.account_gravity_star_share_coupon_empty_back,
            text1
        )
    } else {
        ShareUiState(
            R.string.account_gravity_star_share_coupon_share_cta,
            text3,
            true
        )
    }

    /**
     * The base part of the list item, shared by [Header] and [Item] so that both can be put into one list of [BaseItem]
     */
    sealed class BaseItem(
        open val id: String? = null
    )

    /**
     * Header State
     * @property title Title String
     * @property subTitle SubTitle String
     * @property ruleContent The Content of Rule
     */
    data class Header(
        val title: String? = null,
        val subTitle: String? = null,
        val ruleContent: String? = null
    ) : BaseItem()

    /**
     * Item State
     * @property aliasName Alias Name(Name shown on each coupon)
     * @property discountLabel Discount Label State
     * @property availableLabel Available Label State
     * @property showDivider Whether this item should show a trailing divider(i.e, it is not the last item of the list)
     */
    data class Item(
        override val id: String? = null,
        val aliasName: String? = null,
        val discountLabel: String? = null,
        val availableLabel: String? = null,
        val showDivider: Boolean = false
    ) : BaseItem(id)

    data class ShareUiState(
        @StringRes val stringResId: Int,
        val color: Color,
        val showIcon: Boolean = false
    )

    companion object {
        fun fromPromotions(
            shareCoupon: AffiliateShareCoupon?,
            promotions: List<AffiliatePromotions.AffiliatePromotion>?
        ): AffiliatePromotionUiState {
            // Built even when shareCoupon is null, with every field left null.
            val header = Header(
                shareCoupon?.title,
                shareCoupon?.subTitle,
                shareCoupon?.ruleContent
            )
            val items = mutableListOf<Item>()
            // Items keep the promotions order. A null promotions list gives an empty items list.
            promotions?.forEachIndexed { index, affiliatePromotion ->
                val bestOffer = affiliatePromotion.promoOffers?.minByOrNull {
                    it.offerMoneyOff?.minValue ?: 0.0
                }

                // first is the minimum spend, second is the discount label. A null bestOffer or an
                // unlisted type gives both null.
                val discount = when (bestOffer?.type) {
                    Promotion.OfferType.OFFER_MONEY_OFF -> {
                        Pair(
                            bestOffer.offerMoneyOff?.minValue,
                            bestOffer.offerMoneyOff?.discountValue?.toPriceWithCeil(true)?.toString()
                        )
                    }
                    Promotion.OfferType.OFFER_PERCENT_OFF -> {
                        Pair(
                            bestOffer.offerPercentOff?.minValue,
                            bestOffer.offerPercentOff?.discountPercentage?.let {
                                it.toDouble().discountLabel +
                                    localizedString(R.string.account_gravity_star_share_coupon_percentageoff)
                            }
                        )
                    }
                    Promotion.OfferType.OFFER_PERCENT_OFF_SHIPPING -> {
                        Pair(
                            bestOffer.offerPercentOffShipping?.minValue,
                            localizedString(R.string.account_gravity_star_share_coupon_freeshipping)
                        )
                    }
                    else -> Pair(null, null)
                }

                // Only set when a minimum spend exists, and it fills the item's availableLabel.
                val moneyOffString = discount.first?.let { costPrice ->
                    localizedString(
                        R.string.account_gravity_star_share_coupon_moneyoff,
                        costPrice.toPriceWithCeil().toString()
                    )
                }

                // The divider is shown on every item but the last: with 3 promotions, showDivider
                // is true, true, false.
                items.add(
                    Item(
                        affiliatePromotion.id,
                        affiliatePromotion.aliasName,
                        discount.second,
                        moneyOffString,
                        index < promotions.lastIndex
                    )
                )
            }

            return AffiliatePromotionUiState(
                header,
                items
            )
        }
    }
}
