/*
 * Fills a size row with its description and shows a low-inventory marker only when flagged.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.databinding.ListItemSizeOptionBinding
import com.raldeno.bagslice.models.BagSizeSelect

class SizeViewHolder(
    private val binding: ListItemSizeOptionBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(pair: BagSizeSelect) {
        // The same fixed content description is set on every bind.
        binding.sizeOption.setContentDesc(BagContentDescription.TV_SIZE_OPTION.value)
        binding.sizeOption.text = pair.sizeDescription
        // GONE, not INVISIBLE, so the row drops the marker's space when inventory is not low.
        binding.lowInventory.visibility =
            if (pair.isLowInventory) View.VISIBLE else View.GONE
    }
}
