/*
 * Shows BagSizeSelect options, one inflated size row per item; ListAdapter diffs each submitted
 * list through SizeDiffCallback.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.bagslice.databinding.ListItemSizeOptionBinding
import com.raldeno.bagslice.models.BagSizeSelect

class SizeAdapter : ListAdapter<BagSizeSelect, SizeViewHolder>(SizeDiffCallback) {
    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SizeViewHolder {
        val binding =
            ListItemSizeOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SizeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SizeViewHolder, position: Int) {
        // getItem reads from the list most recently applied through submitList.
        holder.bind(getItem(position))
    }
}
