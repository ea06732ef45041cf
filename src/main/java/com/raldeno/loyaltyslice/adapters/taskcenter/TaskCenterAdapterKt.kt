/*
 * Decides how task center items match across list updates: per-type identity in areItemsTheSame,
 * full equality in areContentsTheSame.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTitleModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTouchPointModel

internal val diffUtil = object : DiffUtil.ItemCallback<TaskCenterItemModel>() {
    override fun areItemsTheSame(
        oldItem: TaskCenterItemModel,
        newItem: TaskCenterItemModel,
    ): Boolean {
        // Titles match by titleId and tasks by itemId, so an edited task keeps its row and is only
        // rebound; touch points compare by full equality, so any change makes them a new item.
        // Other pairs match when they share a class.
        return when {
            oldItem is TaskCenterTitleModel && newItem is TaskCenterTitleModel ->
                oldItem.titleId == newItem.titleId
            oldItem is TaskCenterTaskModel && newItem is TaskCenterTaskModel ->
                oldItem.itemId == newItem.itemId
            oldItem is TaskCenterTouchPointModel && newItem is TaskCenterTouchPointModel ->
                oldItem == newItem
            else -> oldItem::class.java == newItem::class.java
        }
    }

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(
        oldItem: TaskCenterItemModel,
        newItem: TaskCenterItemModel,
    ): Boolean {
        return oldItem == newItem
    }
}
