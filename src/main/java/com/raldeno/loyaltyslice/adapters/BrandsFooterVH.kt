/*
 * Binds the brands footer row by putting BrandFooter into the row's ComposeView with the model's
 * footer UI state and the shared actions.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandsFooterBinding
import com.raldeno.loyaltyslice.models.BottomSheetActions
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandsFooterUIModel
import com.raldeno.loyaltyslice.views.BrandFooter

class BrandsFooterVH(
    val binding: ViewLoyaltyCenterBrandsFooterBinding,
    val actions: BottomSheetActions
) : BottomSheetViewHolder(binding.root) {
    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)

        if (uiModel is BrandsFooterUIModel) {
            with(binding) {
                // setContent replaces any composition from an earlier binding, so a recycled
                // footer shows only the current model.
                composeView.setContent {
                    BrandFooter(footerUiState = uiModel.getFooterUiState(), action = actions)
                }
            }
        }
    }
}
