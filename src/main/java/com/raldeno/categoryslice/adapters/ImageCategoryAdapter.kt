/*
 * Feeds ImageCategory items into a RecyclerView. ListAdapter diffs each submitted list with
 * ImageCategoryDiffCallback. Each new holder inflates its own ListItemImageCategoryBinding, and
 * binding hands the item at a position to ImageCategoryVH.bind.
 */
package com.raldeno.categoryslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.raldeno.categoryslice.databinding.ListItemImageCategoryBinding
import com.raldeno.categoryslice.model.ImageCategory

internal class ImageCategoryAdapter : ListAdapter<ImageCategory, ImageCategoryVH>(ImageCategoryDiffCallback) {
    /**
     * Inflates with attachToParent false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCategoryVH = ImageCategoryVH(
        ListItemImageCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ImageCategoryVH, position: Int) {
        holder.bind(getItem(position))
    }
}
