/*
 * Keeps a diffed list for a RecyclerView and picks each row's view type from registered providers.
 * Each edit method copies currentList, changes the copy and passes it to submitList. ListAdapter
 * then diffs the new list and runs the optional callback once it is committed. getItemViewType
 * asks the providers, in registration order, which one claims an item, and onCreateViewHolder
 * builds the holder through the provider stored under that key.
 */
package com.raldeno.appkit.ui.recycleview

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

open class BaseListAdapter<T> : ListAdapter<T, BaseViewHolder<T>> {
    /**
     * Keyed by registration index, and that key is also the view type that getItemViewType
     * returns.
     */
    val viewHolderProviders = SparseArray<ViewHolderProvider<T>>()

    constructor(diffConfig: DiffUtil.ItemCallback<T>) : super(diffConfig)

    open fun addItem(item: T, position: Int, commitCallback: Runnable? = null) {
        // position may equal size, which appends; any other out-of-range position is ignored. A
        // fresh copy is needed because ListAdapter ignores a resubmitted identical list instance.
        if (position >= 0 && position <= currentList.size) {
            submitList(currentList.toMutableList().apply {
                add(position, item)
            }, commitCallback)
        }
    }

    open fun submitItems(items: List<T>?) {
        // An equal list would diff to no changes, so every row is rebound instead; null goes to
        // submitList, which clears the list.
        if (items != null && items == currentList) {
            notifyDataSetChanged()
        } else {
            submitList(items)
        }
    }

    open fun addMoreItems(items: List<T>?, commitCallback: Runnable? = null) {
        items?.let {
            // Null and empty input leave the list untouched; otherwise the items are appended
            // after the current last row.
            if (it.isEmpty()) return
            submitList(currentList.toMutableList().apply {
                addAll(it)
            }, commitCallback)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val item = getItem(position)
        holder.bindItem(holder.itemView, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val viewHolderProvider = viewHolderProviders.get(viewType)

        return viewHolderProvider.createViewHolder(parent)
    }

    /**
     * A provider may bind a subtype of T: it is asked only for the items it claims through
     * isItemBoundToView.
     */
    @Suppress("UNCHECKED_CAST")
    fun registerViewHolderProvider(holderProvider: ViewHolderProvider<out T>) {
        viewHolderProviders.append(viewHolderProviders.size(), holderProvider as ViewHolderProvider<T>)
    }

    open fun removeItem(position: Int, commitCallback: Runnable? = null) {
        if (position >= 0 && position < currentList.size) {
            submitList(currentList.toMutableList().apply {
                removeAt(position)
            }, commitCallback)
        }
    }

    open fun removeItem(item: T?, commitCallback: Runnable? = null) {
        if (currentList.contains(item)) {
            submitList(currentList.toMutableList().apply {
                remove(item)
            }, commitCallback)
        }
    }
    
    /**
     * Rebinds the row at position from its current item without changing the list.
     */
    open fun refreshItem(position: Int){
        notifyItemChanged(position)
    }

    open fun updateItem(item: T, position: Int, commitCallback: Runnable? = null) {
        if (position >= 0 && position < currentList.size) {
            submitList(currentList.toMutableList().apply {
                set(position, item)
            }, commitCallback)
        }
    }

    open fun updateItem(oldItem: T, newItem: T, commitCallback: Runnable? = null) {
        // indexOf uses equals and finds the first match; nothing changes when oldItem is absent.
        val index = currentList.indexOf(oldItem)
        if (index >= 0) {
            submitList(currentList.toMutableList().apply {
                set(index, newItem)
            }, commitCallback)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val providerCount = viewHolderProviders.size()
        var identity = -1
        // Keys run 0..n-1 in registration order, so the earliest provider that claims the item
        // wins, and -1 is returned when none claims it. Example: if providers A and then B both
        // claim an item, the type is 0.
        for (i in 0..providerCount - 1) {
            val key = viewHolderProviders.keyAt(i)
            val value = viewHolderProviders.valueAt(i)
            if (value.isItemBoundToView(getItem(position))) {
                identity = key
                break
            }
        }

        return identity
    }
}
