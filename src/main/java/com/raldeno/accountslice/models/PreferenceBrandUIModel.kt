/*
 * Builds the list item for a preferred brand, bound to the item_preference_brand layout, from a
 * PreferencesBrands.Brand and a gender. fromBrand copies the brand's id and name, formats a
 * localized product-count label and maps the brand's items. It also creates a product data source
 * whose search filter is limited to that gender and brand.
 */
package com.raldeno.accountslice.models

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.brand.PreferencesBrands
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.localeValue

internal data class PreferenceBrandUIModel(
    val genderType: GenderType,
    val brandId: String?,
    val brandName: String?,
    val brandInfo: String?,
    val hasBrandGoods: Boolean,
    val brandItems: List<BrandItemUIModel>?,
    override val dataSource: ProductListDataSource?
) : FavoriteDesignerUIModel(R.layout.item_preference_brand, dataSource) {

    companion object {
        fun fromBrand(model: PreferencesBrands.Brand, genderType: GenderType): PreferenceBrandUIModel {
            val brandId = model.brandId
            val brandName = model.brandName
            // A missing product count gives an empty label rather than a formatted zero.
            val brandInfo = model.numberOfProducts?.let {
                localizedString(R.string.account_me_favoritedesigner_productsnum, it.toDouble().localeValue)
            } ?: ""
            // A null count is treated as zero, so only a positive count marks the brand as having
            // goods.
            val hasBrandGoods = (model.numberOfProducts ?: 0) > 0
            val brandItems = model.items?.map {
                BrandItemUIModel.fromBrandItem(it, model.brandId)
            }
            // The inner builder holds the gender and brand filters and is built into the outer
            // builder's filter field. A null brandId leaves the brand filter null rather than an
            // empty set.
            val searchFilterBuilder = SearchFilter.Builder()
            val filterBuilder = SearchFilter.Builder()
            filterBuilder.genders = genderType.genderFilter
            filterBuilder.brands = model.brandId?.let { setOf(it) }
            searchFilterBuilder.filter = filterBuilder.build()
            return PreferenceBrandUIModel(
                genderType = genderType,
                brandId = brandId,
                brandName = brandName,
                brandInfo = brandInfo,
                hasBrandGoods = hasBrandGoods,
                brandItems = brandItems,
                dataSource = ProductListDataSource.createSearchFilter(
                    searchFilterBuilder.build()
                )
            )
        }
    }
}
