/*
 * Base for every filter list holder; each subclass fills its view from a FilterItemUIModel in
 * bind.
 */
package com.raldeno.listingslice.filter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal abstract class FilterItemViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    abstract fun bind(uiModel: FilterItemUIModel)
}
