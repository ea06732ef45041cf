/*
 * Shows one property pair as a key label and a value label, and gives both labels content
 * descriptions indexed by the parent column and this row's position.
 */
package com.raldeno.productslice.adapter.size

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemSizeMeasurementPairBinding

class MeasurementPropertyViewHolder(val binding: ListItemSizeMeasurementPairBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(property: Pair<String, String>, column: Int) {
        binding.tvKey.text = property.first
        binding.tvValue.text = property.second
        // Both labels get the same pair of indices, for example 2 and 0 for the first property of
        // the third measurement row; only the base constant differs between key and value.
        binding.tvKey.setContentDesc(
            ProductDetailContentDescription.TV_MEASUREMENT_DESC.withIndex(
                column,
                bindingAdapterPosition
            )
        )
        binding.tvValue.setContentDesc(
            ProductDetailContentDescription.TV_MEASUREMENT_VALUE.withIndex(
                column,
                bindingAdapterPosition
            )
        )
    }
}
