/*
 * Binds a touch-point row: title, banner image with a placeholder, and a banner click reported to
 * the task action. The listener is replaced on every bind, so a recycled holder reports the model
 * it now shows.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.appkit.ui.utils.load
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTouchPointBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTouchPointModel

internal class TaskCenterTouchPointVH(
    val binding: ItemTaskCenterTouchPointBinding,
    private val taskAction: TaskCenterTaskAction
) : TaskCenterVH(binding.root) {

    override fun bind(itemModel: TaskCenterItemModel) {
        super.bind(itemModel)
        itemModel as? TaskCenterTouchPointModel ?: return
        binding.tvTitle.text = itemModel.title
        binding.ivBanner.load(itemModel.imageUrl) {
            placeholder(R.drawable.bg_fill6)
        }
        binding.ivBanner.setOnClickListener {
            taskAction.onTouchPointClick(itemModel)
        }
    }
}
