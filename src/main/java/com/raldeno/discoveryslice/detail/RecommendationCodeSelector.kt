/*
 * Selects a recommendation's code, for use wherever a plain function from model to key is needed.
 */
package com.raldeno.discoveryslice.detail

import com.raldeno.discoveryslice.detail.data.RecommendationUiModel

internal object RecommendationCodeSelector {
    fun codeOf(
        it: RecommendationUiModel,
    ): String {
        return it.code
    }
}
