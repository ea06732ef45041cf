/*
 * Picks the brand widgets for the A–Z list and returns them in a new list typed as category UI
 * models.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryUIModel

internal object BrandAzComponentSelector {

    fun selectBrands(
        showFollowingBrandsOnly: Boolean?,
        allBrands: List<BrandWidget>,
        likedBrands: List<BrandWidget>,
    ): List<CategoryUIModel> {
        return mutableListOf<CategoryUIModel>().apply {
            // A null or false flag, or an empty liked list, falls back to all brands.
            if (showFollowingBrandsOnly == true && likedBrands.isNotEmpty())
                addAll(likedBrands)
            else
                addAll(allBrands)
        }
    }
}
