/*
 * Binds a brand row by putting BrandItemView into the row's ComposeView, built from the model's
 * brand UI state and internal index, with the view model's actions for its events.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.views.BrandItemView

class BrandVH(
    val binding: ViewLoyaltyCenterBrandBinding,
    val actions: BottomSheetActions
) : BottomSheetViewHolder(binding.root) {
    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)

        // Other model types are only recorded by the base class, and the composition from the
        // previous binding stays.
        if (uiModel is BrandItemUIModel) {
            with(binding) {
                composeView.setContent {
                    BrandItemView(
                        uiState = uiModel.toBrandUiState(),
                        index = uiModel.internalIndex,
                        action = actions
                    )
                }
            }
        }
    }
}
