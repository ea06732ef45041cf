/*
 * Defines the analytics payloads for the product listing page: a lazily built omni page-view
 * record, an AppsFlyer list-view event, and two page-action records, each with a Moshi-generated
 * adapter. The page view starts with only the listing view type and the inherited uniqueViewId,
 * and callers then fill in its mutable search, sort, category and designer fields. Filter
 * callbacks from FilterDataTrack write into that same record, so the last filter or category
 * tracked is the one it holds. The constants in the companion supply strings for viewType and
 * viewSubType.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.navigations.SearchType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

internal class ProductListingTrackingData : DataTrackable() {

    /**
     * The lazy delegate reads uniqueViewId on first access only, and every later access returns
     * that same mutable instance.
     */
    val omniTracking by lazy {
        OmniListingPageView(viewType = LISTING_VIEW_TYPE, uniqueViewId = uniqueViewId)
    }

    @JsonClass(generateAdapter = true)
    data class OmniListingPageView(
        override var viewType: String,
        override var viewSubType: String? = null,
        override val uniqueViewId: String,
        var sortOption: String? = null,
        var saleType: String? = null,
        var isExclusive: Boolean? = null,
        var viewGender: String? = null,
        var setId: Int? = null,
        var categoryId: String? = null,
        var categoryName: String? = null,
        var designerId: String? = null,
        var designerName: String? = null,
        var storeId: Int? = null,
        var didYouMean: String? = null,
        var searchQuery: String? = null,
        var searchType: SearchType? = null,
        var searchResultCount: Int? = null,
        var suggestionType: String? = null,
        var searchSuggestion: String? = null,
        var startedTyping: Boolean? = null,
        var searchResultsType: SearchResultsType? = null,
        var filterType: String? = null,
        var filtersApplied: String? = null,
        var referrerUnionId: String? = null,
        var pageName: String? = null,
        var pageId: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId), FilterDataTrack {
        /**
         * Replaces any earlier value rather than appending to it, and a null argument clears it.
         */
        override fun trackFilter(filter: String?) {
            filtersApplied = filter
        }

        /**
         * The category is stored in filterType, not in categoryId or categoryName.
         */
        override fun trackCategory(category: String?) {
            filterType = category
        }
    }

    @JsonClass(generateAdapter = true)
    data class AppsFlyerListing(
        @Json(name = "af_content_id")
        val id: String?,
        @Json(name = "af_content_type")
        val type: String?
    ) {

        /**
         * Because it is declared outside the primary constructor, this value takes no part in the
         * data class's equals, hashCode or copy.
         */
        val eventName = "af_list_view"

    }


    /**
     * The backticked property is also passed to PageAction as its value.
     */
    @JsonClass(generateAdapter = true)
    data class BrandPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var `val`: String? = null,
        var designerId: String? = null
    ) : PageAction(tid, uniqueViewId, `val`)

    /**
     * hasError defaults to false, so a successful opt-in needs only tid and uniqueViewId.
     */
    @JsonClass(generateAdapter = true)
    data class ListingPageOptInPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        var hasError: Boolean = false,
        var errorMessage: String? = null
    ) : PageAction(tid, uniqueViewId)

    enum class SearchResultsType {
        @Json(name = "Category")
        CATEGORY,

        @Json(name = "Designer")
        DESIGNER,

        @Json(name = "Search Results")
        SEARCH_RESULTS,
    }

    companion object {
        // View Type
        private const val LISTING_VIEW_TYPE = "Listing"
        /**
         * These are public for callers to override viewType, while the private LISTING_VIEW_TYPE
         * only seeds omniTracking.
         */
        const val CURATED_LISTING_VIEW_TYPE = "Curated Listing"
        const val SEARCH_LISTING_VIEW_TYPE = "Search Listing"

        // View Sub Type
        const val LISTING_SUB_VIEW_TYPE_DEFAULT = "Listing"
        const val LISTING_SUB_VIEW_TYPE_SEARCH = "Search Results"
        const val LISTING_SUB_VIEW_TYPE_DESIGNERS = "Designers"
        const val LISTING_SUB_VIEW_TYPE_CATEGORIES = "Categories"
        const val LISTING_SUB_VIEW_TYPE_CATEGORIES_DESIGNERS = "Categories + Designers"
        const val LISTING_SUB_VIEW_TYPE_BOUTIQUES = "Boutiques"
        const val LISTING_SUB_VIEW_TYPE_RECOMMENDATIONS = "Recommendations"
        const val LISTING_SUB_VIEW_TYPE_SETS = "Sets"
        const val LISTING_SUB_VIEW_TYPE_LOOK = "Look Listing"
        const val LISTING_SUB_VIEW_TYPE_NEW_IN = "New In"
    }
}
