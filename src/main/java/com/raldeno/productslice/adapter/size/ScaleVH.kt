/*
 * Holds one scale row whose root view is itself the text view, and writes the selection's mapping
 * name into it.
 */
package com.raldeno.productslice.adapter.size

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.productslice.databinding.ListItemMappingBinding
import com.raldeno.productslice.model.SizeGuideSelection

class ScaleVH(val binding: ListItemMappingBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(content: SizeGuideSelection) {
        binding.root.text = content.mappingName
    }
}
