package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.EventItemModel

internal object EventDiffCallback : DiffUtil.ItemCallback<EventItemModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: EventItemModel, newItem: EventItemModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: EventItemModel, newItem: EventItemModel) =
        oldItem == newItem
}
