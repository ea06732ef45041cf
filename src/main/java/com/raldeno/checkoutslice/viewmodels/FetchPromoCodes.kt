/*
 * Loads the promo code list and personal promotions in parallel, then pairs them with
 * availablePromos. It stores the pair count and the access promo codes on the view model. It then
 * writes both into the first Promotion item of the item list and posts that item's index so the
 * row can be refreshed. Any exception is logged and not rethrown.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.promo.MyPromotion
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.checkoutslice.models.DataItem
import com.raldeno.checkoutslice.models.ItemBehavior
import com.raldeno.checkoutslice.models.availablePromos
import com.raldeno.pandakit.uimodel.isAccessPromo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CheckoutViewModel.fetchPromoCodes(scope: CoroutineScope) {
    try {
        // Promo code list and personal promotions are loaded in parallel
        val fetchCoupons = listOf(
            scope.async { loadPromoCodeList() },
            scope.async { fetchMyPromotion() }
        ).awaitAll()
        // awaitAll returns one untyped list, so each result is cast safely; a failed cast gives
        // null rather than throwing.
        val availablePromoPair =
            (fetchCoupons.first() as? List<PromoCode>).availablePromos((fetchCoupons.last() as? MyPromotion)?.entries)
        // A null pair list counts as zero promotions.
        promotionCount = availablePromoPair?.size ?: 0
        // Only pairs flagged as access promos contribute codes, and pairs without a promocode are
        // dropped.
        promoCodes = availablePromoPair?.filter { it.second.isAccessPromo }?.mapNotNull { it.first.promocode }
        mutableItemList.firstOrNull { it is DataItem.Promotion }?.let { promotion ->
            val index = mutableItemList.indexOf(promotion)
            (promotion as DataItem.Promotion).apply {
                promoCount = promotionCount
                accessPromos = promoCodes
            }
            // The posted index tells observers which row changed.
            itemBehaviorEvent.postValue(Event(ItemBehavior(index)))
        }
    } catch (e: Exception) {
        Logger.error("Failed to fetch promo codes when checkout", e)
    }
}
