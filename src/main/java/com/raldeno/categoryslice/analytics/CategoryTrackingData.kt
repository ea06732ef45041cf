/*
 * Holds the category page's tracking payload. It exposes a CategoryPageView record, serialized
 * through Moshi, that is built lazily with view type "Shop Menu" and the inherited uniqueViewId.
 * It also holds the sub-type names used for the page.
 */
package com.raldeno.categoryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class CategoryTrackingData : DataTrackable() {
    /**
     * generateAdapter makes Moshi use CategoryTrackingData_CategoryPageViewJsonAdapter for this
     * class instead of reflection.
     */
    @JsonClass(generateAdapter = true)
    data class CategoryPageView(
        override var viewType: String,
        override var viewSubType: String? = null,
        override val uniqueViewId: String,
        var pageName: String? = null,
        var viewGender: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId)

    /**
     * Built once per tracking-data object. Every write the aspect makes to this page view
     * accumulates until resetData replaces the whole object.
     */
    val omniTracking by lazy {
        CategoryPageView(
            viewType = VIEW_TYPE_CATEGORY,
            uniqueViewId = uniqueViewId,
        )
    }

    companion object {
        const val VIEW_SUB_TYPE_DEFAULT = "Default"
        const val VIEW_SUB_TYPE_EXCLUSIVE = "Exclusive Brands"
        const val VIEW_SUB_TYPE_ALL_BRANDS = "Designer Directory"
        const val VIEW_SUB_TYPE_CATEGORY_ZONE = "Category Directory"
        const val VIEW_SUB_TYPE_SALE = "Sale"
        const val VIEW_TYPE_CATEGORY = "Shop Menu"
    }
}
