/*
 * Renders the mixed task center list by picking a view holder from each item's layout resource id.
 * getItemViewType returns the item's layoutResId, and onCreateViewHolder switches on that same id
 * to inflate the matching binding and wrap it in a holder. Holders that need them also get the
 * progress and task callbacks. Binding is handed to each holder's bind, and recycled task holders
 * have their timer cancelled before reuse.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.appkit.logger.Logger
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.HeaderTaskCenterStaticInfoBinding
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTaskBinding
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTitleBinding
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTouchPointBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel

internal class TaskCenterAdapter(
    val progressAction: TaskCenterRequirementProgressAction,
    val taskAction: TaskCenterTaskAction,
) :
    ListAdapter<TaskCenterItemModel, TaskCenterVH>(diffUtil) {

    override fun onBindViewHolder(holder: TaskCenterVH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCenterVH {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a layout resource id, so each branch must match a layoutResId that some
        // model returns; any other id is logged and gets a bare, empty View.
        return when (viewType) {
            R.layout.header_task_center_static_info -> {
                val binding = HeaderTaskCenterStaticInfoBinding.inflate(inflater, parent, false)
                TaskCenterStaticInfoVH(binding)
            }
            R.layout.item_task_center_touch_point -> {
                val binding = ItemTaskCenterTouchPointBinding.inflate(inflater, parent, false)
                TaskCenterTouchPointVH(binding, taskAction)
            }
            R.layout.item_task_center_title -> {
                val binding = ItemTaskCenterTitleBinding.inflate(inflater, parent, false)
                TaskCenterTitleVH(binding)
            }
            R.layout.item_task_center_task -> {
                val binding = ItemTaskCenterTaskBinding.inflate(inflater, parent, false)
                TaskCenterTaskVH(binding, progressAction, taskAction)
            }
            else -> {
                Logger.debug("Unsupported view type, $viewType")
                FallbackVH(View(parent.context))
            }
        }
    }

    override fun onViewRecycled(holder: TaskCenterVH) {
        super.onViewRecycled(holder)
        // Only task holders own a timer; cancelling it here stops it from running on a holder that
        // is about to be rebound to another item.
        if (holder is TaskCenterTaskVH) {
            holder.cancelTimer()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutResId
    }
}
