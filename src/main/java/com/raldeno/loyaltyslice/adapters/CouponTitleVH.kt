/*
 * Header holder in the coupon list: the binding root is the text view itself and shows the title
 * of a CouponTitleUIModel. Any other model type leaves the existing text in place.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewLoyaltyCenterCouponTitleBinding
import com.raldeno.loyaltyslice.models.BottomSheetUIModel
import com.raldeno.loyaltyslice.models.CouponTitleUIModel

class CouponTitleVH(private val binding: ViewLoyaltyCenterCouponTitleBinding) :
    BottomSheetViewHolder(binding.root) {

    override fun bindModel(uiModel: BottomSheetUIModel, position: Int) {
        // Runs before the type check, so the base holder records every model, even one this holder
        // does not display.
        super.bindModel(uiModel, position)
        (uiModel as? CouponTitleUIModel)?.let {
            binding.root.text = it.title
        }
    }
}
