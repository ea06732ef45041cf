/*
 * Records analytics for the content listing screen by running after methods of
 * ContentListingFragment and its base class. A feed click stores an exit interaction on the
 * page-view data and sets interacted. Recycler impressions collect a grid coordinate for each feed
 * that is more than half visible. When onPageView runs, it sends a page-visited event built from
 * those values, then a feed impression using interacted, the collected coordinates and the
 * adapter's feeds. All three pieces of state persist across these calls until resetData replaces
 * them.
 */
package com.raldeno.discoveryslice.analytics

import androidx.core.view.iterator
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.listing.ContentListingFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.discoveryTargetFields
import com.raldeno.pandakit.analytics.sourceId
import com.raldeno.pandakit.analytics.sourceType
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Suppress("UNUSED", "ComplexMethod")
@Aspect
internal class DiscoveryListingAspect(
    override var trackingData: ListingTrackingData = ListingTrackingData()
) : BaseTrackingAwareAspect<ListingTrackingData>() {

    /**
     * Set by any feed click and sent as moduleWasInteracted in the impression; only resetData
     * clears it.
     */
    var interacted = false

    /**
     * Keyed by feed, so a feed seen again overwrites its coordinate instead of adding a duplicate.
     * A LinkedHashMap keeps each key's first insertion position, so values follow the order in
     * which feeds were first seen.
     */
    val feedCoordinates: LinkedHashMap<ContentFeedsUiState, GTVModel.ItemCoordinate> =
        linkedMapOf()

    @After(
        "(execution(* com.raldeno.discoveryslice.listing.ContentListingFragment.onViewCreated(..)))"
    )
    fun bindFragment(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After(
        "(execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytics_onFeedClicked(..)) && this(com.raldeno.discoveryslice.listing.ContentListingFragment) &&" +
            " args(feed, position))"
    )
    /**
     * Runs only when the receiver is a ContentListingFragment; for any other receiver nothing is
     * recorded.
     */
    fun trackFeedSelected(
        joinPoint: JoinPoint,
        feed: ContentFeedsUiState,
        position: Int
    ) {
        (joinPoint.`this` as? ContentListingFragment)?.run {
            Logger.debug("Feed $feed $position")
            // With position 0 the item index is "[1,1]". discoveryTargetFields sets both target
            // fields when it returns a value.
            ExitInteraction.Fields(
                itemIndex = "[1,${position + 1}]",
                moduleType = DiscoverySourceType.CONTENT_LIST.value,
                contentType = ExitInteraction.ContentType.DYNAMIC.value,
                sourceType = feed.sourceType,
                sourceId = feed.sourceId,
                interactionType = "cell"
            ).apply {
                feed.discoveryTargetFields()?.let {
                    targetType = it.first
                    targetId = it.second
                }
                trackingData.pageView.pageId = feed.categoryId
                // Stored as the fields' string form, so onPageView reuses this click instead of
                // its default exit interaction.
                trackingData.pageView.exitInteraction = toString()
                interacted = true
            }
        }
    }

    @After(
        "(execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytic_onRecyclerViewImpressed(..)) &&" +
            " args(recyclerView))"
    )
    /**
     * Only child views that are more than half visible and tagged with a ContentFeedsUiState
     * count. The column is the adapter position plus one, so position 4 gives row "1", column "5".
     */
    fun captureVisibleFeeds(itemViewPaginationChanged: JoinPoint, recyclerView: RecyclerView) {
        (itemViewPaginationChanged.`this` as? ContentListingFragment)?.run {
            for (view in recyclerView) {
                if (view.isMoreThanHalfVisible()) {
                    (view.tag as? ContentFeedsUiState)?.let {
                        val index =
                            recyclerView.getChildViewHolder(view).bindingAdapterPosition

                        feedCoordinates[it] =
                            GTVModel.ItemCoordinate(row = "1", column = (index + 1).toString())
                    }
                }
            }
        }
    }

    /**
     * isTag decides where the name goes: for a tag, viewSubType is "Discovery Listing Tag",
     * tagList is the name and categoryName is null; otherwise the name goes to categoryName.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? ContentListingFragment)?.run {
            val category = if (isTag) null else args.name
            val id = args.categoryId
            val tag = if (isTag) args.name else null
            val eventName = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
            val data = trackingData.pageView.apply {
                viewSubType = "Discovery Listing ${if (isTag) "Tag" else "Category"}"
                pageName = args.name
                categoryName = category
                pageId = id
                tagList = tag
                // Falls back to the default exit interaction only if no feed click recorded one.
                this.exitInteraction = this.exitInteraction ?: ExitInteraction.exitInteraction(this@run)
            }.let {
                // The page view is turned into a JSON-value map through moshi; if the result is
                // not a Map, null is sent as the data.
                moshi.adapter(ListingTrackingData.ListingPageView::class.java).toJsonValue(it) as? Map<String, Any>
            }

            // The event goes only to the OMNI_TRACKING supplier.
            AnalyticsSdk.trackEvent(eventName, data, setOf(Supplier.OMNI_TRACKING))

            // trackFeedsImpression sends nothing if either the coordinates or the adapter snapshot
            // is empty.
            trackFeedsImpression(
                feedCoordinates.values.toList(),
                feedsAdapter.snapshot().items,
                DiscoverySourceType.CONTENT_LIST.value,
                trackingData.uniqueViewId,
                interacted
            )
        }
    }

    /**
     * Clears all three pieces of state so the next page view starts with no click, no coordinates
     * and fresh tracking data.
     */
    override fun resetData() {
        trackingData = ListingTrackingData()
        // Reset interacted flag
        interacted = false

        feedCoordinates.clear()
    }
}
