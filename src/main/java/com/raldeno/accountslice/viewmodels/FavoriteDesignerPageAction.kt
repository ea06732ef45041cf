/*
 * Callbacks a page uses to update or remove a favourite designer's brand item.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.models.BrandItemUIModel

interface FavoriteDesignerPageAction {
    fun updateFavoriteItem(item: BrandItemUIModel)
    fun removeFavoriteDesigner(brandId: String)
}
