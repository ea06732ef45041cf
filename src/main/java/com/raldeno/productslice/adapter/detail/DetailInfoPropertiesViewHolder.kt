/*
 * Fills one property row with a title from the pair's Int key and one or two value texts, chosen
 * by the runtime type of the pair's value. It also sets accessibility descriptions for each view,
 * indexed by row position.
 */
package com.raldeno.productslice.adapter.detail

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.databinding.ListItemDetailInfoPropertiesBinding

class DetailInfoPropertiesViewHolder(
    private val binding: ListItemDetailInfoPropertiesBinding
) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bindProperty(position: Int, keyValuePairs: List<Pair<Int, Any?>>) {
        // The whole list is passed on each bind, so position must be a valid index into it or the
        // lookup throws.
        val property = keyValuePairs[position]
        binding.apply {
            tvPropertyKey.text = property.first.localizedString()
            // The title and the main value carry the row index, so each row's descriptions differ;
            // the additional value uses one fixed description for every row.
            tvPropertyKey.setContentDesc(ProductDetailContentDescription.TV_ATTRIBUTE_TITLE.withIndex(position))
            tvPropertyValue.setContentDesc(ProductDetailContentDescription.TV_ATTRIBUTE_CONTENT.withIndex(position))
            tvPropertyValueAdditional.setContentDesc(ProductDetailContentDescription.TV_ATTRIBUTE_CONTENT_ADDITIONAL.value)
            // The value is either a single text, a pair of main and additional text, or absent
            when (property.second) {
                is String -> {
                    // A plain String fills only the main text, and the additional view is hidden.
                    tvPropertyValue.setTextOrGone(property.second as? String)
                    tvPropertyValueAdditional.isVisible = false
                }
                is Pair<*, *> -> {
                    val pairValue = property.second as? Pair<*, *>
                    // Each part of the Pair that isn't a String passes null to setTextOrGone; for
                    // example, ("M", 42) gives "M" for the main text and null for the additional
                    // text.
                    tvPropertyValue.setTextOrGone(pairValue?.first as? String)
                    tvPropertyValueAdditional.setTextOrGone(pairValue?.second as? String)
                }
                else -> {
                    // A null value, or any other type, hides both value views, so only the title
                    // shows.
                    tvPropertyValue.isVisible = false
                    tvPropertyValueAdditional.isVisible = false
                }
            }
        }
    }
}
