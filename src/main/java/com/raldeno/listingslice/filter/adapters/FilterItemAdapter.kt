package com.raldeno.listingslice.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.listingslice.databinding.ListFooterFilterSeparatorBinding
import com.raldeno.listingslice.databinding.ListHeaderFilterPageFolderBinding
import com.raldeno.listingslice.databinding.ListHeaderFilterPageFolderSubBinding
import com.raldeno.listingslice.databinding.ListHeaderFilterPageSizeBinding
import com.raldeno.listingslice.databinding.ListHeaderFilterPageTitleBinding
import com.raldeno.listingslice.databinding.ListItemFilterFoldToogleBinding
import com.raldeno.listingslice.databinding.ListItemFilterGridsBinding
import com.raldeno.listingslice.databinding.ListItemFilterInputRangeBinding
import com.raldeno.listingslice.databinding.ListItemFilterSearchBinding
import com.raldeno.listingslice.databinding.ListItemFilterViewMoreBinding
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.viewholders.FilterItemFoldToggleViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemFoldableHeaderViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemFoldableSizeHeaderViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemFoldableSubHeaderViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemGridsViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemHeaderViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemInputRangeViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemSearchBarViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemSeparatorViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemViewHolder
import com.raldeno.listingslice.filter.viewholders.FilterItemViewMoreViewHolder

/**
 * The filter page's list: each model's viewType picks its holder, and the models' own
 * isSameItem/isSameContent drive the diff.
 */
internal class FilterItemAdapter :
    ListAdapter<FilterItemUIModel, FilterItemViewHolder>(FilterItemUIModel.diffUtilCallback) {

    override fun getItemViewType(position: Int) = getItem(position).viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (FilterItemViewType.entries[viewType]) {
            FilterItemViewType.HEADER ->
                FilterItemHeaderViewHolder(ListHeaderFilterPageTitleBinding.inflate(inflater, parent, false))
            FilterItemViewType.FOLDABLE_HEADER ->
                FilterItemFoldableHeaderViewHolder(ListHeaderFilterPageFolderBinding.inflate(inflater, parent, false))
            FilterItemViewType.SIZE_HEADER ->
                FilterItemFoldableSizeHeaderViewHolder(ListHeaderFilterPageSizeBinding.inflate(inflater, parent, false))
            FilterItemViewType.FOLDABLE_SUB_HEADER ->
                FilterItemFoldableSubHeaderViewHolder(ListHeaderFilterPageFolderSubBinding.inflate(inflater, parent, false))
            FilterItemViewType.GRIDS ->
                FilterItemGridsViewHolder(ListItemFilterGridsBinding.inflate(inflater, parent, false))
            FilterItemViewType.SEPARATOR ->
                FilterItemSeparatorViewHolder(ListFooterFilterSeparatorBinding.inflate(inflater, parent, false))
            FilterItemViewType.SEARCH_BAR ->
                FilterItemSearchBarViewHolder(ListItemFilterSearchBinding.inflate(inflater, parent, false))
            FilterItemViewType.VIEW_MORE ->
                FilterItemViewMoreViewHolder(ListItemFilterViewMoreBinding.inflate(inflater, parent, false))
            FilterItemViewType.INPUT_RANGE ->
                FilterItemInputRangeViewHolder(ListItemFilterInputRangeBinding.inflate(inflater, parent, false))
            FilterItemViewType.FOLD_TOOGLE ->
                FilterItemFoldToggleViewHolder(ListItemFilterFoldToogleBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: FilterItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
