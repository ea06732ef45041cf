/*
 * Wraps converted image categories into one collection row.
 */
package com.raldeno.categoryslice.model

import com.raldeno.categoryslice.R
import com.raldeno.pandakit.content.models.Category

data class CategoryCollectionWidget(
    val entryType: String = "CategoryId",
    val categories: List<ImageCategory>,
) : CategoryUIModel(R.layout.list_item_category_collection) {

    companion object {
        /**
         * Each Category goes through ImageCategory's convert with the same isSale flag, keeping
         * list order.
         */
        fun List<Category>.convert(isSale: Boolean = false) =
            CategoryCollectionWidget(
                categories = this.map { with(ImageCategory) { it.convert(isSale) } }
            )
    }
}
