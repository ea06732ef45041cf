/*
 * Binds the title row of the task reward list by loading the reward icon from imgUrl, setting the
 * title text and giving the name view its content description key. Models of other subtypes leave
 * the view unchanged.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.appkit.ui.utils.load
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ItemRewardTitleBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardTitleUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel
import com.raldeno.pandakit.automation.setupContentDescription

class TaskRewardTitleVH(
    val binding: ItemRewardTitleBinding
) : TaskRewardVH(binding.root) {
    override fun onBind(model: TaskRewardUIModel) {
        super.onBind(model)
        if (model is TaskRewardTitleUIModel) {
            binding.ivRewardIcon.load(model.imgUrl)
            binding.tvRewardName.setText(model.title)

            setupContentDescription(binding.tvRewardName to GamificationContentDescription.TV_TASK_TYPE_NAME)
        }
    }
}
