/*
 * Builds a promo tip from the shared bag reference's summary and publishes it, then reports a
 * partial-selection analytics event for the last selected product.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.models.PromoTip
import kotlin.jvm.internal.Ref

internal class BagItemPromoUpdater(
    private val bagRef: Ref.ObjectRef<Bag?>,
    private val model: BagViewModel
) {
    fun updatePromoTip() {
        val promo = bagRef.element?.bagSummary?.nextLevelPromotion
        // Only the first current offer is used, and a missing bag or summary passes null values
        // on.
        val offer = bagRef.element?.bagSummary?.currentOffers?.firstOrNull()
        val promoTip = PromoTip.fromBagSummary(promo, offer)
        model.promoTip.postValue(promoTip)
        model.lastSelectedProductId?.let { bagItemId ->
            model.analytics_onPartlySelection(
                bagItemId,
                content = promoTip?.let { "${it.title}${it.subTitle}" } // flatten the strings
            )
            // Clearing the id stops the analytics event from firing again on the next update.
            model.lastSelectedProductId = null
        }
    }
}
