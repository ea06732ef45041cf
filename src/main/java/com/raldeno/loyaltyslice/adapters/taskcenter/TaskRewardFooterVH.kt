/*
 * Binds the footer row of the task reward list by putting the model's tip into its text view; any
 * other model type leaves the view unchanged.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.loyaltyslice.databinding.ItemRewardFooterBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardFooterUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel

class TaskRewardFooterVH(
    val binding: ItemRewardFooterBinding
) : TaskRewardVH(binding.root) {
    override fun onBind(model: TaskRewardUIModel) {
        super.onBind(model)
        if (model is TaskRewardFooterUIModel) {
            binding.text.setText(model.tip)
        }
    }
}
