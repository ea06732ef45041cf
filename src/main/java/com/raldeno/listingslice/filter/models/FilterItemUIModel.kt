/*
 * Defines the common shape of each filter row model and the single DiffUtil callback that compares
 * rows through it.
 */
package com.raldeno.listingslice.filter.models

import androidx.recyclerview.widget.DiffUtil

import com.raldeno.listingslice.filter.adapters.FilterItemViewType

sealed class FilterItemUIModel {

    abstract val viewType: FilterItemViewType

    abstract fun isSameItem(item: FilterItemUIModel): Boolean

    abstract fun isSameContent(item: FilterItemUIModel): Boolean

    companion object {
        /**
         * Returns the same shared callback on each read. DiffUtil calls areContentsTheSame only
         * after areItemsTheSame returned true, so isSameContent runs only for pairs that
         * isSameItem has already matched.
         */
        val diffUtilCallback: DiffUtil.ItemCallback<FilterItemUIModel>
            get() = diffUtilCallBack

        private val diffUtilCallBack = object : DiffUtil.ItemCallback<FilterItemUIModel>() {
            override fun areItemsTheSame(oldItem: FilterItemUIModel, newItem: FilterItemUIModel) =
                oldItem.isSameItem(newItem)

            override fun areContentsTheSame(
                oldItem: FilterItemUIModel,
                newItem: FilterItemUIModel
            ) = oldItem.isSameContent(newItem)
        }
    }
}
