/*
 * Turns an ExclusiveBrands payload into a zone item for display, keeping at most the first four
 * brands and attaching the given gender type.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType

data class ExclusiveBrandsUiState(
    override val title: String?,
    val items: List<ExclusiveBrandUiState>? = null,
    val genderType: GenderType? = null,
) : ExclusiveZoneItemUiState(title) {

    companion object {
        /**
         * A null items list stays null rather than becoming empty, and six brands give four tiles.
         */
        fun fromExclusiveBrands(item: ExclusiveBrands, genderType: GenderType?): ExclusiveBrandsUiState {
            return ExclusiveBrandsUiState(
                title = item.title,
                items = item.items?.take(4)?.map { ExclusiveBrandUiState.fromCellItem(it) },
                genderType = genderType,
            )
        }
    }
}
