/*
 * Sealed base for task-center rows; the default bind ignores its model, and subclasses override
 * it.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel

internal sealed class TaskCenterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(itemModel: TaskCenterItemModel) {}
}
