/*
 * Base holder for bag list rows: binding stores the item's tag on the row view, or null when the
 * item is null.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.bagslice.models.BagItemUIModel

open class BaseBagViewHolder(itemView: View) : BaseViewHolder<BagItemUIModel>(itemView) {
    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        view.tag = item?.tag
    }
}
