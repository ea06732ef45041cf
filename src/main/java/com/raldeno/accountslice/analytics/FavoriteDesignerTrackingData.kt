/*
 * Holds the favorite designer page's analytics state: one page-view record with a fixed view type
 * and subtype, which the aspect edits and serializes.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class FavoriteDesignerTrackingData : DataTrackable() {

    /**
     * Built on first access from the current uniqueViewId. Later reads return the same object, so
     * the aspect's edits last until the tracking data is replaced.
     */
    internal val favoriteDesignerPage: FavoriteDesignerPage by lazy {
        FavoriteDesignerPage(
            uniqueViewId = uniqueViewId
        )
    }

    @JsonClass(generateAdapter = true)
    internal data class FavoriteDesignerPage(
        override val uniqueViewId: String,
        var viewGender: String? = null
    ) : PageView(
        viewType = VIEW_TYPE,
        viewSubType = VIEW_SUB_TYPE,
        uniqueViewId = uniqueViewId
    )

    companion object {
        private const val VIEW_TYPE = "Shop Menu"
        private const val VIEW_SUB_TYPE = "Favorite Designers Index"
    }

}
