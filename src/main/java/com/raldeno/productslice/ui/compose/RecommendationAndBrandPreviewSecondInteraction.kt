/*
 * Exit-interaction callback whose empty body ignores the given type, and the object-level
 * suppression covers that unused parameter.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.analytics.ExitInteraction

@Suppress("UNUSED_PARAMETER")
object RecommendationAndBrandPreviewSecondInteraction {
    @JvmStatic
    fun onInteraction(interactionType: ExitInteraction.InteractionType) {

    }
}
