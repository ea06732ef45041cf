/*
 * Supplies an exit interaction callback that ignores the interaction type it receives.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.analytics.ExitInteraction

internal object HideRecommendationPreviewExitInteraction : (ExitInteraction.InteractionType) -> Unit {

    override fun invoke(interactionType: ExitInteraction.InteractionType) = Unit
}
