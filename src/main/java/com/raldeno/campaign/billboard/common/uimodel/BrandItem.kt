/*
 * Turns a ranking product and a gender into a brand card for the billboard listing. The companion
 * extension reads the brand id, name and a cover image. When the brand id is non-blank, it also
 * builds a product listing source filtered by gender, default price types and that single brand.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.RankingProduct
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource

data class BrandItem(
    val coverUrl: String?,
    val brandId: String,
    val productId: String,
    val brandName: String?,
    val genderType: GenderType,
    val dataSource: ProductListDataSource?
) : ItemListingUIModel(brandItemResId) {
    companion object {
        fun RankingProduct.fromRankingProduct(genderType: GenderType): BrandItem {
            // A missing brand or id gives an empty string, which makes the data source below null.
            val brandId = brand?.id.orEmpty()
            // Uses the second image as the cover, so fewer than two images gives a null cover.
            val coverUrl = images?.getOrNull(1)?.url
            val brandName = brand?.name.orEmpty()
            val productId = this.productId

            // Only brands with an id get a product listing source
            val dataSource = if (brandId.isNotBlank()) {
                val brandBuilder = SearchFilter.Builder().apply {
                    genders = genderType.genderFilter
                    priceTypes = accountRepo.defaultPriceTypes
                    brands = setOf(brandId)
                }
                // The brand filter is built first, then nested as the filter of an outer
                // SearchFilter before the source is created.
                ProductListDataSource.createSearchFilter(
                    SearchFilter.Builder().apply { filter = brandBuilder.build() }.build()
                )
            } else null

            return BrandItem(
                coverUrl = coverUrl,
                brandId = brandId,
                productId = productId,
                brandName = brandName,
                genderType = genderType,
                dataSource = dataSource
            )
        }
    }
}
