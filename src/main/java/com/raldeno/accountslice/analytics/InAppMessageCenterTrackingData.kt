package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

/**
 * Tracking attributes collection.
 * Collect attributes during user behavior.
 */
internal class InAppMessageCenterTrackingData : DataTrackable() {

    companion object {
        /**
         * ViewType value for main page.
         */
        const val MAIN_PAGE_VIEW_TYPE = "Message Center"

        /**
         * ViewSubType value for main page.
         */
        const val MAIN_PAGE_VIEW_SUB_TYPE = "Start Page"

        /**
         * Used as the exit interaction type when a message cell is clicked.
         */
        const val INTERACTION_TYPE_CELL = "cell"
        const val INTERACTION_TYPE_IMAGE = "image"

        const val MAIN_PAGE_MODULE_TYPE_BANNERS = "Banners"
        const val MAIN_PAGE_MODULE_TYPE_FEEDS = "Feeds"
    }

    /**
     * [PageView] of the main page.
     */
    val mainPageOmni by lazy {
        // Built on first access, so it holds the uniqueViewId from that moment and ignores later
        // changes.
        PageView(
            MAIN_PAGE_VIEW_TYPE,
            MAIN_PAGE_VIEW_SUB_TYPE,
            uniqueViewId
        )
    }
}
