/*
 * Holds page-view analytics for the new-in landing page: NewInPV fixes the view type and subtype
 * as defaults and adds optional gender, category and designer fields, and the JsonClass annotation
 * links it to the Moshi adapter beside it.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class BrandNewInTrackableData: DataTrackable() {

    @JsonClass(generateAdapter = true)
    data class NewInPV(
        override var viewType: String = "Other Inspiration",
        override var viewSubType: String? = "Landing Newin",
        var viewGender: String? = null,
        var categoryId: String? = null,
        var categoryName: String? = null,
        var designerId: String? = null,
        var designerName: String? = null,
        override val uniqueViewId: String
    ): PageView(viewType, viewSubType, uniqueViewId)

    /**
     * Built on first access and then cached, so later reads share one NewInPV carrying this
     * instance's uniqueViewId and the remaining defaults.
     */
    val pageView by lazy { NewInPV(uniqueViewId = uniqueViewId) }
}
