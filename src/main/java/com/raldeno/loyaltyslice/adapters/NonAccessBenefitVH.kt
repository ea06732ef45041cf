/*
 * Binds a NonAccessBenefitModel. It sets the title, hides the divider for private clients while
 * keeping its space, and fills the nested list through a new BenefitAdapter on each bind.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.core.view.isInvisible
import com.raldeno.loyaltyslice.databinding.ViewBenefitBinding
import com.raldeno.loyaltyslice.models.NonAccessBenefitModel
import com.raldeno.loyaltyslice.models.NonAccessModel

internal class NonAccessBenefitVH(val binding: ViewBenefitBinding) : NonAccessViewHolder(binding.root) {

    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        (uiModel as? NonAccessBenefitModel)?.let {
            binding.tvBenefitTitle.setText(it.title)
            binding.divider.isInvisible = it.isPrivateClient

            val benefitAdapter = BenefitAdapter(actions)
            binding.rvBenefit.adapter = benefitAdapter
            benefitAdapter.submitList(it.benefits)
        }
    }
}
