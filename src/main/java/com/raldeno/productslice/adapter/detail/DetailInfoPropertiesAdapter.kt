/*
 * Shows a fixed list of property rows: the adapter holds the key-value pairs and hands the whole
 * list, with each row's position, to DetailInfoPropertiesViewHolder, which does all the per-row
 * binding.
 */
package com.raldeno.productslice.adapter.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.productslice.databinding.ListItemDetailInfoPropertiesBinding

class DetailInfoPropertiesAdapter(
    keyValuePairs: List<Pair<Int, Any?>>
) : RecyclerView.Adapter<DetailInfoPropertiesViewHolder>() {

    /**
     * The list passed in is kept as is, and no method here changes it.
     */
    private val propertyPairs = keyValuePairs

    override fun onBindViewHolder(holder: DetailInfoPropertiesViewHolder, position: Int) {
        holder.bindProperty(position, propertyPairs)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailInfoPropertiesViewHolder {
        val binding = ListItemDetailInfoPropertiesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DetailInfoPropertiesViewHolder(binding)
    }

    /**
     * The row count is the number of pairs, so an empty list shows no rows.
     */
    override fun getItemCount() = propertyPairs.size
}
