package com.raldeno.checkoutslice.models

import com.raldeno.appservice.promo.Entry
import com.raldeno.appservice.promo.PromoCode

// Pairs every unused, unexpired promo code with the first promotion sharing its id.
fun List<PromoCode>?.availablePromos(promotions: List<Entry>?): List<Pair<PromoCode, Entry>>? {
  // A null used flag counts as unused and a null dateTo as unexpired. A null promotions list drops
  // every code.
  return this?.filter { promoCode -> promoCode.used != true && promoCode.dateTo?.isAfterNow != false }
    ?.mapNotNull { promoCode ->
      promotions?.distinctBy { promo -> promo.id }?.firstOrNull { promo -> promo.id == promoCode.promotionId }
          ?.let { promotion -> promoCode to promotion }
    }
}
