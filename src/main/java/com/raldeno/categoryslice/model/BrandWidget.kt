/*
 * Models one brand row, whose text color is picked once, at construction, from the exclusive flag.
 */
package com.raldeno.categoryslice.model

import androidx.annotation.ColorInt
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appservice.brand.Brand
import com.raldeno.categoryslice.R

data class BrandWidget(val brandId: String,
                       val brandName: String,
                       val isExclusive: Boolean,
                       val tag: String,
                       val isLiked: Boolean = false) : CategoryUIModel(R.layout.list_item_brand) {

    /**
     * Declared in the body, so equals and copy ignore it.
     */
    @ColorInt
    val color: Int = if (isExclusive) R.color.text_gold.colorInt() else R.color.text1.colorInt()

    companion object {
        // A null name becomes empty, a null exclusivity counts as false, and isLiked stays false.
        fun Brand.convert(tag: String) =
            BrandWidget(this.id, this.name ?: "", this.isExclusive ?: false, tag = tag)
    }
}
