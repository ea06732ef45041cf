/*
 * Lists a task's requirement items, creating one requirement holder per row with the shared
 * progress and hint callbacks. Items are matched by id and rebound when any field differs, so a
 * progress change on the same requirement updates its row in place.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterRequirementsBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel.RequirementItem

private val diff = object : DiffUtil.ItemCallback<RequirementItem>() {
    override fun areItemsTheSame(oldItem: RequirementItem, newItem: RequirementItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RequirementItem, newItem: RequirementItem) = oldItem == newItem
}

internal class TaskCenterRequirementsAdapter(
    val progressAction: TaskCenterRequirementProgressAction,
    val hintAction: TaskCenterRequirementHintAction,
) : ListAdapter<RequirementItem, TaskCenterRequirementVH>(diff) {

    override fun onBindViewHolder(holder: TaskCenterRequirementVH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCenterRequirementVH {
        val binding = ItemTaskCenterRequirementsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every row gets the same callback instances, so one progressScale applies to all
        // requirements in the list.
        return TaskCenterRequirementVH(binding, progressAction, hintAction)
    }
}
