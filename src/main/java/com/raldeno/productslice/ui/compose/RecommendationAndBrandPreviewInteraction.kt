/*
 * No-op exit-interaction callback that takes an interaction type, ignores it and returns Unit.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.analytics.ExitInteraction

object RecommendationAndBrandPreviewInteraction {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun onInteraction(interactionType: ExitInteraction.InteractionType) = Unit
}
