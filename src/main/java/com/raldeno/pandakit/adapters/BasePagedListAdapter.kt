package com.raldeno.pandakit.adapters

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider

/**
 * Base Adapter for recyclerView
 * For the data which is loaded by PagingDataAdapter
 * It can support multiple [BaseViewHolder]
 * And it separates the responsibilities of [BaseViewHolder] to each [ViewHolderProvider]
 * [ViewHolderProvider] will create specific [BaseViewHolder] and decide if the [BaseViewHolder] is bound to the specific data.
 *
 * [ViewHolderProvider]s will be stored in the SparseArray, for the getItemViewType and createViewHolder
 */
open class BasePagedListAdapter<T : Any>(diffConfig: DiffUtil.ItemCallback<T>) :
	PagingDataAdapter<T, BaseViewHolder<T>>(diffConfig) {
	/**
	 * It will be used when onCreateViewHolder
	 * The key is the viewType
	 * Value is a specific viewHolderProvider for this type.
	 */
	private val viewHolderProviders: SparseArray<ViewHolderProvider<T>> =
		SparseArray<ViewHolderProvider<T>>()

	fun itemAt(position: Int): T? = getItem(position)

	override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
		val view: View = holder.itemView
		// The item may be null, so bindItem must accept a null item.
		val item = getItem(position)
		holder.bindItem(view, item, position)
	}

	/**
	 * viewType is a key assigned by addViewHolderProvider and returned by getItemViewType.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
		viewHolderProviders[viewType].createViewHolder(parent)

	// Add one more Provider to viewHolderProviders
	fun addViewHolderProvider(holderProvider: ViewHolderProvider<T>) {
		// Keys follow insertion order (0, 1, 2, ...), so the first provider added gets view type
		// 0.
		viewHolderProviders.append(viewHolderProviders.size(), holderProvider)
	}

	/**
	 * Providers are checked in insertion order and the first match wins; returns -1 when no
	 * provider accepts the item.
	 */
	override fun getItemViewType(position: Int): Int {
		// Get the item type that should display at this position
		for (i in 0 until viewHolderProviders.size()) {
			val key = viewHolderProviders.keyAt(i)
			val viewHolderProvider: ViewHolderProvider<T> = viewHolderProviders.valueAt(i)
			if (viewHolderProvider.isItemBoundToView(getItem(position))) {
				return key
			}
		}
		return -1
	}

}
