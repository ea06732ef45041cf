/*
 * Turns a recommended brand into a list item bound to item_recommendation_brand. The item carries
 * the gender, the brand id and name, one preview image, and a product data source scoped to that
 * brand and gender. The companion factory is how a RecommendationBrand becomes this model.
 */
package com.raldeno.accountslice.models

import android.net.Uri
import androidx.core.net.toUri
import com.raldeno.accountslice.R
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.recommendation.RecommendationBrand
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.search.source.ProductListDataSource

data class RecommendationBrandUIModel(
    val genderType: GenderType,
    val brandId: String?,
    val imgUrl: Uri?,
    val brandName: String?,
    override val dataSource: ProductListDataSource?
) : FavoriteDesignerUIModel(R.layout.item_recommendation_brand, dataSource) {

    companion object {
        fun createFromBrand(
            model: RecommendationBrand,
            genderType: GenderType
        ): RecommendationBrandUIModel {
            // The image is the first image URL of the first product. If any link in that chain is
            // null or empty, imgUrl is null rather than an exception being thrown.
            return RecommendationBrandUIModel(
                genderType,
                model.brandId,
                model.products?.firstOrNull()?.images?.firstOrNull()?.url?.toUri(),
                model.brandName,
                dataSource = ProductListDataSource.createSearchFilter(
                    SearchFilter.Builder().apply {
                        // Gender and brand are applied as the context filter of the outer filter
                        filter = SearchFilter.Builder().apply {
                            genders = genderType.genderFilter
                            // A null brandId leaves brands null, so only gender narrows the
                            // filter. Otherwise the set holds exactly one brand.
                            brands = model.brandId?.let { setOf(it) }
                        }.build()
                    }.build()
                )
            )
        }
    }
}
