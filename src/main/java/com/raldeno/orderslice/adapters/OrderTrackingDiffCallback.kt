package com.raldeno.orderslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.orderslice.models.TrackingBase
import com.raldeno.orderslice.models.TrackingItem

/**
 * The header row is one stable row; timeline rows are the same row when date and title match.
 */
internal class OrderTrackingDiffCallback : DiffUtil.ItemCallback<TrackingBase>() {
    override fun areItemsTheSame(oldItem: TrackingBase, newItem: TrackingBase): Boolean =
        oldItem.type == newItem.type &&
            (oldItem !is TrackingItem || newItem !is TrackingItem || (oldItem.date == newItem.date && oldItem.title == newItem.title))

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: TrackingBase, newItem: TrackingBase): Boolean = oldItem == newItem
}
