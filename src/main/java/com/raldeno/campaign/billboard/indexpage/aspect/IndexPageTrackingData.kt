/*
 * Holds the page-view payload for the billboard index. It is a lazily created IndexPage built from
 * the inherited uniqueViewId, a fixed view type and sub-type, and a mutable viewGender.
 */
package com.raldeno.campaign.billboard.indexpage.aspect

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class IndexPageTrackingData : DataTrackable() {

    /**
     * Created on first access to page and then reused, so changes made through page last until the
     * holder is replaced.
     */
    private val pageViewData = lazy { IndexPage(uniqueViewId) }
    val page get() = pageViewData.value

    @JsonClass(generateAdapter = true)
    data class IndexPage(
        override val uniqueViewId: String,
        var viewGender: String? = null
    ) : PageView(VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId) {

        /**
         * Equality and hashing use only uniqueViewId and viewGender, not fields inherited from
         * PageView.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IndexPage) return false

            if (uniqueViewId != other.uniqueViewId) return false
            if (viewGender != other.viewGender) return false

            return true
        }

        override fun hashCode(): Int {
            var result = uniqueViewId.hashCode()
            result = 31 * result + (viewGender?.hashCode() ?: 0)
            return result
        }
    }

    companion object {

        private const val VIEW_TYPE = "Other Inspiration"
        private const val VIEW_SUB_TYPE = "Billboard Index"
    }
}
