/*
 * Decides for DiffUtil when two order detail rows are the same row and when their content has
 * changed. Header, PID entry and tracking subscription rows match on type alone, item rows on
 * merchant order id, and tip rows on title.
 */
package com.raldeno.orderslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.orderslice.models.OrderDetailItemModel
import com.raldeno.orderslice.models.OrderDetailModelType
import com.raldeno.orderslice.models.OrderDetailTipModel
import com.raldeno.orderslice.models.OrderDetailUIModel

internal class OrderDetailDiffCallback : DiffUtil.ItemCallback<OrderDetailUIModel>() {

    override fun areItemsTheSame(oldItem: OrderDetailUIModel, newItem: OrderDetailUIModel): Boolean {
        // Any two rows of one of these types match, so a changed row of that type is treated as an
        // update rather than a removal and an insertion.
        if (oldItem.type == OrderDetailModelType.HEADER && newItem.type == OrderDetailModelType.HEADER) {
            return true // always true as header item
        } else if (oldItem.type == OrderDetailModelType.PID_ENTRY &&
            newItem.type == OrderDetailModelType.PID_ENTRY
        ) {
            return true // always true as pid entry item
        } else if (oldItem.type == OrderDetailModelType.TRACKING_SUBSCRIPTION &&
            newItem.type == OrderDetailModelType.TRACKING_SUBSCRIPTION
        ) {
            return true // always true
        }

        return if (oldItem is OrderDetailItemModel && newItem is OrderDetailItemModel) {
            oldItem.merchantOrderId == newItem.merchantOrderId
        } else if (oldItem is OrderDetailTipModel && newItem is OrderDetailTipModel) {
            oldItem.title == newItem.title
        } else {
            // Mixed types, such as an item row against a tip row, never match.
            false
        }
    }

    /**
     * Relies on the equals of the OrderDetailUIModel subtypes, and unequal rows are rebound.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: OrderDetailUIModel, newItem: OrderDetailUIModel): Boolean {
        return oldItem == newItem
    }
}
