/*
 * Wraps a ShopByCategoriesComponent as a sales landing item only when its cells are non-null and
 * non-empty. Otherwise the factory returns null.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.content.models.ShopByCategoriesComponent

data class SalesLandingCategoryWidget(
    val categoriesComponent: ShopByCategoriesComponent
) : SalesLandingUiModel {
    companion object {
        fun ShopByCategoriesComponent.fromComponent(): SalesLandingCategoryWidget? {
            return if (cells.isNullOrEmpty()) {
                null
            } else {
                SalesLandingCategoryWidget(this)
            }
        }
    }
}
