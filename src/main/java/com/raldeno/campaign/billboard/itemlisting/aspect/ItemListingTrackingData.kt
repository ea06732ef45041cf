/*
 * Holds the tracking state for the item-listing aspect. It mainly carries a page view that shares
 * this object's uniqueViewId, has a fixed view type and holds the fields the aspect fills in
 * before moshi serializes it.
 */
package com.raldeno.campaign.billboard.itemlisting.aspect

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class ItemListingTrackingData : DataTrackable() {

    companion object {

        private const val VIEW_TYPE = "Other Inspiration"
        /**
         * Stored as the exit interaction when a button item is clicked.
         */
        const val ALL_BILLBOARD_EXIT = "all billboard"
    }

    /**
     * Built on first access with the uniqueViewId current at that moment, then reused for the life
     * of this object.
     */
    val pageView by lazy { ItemListingPageView(uniqueViewId = uniqueViewId) }

    @JsonClass(generateAdapter = true)
    data class ItemListingPageView(
        override var uniqueViewId: String,
        var viewGender: String? = null,
        var categoryId: Int? = null,
        var categoryName: String? = null,
        var designerId: Int? = null,
        var designerName: String? = null,
        @Json(name = "val") var listingType: String? = null
    ) : PageView(viewType = VIEW_TYPE, uniqueViewId = uniqueViewId)
}
