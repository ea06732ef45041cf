/*
 * Binds a list of string pairs, each shown as a key and a value by MeasurementPropertyViewHolder.
 * It passes the fixed column given at construction to every holder, so their content descriptions
 * name the parent row.
 */
package com.raldeno.productslice.adapter.size

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.productslice.databinding.ListItemSizeMeasurementPairBinding

class MeasurementPropertyAdapter(val column: Int) : ListAdapter<Pair<String, String>, MeasurementPropertyViewHolder>(
    MeasurementCallback
) {
    override fun onBindViewHolder(holder: MeasurementPropertyViewHolder, position: Int) {
        holder.bind(getItem(position), column)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementPropertyViewHolder =
        MeasurementPropertyViewHolder(ListItemSizeMeasurementPairBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Pairs with the same key are the same item, so a changed value under an unchanged key rebinds
     * that row in place instead of replacing it.
     */
    object MeasurementCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
            oldItem.first == newItem.first

        override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean =
            oldItem == newItem
    }
}
