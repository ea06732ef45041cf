/*
 * Shows reward rows whose view type is each item's resId, a layout resource that also picks the
 * holder. Title, order and footer layouts map to their own holders, and only the order holder
 * receives the action. A resId outside these three makes onCreateViewHolder throw
 * IllegalStateException.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ItemRewardFooterBinding
import com.raldeno.loyaltyslice.databinding.ItemRewardOrderBinding
import com.raldeno.loyaltyslice.databinding.ItemRewardTitleBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardAction

internal class TaskRewardAdapter(
    private val action: TaskRewardAction
) : ListAdapter<TaskRewardUIModel, TaskRewardVH>(TaskRewardDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // The layout id returned here arrives in onCreateViewHolder as viewType and is matched
        // there.
        return getItem(position).resId
    }

    override fun onBindViewHolder(holder: TaskRewardVH, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TaskRewardVH {
        return when (viewType) {
            R.layout.item_reward_title -> {
                TaskRewardTitleVH(ItemRewardTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            R.layout.item_reward_order -> {
                TaskRewardOrderVH(ItemRewardOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false), action)
            }
            R.layout.item_reward_footer -> {
                TaskRewardFooterVH(ItemRewardFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> throw IllegalStateException()
        }

    }
}
