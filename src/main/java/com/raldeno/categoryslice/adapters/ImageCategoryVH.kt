/*
 * Binds one ImageCategory to a list row and picks one of two looks by isSale. Sale rows get a
 * fixed width, a tinted and padded thumbnail, and text style M. Other rows fill the parent width,
 * drop the tint and padding, and use style S. Both kinds then load the image, set the title and
 * register automation content descriptions.
 */
package com.raldeno.categoryslice.adapters

import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.raldeno.appkit.ui.utils.applyBlendColor
import com.raldeno.appkit.ui.utils.clearBlendColor
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.load
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.databinding.ListItemImageCategoryBinding
import com.raldeno.categoryslice.model.ImageCategory
import com.raldeno.pandakit.automation.setupContentDescription

internal class ImageCategoryVH(private val binding: ListItemImageCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(uiModel: ImageCategory) {
        // Each property set in one branch is reset in the other because a recycled holder may last
        // have shown the other kind of item. Without a reset, a sale look could carry over onto a
        // regular row.
        if (uiModel.isSale) {
            binding.root.updateLayoutParams {
                width =  100.dp2px.toInt()
            }

            binding.ivThumbnail.apply {
                applyBlendColor(colorInt(R.color.fill6))
                val padding = dimen(R.dimen.spacing_S)
                setPadding(padding,padding,padding,padding)
            }
            binding.tvCategoryName.setTextAppearance(R.style.M)
        } else {
            binding.root.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.ivThumbnail.apply {
                clearBlendColor()
                setPadding(0, 0, 0, 0)
            }
            binding.tvCategoryName.setTextAppearance(R.style.S)
        }
        // Loading happens after padding and tint are settled, so the image draws with the current
        // row's styling.
        binding.ivThumbnail.load(uiModel.mediaLink)
        binding.tvCategoryName.text = uiModel.title

        setupContentDescription(
            binding.ivThumbnail to CategoryContentDescription.IV_CATEGORY_IMAGE,
            binding.tvCategoryName to CategoryContentDescription.TV_CATEGORY_NAME
        )
    }
}
