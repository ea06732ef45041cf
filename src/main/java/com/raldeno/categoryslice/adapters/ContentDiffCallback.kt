package com.raldeno.categoryslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.categoryslice.model.CategoryUIModel

/**
 * Content models are data classes: equal models are the same item with the same content.
 */
internal object ContentDiffCallback : DiffUtil.ItemCallback<CategoryUIModel>() {
    override fun areItemsTheSame(oldItem: CategoryUIModel, newItem: CategoryUIModel) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: CategoryUIModel, newItem: CategoryUIModel) = oldItem == newItem
}

/**
 * Image categories are the same item when they link to the same place.
 */
internal object ImageCategoryDiffCallback : DiffUtil.ItemCallback<com.raldeno.categoryslice.model.ImageCategory>() {
    override fun areItemsTheSame(oldItem: com.raldeno.categoryslice.model.ImageCategory, newItem: com.raldeno.categoryslice.model.ImageCategory) =
        oldItem.deepLink == newItem.deepLink

    override fun areContentsTheSame(oldItem: com.raldeno.categoryslice.model.ImageCategory, newItem: com.raldeno.categoryslice.model.ImageCategory) =
        oldItem == newItem
}

/**
 * Menu entries are the same item by title; a change of selection rebinds it.
 */
internal object MenuDiffCallback : DiffUtil.ItemCallback<CategoryMenu>() {
    override fun areItemsTheSame(oldItem: CategoryMenu, newItem: CategoryMenu) = oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: CategoryMenu, newItem: CategoryMenu) = oldItem == newItem
}
