/*
 * Base holder; bindItem gets the item view, item and position, and does nothing by default.
 */
package com.raldeno.appkit.ui.recycleview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bindItem(view: View, item: T?, position: Int) {

    }
}
