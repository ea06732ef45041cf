package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.bag.Bag
import com.raldeno.bagslice.models.PromoTip
import kotlin.jvm.internal.Ref

internal class BagItemPromoUpdater(
    private val bagRef: Ref.ObjectRef<Bag?>,
    private val model: BagViewModel
) {
    fun updatePromoTip() {
        val promo = bagRef.element?.summary?.nextLevelPromotion
        // Only the first current offer feeds the tip. A missing bag or summary leaves both promo
        // and offer null.
        val offer = bagRef.element?.summary?.currentOffers?.firstOrNull()
        val promoTip = PromoTip.fromBagSummary(promo, offer)
        model.promoTip.p(promoTip)
        model.partlySelectionId?.let { bagItemId ->
            model.analytics_onPartlySelection(
                bagItemId,
                target = promoTip?.let { "${it.title}${it.subTitle}" } // flatten the strings
            )
            // Cleared after reporting, so each partial selection is tracked only once.
            model.partlySelectionId = null
        }
    }
}
