/*
 * Shows CategoryMenu tabs in a RecyclerView and diffs submitted lists through MenuDiffCallback.
 * Every bind passes the single CategoryPageActions given at construction, so any tapped row
 * reports its position to the same handler.
 */
package com.raldeno.categoryslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemMenuBinding

internal class MenuAdapter(private val actions: CategoryPageActions) : ListAdapter<CategoryMenu, MenuViewHolder>(MenuDiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder = MenuViewHolder(
        ListItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.bind(getItem(position), actions)
    }
}
