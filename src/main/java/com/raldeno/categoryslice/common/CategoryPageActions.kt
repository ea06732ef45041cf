/*
 * Callbacks for brand favourites, brand selection and tab changes, extending the deep-link and
 * analytics actions.
 */
package com.raldeno.categoryslice.common

internal interface CategoryPageActions : DeepLinkAction{
    fun isBrandFavourite(brandId: String): Boolean
    fun setBrandFavourite(brandId: String, isAdd: Boolean)
    fun onBrandSelected(brandId: String, brandName: String)
    fun onTabSelected(index: Int)
}
