/*
 * Tells RecyclerView's DiffUtil how to match and compare task reward rows when a new list arrives.
 * areItemsTheSame decides by subtype and key whether two rows are the same entry, and
 * areContentsTheSame, asked for matched pairs, decides whether that row must be rebound.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardFooterUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardOrderUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardTitleUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel

internal class TaskRewardDiffCallback : DiffUtil.ItemCallback<TaskRewardUIModel>() {
    override fun areContentsTheSame(
        oldItem: TaskRewardUIModel,
        newItem: TaskRewardUIModel
    ): Boolean {
        // Relies on the models' equals, so a change in any property that equals compares causes a
        // rebind.
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: TaskRewardUIModel,
        newItem: TaskRewardUIModel
    ): Boolean {
        // Rows of different subtypes never match, so a title replaced by a footer at the same
        // position is handled as a removal plus an insertion.
        return when {
            oldItem is TaskRewardTitleUIModel && newItem is TaskRewardTitleUIModel -> {
                oldItem.rewardEntryId == newItem.rewardEntryId
            }
            oldItem is TaskRewardOrderUIModel && newItem is TaskRewardOrderUIModel -> {
                oldItem.rewardOrderId == newItem.rewardOrderId
            }
            oldItem is TaskRewardFooterUIModel && newItem is TaskRewardFooterUIModel -> {
                // Footers have no id here, so the tip text is used as the key, and two footers
                // with the same tip count as the same row.
                oldItem.tip == newItem.tip
            }
            else -> false
        }
    }
}
