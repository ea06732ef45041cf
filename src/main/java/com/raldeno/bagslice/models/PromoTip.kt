/*
 * Turns a bag summary into the promotion tip shown in the bag, or null when there is none. A
 * next-level promotion with a non-blank alias wins; otherwise a current offer with a non-blank
 * alias is used. Prices are formatted with zero fraction digits and passed, along with the
 * localized subtitle, to the annotated-string helpers.
 */
package com.raldeno.bagslice.models

import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.R
import com.raldeno.pandakit.utils.annotatedString
import com.raldeno.pandakit.utils.multiSpansAnnotatedString
import com.raldeno.pandakit.utils.toPriceString

data class PromoTip(val title: String, val subTitle: AnnotatedString) {

  companion object {

    internal fun fromBagSummary(
      nextLevelPromotion: Bag.Summary.NextLevelPromotion?,
      currentOffer: Bag.Summary.CurrentOffer?
    ): PromoTip? {
      nextLevelPromotion
        ?.takeIf { !it.alias.isNullOrBlank() }
        ?.let {
          val discountPrice = it.discount.toPriceString(fractionDigits = FractionDigits.ZERO)
          val subPrice = it.gapAmount.toPriceString(fractionDigits = FractionDigits.ZERO)
          // Returning from inside let leaves fromBagSummary at once, so the current offer is never
          // checked when a next-level promotion qualifies.
          return PromoTip(
            it.alias ?: "",
            localizedString(R.string.bag_bag_promo_subtitle, discountPrice, subPrice)
              .multiSpansAnnotatedString(listOf(discountPrice, subPrice))
          )
        }

      currentOffer
        ?.takeIf { !it.alias.isNullOrBlank() }
        ?.let {
          val discountPrice = it.discount.toPriceString(fractionDigits = FractionDigits.ZERO)
          return PromoTip(
            it.alias ?: "",
            localizedString(R.string.bag_bag_discount_tip_text2, discountPrice)
              .annotatedString(discountPrice)
          )
        }

      return null
    }
  }
}
