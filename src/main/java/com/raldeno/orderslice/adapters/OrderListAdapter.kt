/*
 * Pages order list items into rows. It inflates one list item binding per view holder and hands
 * each paged item to the holder's bind, where the item may be a null placeholder.
 */
package com.raldeno.orderslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.orderslice.databinding.ViewOrderListItemBinding
import com.raldeno.orderslice.models.OrderItem

class OrderListAdapter : PagingDataAdapter<OrderItem, OrderListViewHolder>(diffCallbacks) {

    companion object {

        /**
         * Rows are matched by orderId and rebound only when the items are not equal, so a changed
         * order with the same id updates its existing row.
         */
        private val diffCallbacks = object : DiffUtil.ItemCallback<OrderItem>() {
            override fun areContentsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: OrderItem, newItem: OrderItem): Boolean {
                return oldItem.orderId == newItem.orderId
            }
        }
    }

    override fun onBindViewHolder(holder: OrderListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListViewHolder {
        val viewBinding = ViewOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderListViewHolder(viewBinding)
    }
}
