/*
 * Builds a sales landing banner from a BannerComponent by trimming its narrows and converting each
 * hero banner into a collection entry. The result is null when fewer than two narrows exist or
 * when heroes is null.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.content.models.BannerComponent
import com.raldeno.pandakit.content.models.RichBanner

data class SalesLandingBannerWidget(
    val narrows: List<RichBanner>,
    val collections: List<BannerWidget>
) : SalesLandingUiModel {
    companion object {
        /**
         * return max number of 4 narrows.
         * we show minimum 2 narrows.
         */
        fun limitNarrows(narrows: List<RichBanner>?) =
            narrows?.let {
                // Four or more narrows keep the first four, two or three keep only the first two
                // (for example, 3 gives 2), and fewer than two yield null.
                when {
                    it.size >= 4 -> it.subList(0, 4)
                    it.size >= 2 -> it.subList(0, 2)
                    else -> null
                }
            }

        fun BannerComponent.fromBannerComponent(): SalesLandingBannerWidget? {
            val narrows = limitNarrows(this.narrows)
            return if (narrows != null) {
                // Null heroes make the whole widget null even when the narrows qualify.
                heros?.let { heroes ->
                    SalesLandingBannerWidget(narrows, heroes.map {
                        with(BannerWidget) { it.convert(true) }
                    })
                }
            } else {
                null
            }
        }
    }
}
