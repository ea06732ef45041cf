/*
 * Lists size guide selections as single text rows bound by ScaleVH, diffing them by their selected
 * id.
 */
package com.raldeno.productslice.adapter.size

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemMappingBinding
import com.raldeno.productslice.model.SizeGuideSelection

class ScaleAdapter : ListAdapter<SizeGuideSelection, ScaleVH>(ScaleDiff) {
    override fun onBindViewHolder(holder: ScaleVH, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScaleVH =
        ListItemMappingBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
            // Set once when the holder is created because it does not depend on the item, so every
            // row shares the same description with no index.
            setupContentDescription(textView to ProductDetailContentDescription.TV_SCALE_MAPPING)
            ScaleVH(this)
        }

    /**
     * Selections with the same selected id are one item; a change in any other field, such as the
     * mapping name, only rebinds that row.
     */
    object ScaleDiff : DiffUtil.ItemCallback<SizeGuideSelection>() {
        override fun areItemsTheSame(oldItem: SizeGuideSelection, newItem: SizeGuideSelection): Boolean =
            oldItem.selectedId == newItem.selectedId

        override fun areContentsTheSame(oldItem: SizeGuideSelection, newItem: SizeGuideSelection): Boolean =
            oldItem == newItem
    }
}
