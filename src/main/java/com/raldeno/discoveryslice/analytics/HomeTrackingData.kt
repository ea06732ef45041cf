/*
 * Holds the page-view record for the discovery home screen, created once per tracking-data object.
 * HomePageView extends PageView, keeps its defaults for view type and subtype, adds nullable page
 * and error fields, and is marked for Moshi serialization.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class HomeTrackingData : DataTrackable() {

    /**
     * Built on first access and reused afterwards, so it captures the uniqueViewId value present
     * at that moment.
     */
    val homePageView: HomePageView by lazy {
        HomePageView(
            uniqueViewId = uniqueViewId
        )
    }

    @JsonClass(generateAdapter = true)
    data class HomePageView(

        override var viewType: String = "Other Inspiration",

        override var viewSubType: String? = "Discovery Home",

        override val uniqueViewId: String,

        var pageId: String? = null,

        var pageName: String? = null,

        var hasError: Boolean? = null,

        var errorMessage: String? = null,

        ) : PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId
    )

}
