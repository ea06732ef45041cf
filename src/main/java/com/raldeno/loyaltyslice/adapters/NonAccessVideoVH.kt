/*
 * Shows the benefits of a NonAccessVideoModel through the NonAccessVideoView composable; models of
 * any other type leave the holder unchanged.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewNonAccessVideoBinding
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessVideoModel
import com.raldeno.loyaltyslice.views.NonAccessVideoView

class NonAccessVideoVH(private val binding: ViewNonAccessVideoBinding) :
    NonAccessViewHolder(binding.root) {
    override fun bind(
        uiModel: NonAccessModel,
        actions: NonAccessActions
    ) {
        if (uiModel is NonAccessVideoModel) {
            binding.composeView.setContent {
                NonAccessVideoView(uiModel.benefits)
            }
        }
    }
}
