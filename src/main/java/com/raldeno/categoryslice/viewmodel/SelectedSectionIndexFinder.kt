/*
 * Finds where the selected row's brand tag sits in the tag list. It returns null if the row is out
 * of range, is not a BrandWidget, has no tag, or has a tag that is not listed.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryUIModel

internal object SelectedSectionIndexFinder {
    fun findBrandTagIndex(
        selectedIndex: Int,
        contents: List<CategoryUIModel>,
        allTags: List<String>
    ): Int? =
        (contents.getOrNull(selectedIndex) as? BrandWidget)?.tag?.let { tag ->
            if (tag in allTags) {
                allTags.indexOf(tag)
            } else {
                null
            }
        }
}
