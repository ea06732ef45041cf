/*
 * Binds the brands header row by copying the model's title into its text view; other model types
 * leave the text unchanged.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterBrandsHeaderBinding
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.BrandsHeaderUIModel

class BrandsHeaderVH(
    val binding: ViewLoyaltyCenterBrandsHeaderBinding
) : BottomSheetViewHolder(binding.root) {
    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        super.bindModel(uiModel, position)

        if (uiModel is BrandsHeaderUIModel) {
            with(binding) {
                tvTitle.text = uiModel.title
            }
        }
    }
}
