/*
 * Holds tracking constants for a product page and lazily builds a single page-view record from the
 * tracker's uniqueViewId. The record's view type and subtype default to "Product". Its product
 * fields start out null and are mutable, so callers fill them in after the record is created. The
 * @JsonClass annotation has Moshi generate a JSON adapter for the record.
 */
package com.raldeno.productslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class ProductTrackingData : DataTrackable() {
    companion object {
        private const val VIEW_TYPE = "Product"
        private const val VIEW_SUB_TYPE = "Product"

        const val UNFOLD_STR = "unfold"
        const val FOLD_STR = "fold"

        const val RECOMMENDATION_LOOK_LIKE = "recommendation"
        const val RECOMMENDATION_BRAND = "brandzone"

        const val SOURCE_TYPE_BRANDS_TITLE = "品牌推荐"
        const val SOURCE_TYPE_RECOMMENDATION_TITLE = "相似推荐"

        const val TITLE_INDEX = 0
        const val BANNER_INDEX = 1

        const val ATB_RECOMMENDATION_LABEL = "Recommend after ATB"
    }

    /**
     * The record is built on first access, and every later read returns that same instance, so
     * fields set through one read remain visible to the next.
     */
    val pageView by lazy {
        PDPPageView(uniqueViewId = uniqueViewId)
    }

    /**
     * Of the constructor parameters, only uniqueViewId has no default, so it is the one argument a
     * caller must supply.
     */
    @JsonClass(generateAdapter = true)
    internal data class PDPPageView(
        override var viewType: String = VIEW_TYPE,
        override var viewSubType: String? = VIEW_SUB_TYPE,
        override val uniqueViewId: String,
        var storeId: Int? = null,
        var viewGender: String? = null,
        var priceCurrency: String? = null,
        var categoryId: Int? = null,
        var categoryName: String? = null,
        var designerId: Int? = null,
        var designerName: String? = null,
        var seasonId: Int? = null,
        var variantId: String? = null,
        var outfitId: Int? = null,
        var numberOfSizes: Int? = null,
        var numberOfSizesInStore: Int? = null,
        var productId: Int? = null,
        var tagList: String? = null,
        var totalStock: Int? = null,
        var totalStockInStore: Int? = null,
        var unitSalePrice: Double? = null,
        var unitFullPrice: Double? = null,
        var referrerUnionId: String? = null
    ) : PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId
    )
}
