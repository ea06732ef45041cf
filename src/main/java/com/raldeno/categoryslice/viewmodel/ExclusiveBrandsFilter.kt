/*
 * Keeps only exclusive brand widgets and returns copies with the liked flag cleared, leaving the
 * input list unchanged.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryUIModel

internal object ExclusiveBrandsFilter {
    fun filterExclusiveBrands(
        allBrands: List<BrandWidget>
    ): List<CategoryUIModel> {
        return allBrands
            .filter { it.isExclusive }
            .map { it.copy(isLiked = false) }
    }
}
