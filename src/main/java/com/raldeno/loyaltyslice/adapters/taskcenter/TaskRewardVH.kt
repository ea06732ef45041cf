/*
 * Base holder for every task reward row; since it is sealed, its subclasses must sit in this
 * package and module, and its empty onBind lets subclasses call super safely.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel

sealed class TaskRewardVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onBind(model: TaskRewardUIModel) {
    }
}
