/*
 * Binds a section-title row whose root view is itself the text view, setting its text and a fixed
 * automation content description; other model types are ignored.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTitleBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTitleModel

internal class TaskCenterTitleVH(val binding: ItemTaskCenterTitleBinding) :
    TaskCenterVH(binding.root) {

    override fun bind(itemModel: TaskCenterItemModel) {
        itemModel as? TaskCenterTitleModel ?: return
        binding.root.run {
            text = itemModel.title
            setContentDesc(GamificationContentDescription.TV_TASK_TYPE_NAME.value)
        }
    }
}
