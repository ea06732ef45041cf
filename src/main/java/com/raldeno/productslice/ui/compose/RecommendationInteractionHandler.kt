/*
 * Works like the brand story handler but for recommendations: it passes the exit interaction type
 * to openPLP, tagged with PDPModule.RECOMMENDATION.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class RecommendationInteractionHandler(private val viewModel: ProductDetailViewModel) :
    Function1<ExitInteraction.InteractionType, Unit> {
    override fun invoke(interActionType: ExitInteraction.InteractionType) {
        viewModel.openPLP(PDPModule.RECOMMENDATION, interActionType)
    }
}
