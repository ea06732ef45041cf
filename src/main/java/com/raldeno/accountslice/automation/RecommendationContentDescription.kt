/*
 * Uses the same lowercase-name keying for the personal recommendation and recent view setting
 * elements.
 */
package com.raldeno.accountslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

/**
 * Personal Recommendation Content Description
 * 个人推荐界面 Content Description
 **/
enum class RecommendationContentDescription : ContentDescriptionAble {

    TV_PERSONAL_RECOMMENDATION_PAGE_TITLE,
    TV_PERSONAL_RECOMMENDATION_DATA_TITLE,
    SW_PERSONAL_RECOMMENDATION_TOGGLE,
    TV_PERSONAL_RECOMMENDATION_DATA_PARCEL,

    TV_RECENT_VIEW_DATA_TITLE,
    SW_RECENT_VIEW_TOGGLE,
    TV_RECENT_VIEW_DATA_PARCEL;

    /**
     * For example, SW_RECENT_VIEW_TOGGLE yields sw_recent_view_toggle.
     */
    override val value = name.lowercase()
}
