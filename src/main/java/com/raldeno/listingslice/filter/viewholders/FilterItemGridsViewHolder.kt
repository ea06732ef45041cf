/*
 * Binds a row that holds a nested grid RecyclerView of facet items. Each bind submits the model's
 * items to a lazily created adapter and re-adds the spacing decoration once the list is applied.
 * It then sets the item click listener and the span count, and records the model's id and
 * facetType in lastTag. The next bind compares against lastTag and empties the list first when
 * either value differs, so the new items go into an empty adapter instead of being compared with
 * another facet's items.
 */
package com.raldeno.listingslice.filter.viewholders

import androidx.recyclerview.widget.GridLayoutManager

import com.raldeno.appkit.ui.recycleview.itemdecoration.GridPaddingItemDecoration
import com.raldeno.appkit.ui.utils.onItemClick
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.databinding.ListItemFilterGridsBinding
import com.raldeno.listingslice.filter.adapters.FilterGridListAdapter
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemGridsViewHolder(
    private val binding: ListItemFilterGridsBinding
) : FilterItemViewHolder(binding.root) {

    init {
        // Item animations are turned off for the nested grid.
        binding.root.itemAnimator = null
    }

    /**
     * Created on first access, and creating it also attaches it to the RecyclerView, so the grid
     * gets its adapter at the first bind.
     */
    private val adapter: FilterGridListAdapter by lazy {
        FilterGridListAdapter().also {
            binding.root.setAdapter(it)
        }
    }

    /**
     * Item decoration for spacing items in RecyclerView.
     */
    private val itemDecoration: GridPaddingItemDecoration by lazy {
        GridPaddingItemDecoration(
            binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_S),
            binding.root.context.resources.getDimensionPixelSize(R.dimen.spacing_S)
        )
    }

    /**
     * Null until the first bind, so the first bind never clears the list.
     */
    private var lastTag: Tag? = null

    override fun bind(uiModel: FilterItemUIModel) {
        if (uiModel !is FilterItemGridsModel) {
            return
        }
        if (
            lastTag?.let {
                uiModel.id != it.id ||
                    uiModel.facetType != it.facetType
            } == true
        ) {
            /**
             * Force to clear items when the id or facetType differs from the last bound one.
             */
            adapter.submitList(null)
        }
        /**
         * Remove the item decoration before adding it again so that it is not applied twice.
         */
        adapter.submitList(uiModel.items) {
            binding.root.run {
                removeItemDecoration(itemDecoration)
                addItemDecoration(itemDecoration)
            }
        }
        binding.root.onItemClick(uiModel.itemClickListener)
        when (val layoutManager = binding.root.layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanCount = uiModel.spanCount
            }
        }
        lastTag = Tag(uiModel.id, uiModel.facetType)
    }

    data class Tag(val id: String?, val facetType: SearchResult.Facet.Type)
}
