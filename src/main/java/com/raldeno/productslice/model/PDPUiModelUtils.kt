/*
 * Product helpers for the page: an underlined localized link appended to text, a category tree, a
 * cover image taken from the last image ordered 2, and availability checks.
 */
@file:JvmName("PDPUiModelKt")

package com.raldeno.productslice.model

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.underLine
import com.raldeno.appservice.category.Category
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.category.CategoryTree
import com.raldeno.pandakit.category.buildFromCategories
import com.raldeno.productslice.R

internal fun SpannableStringBuilder.appendFindMore(@StringRes findMore: Int = R.string.product_pdp_findOutMore): SpannableStringBuilder {
    // The space separates the link from the preceding text.
    append(" ")
    append(
        localizedString(findMore).underLine()
    )
    return this
}

internal val Product.categoryTree: CategoryTree<Category>
    get() = CategoryTree<Category>()
        .buildFromCategories(this.categories ?: emptyList())

internal val Product.coverImage: String
    get() {
        return images?.lastOrNull { it.order == 2 }?.url ?: ""
    }

/**
 * A null isOnline counts as online.
 */
internal fun Product.isAvailable() = isOnline != false && !isOutOfStock()

/**
 * Also true when variants is null or empty, as both counts then match.
 */
internal fun Product.isOutOfStock(): Boolean {
    return variants?.count { it.quantity == 0 } == variants?.size
}
