/*
 * Records how a user leaves the Likelist screen and sends its page-visited event, as an AspectJ
 * aspect. After LikedListingFragment.onCreate it binds to the fragment. After a feed click in that
 * fragment it stores a description of the clicked item in trackingData.pageView. onPageView
 * serializes that page view with Moshi and sends it to OmniTracking only, deriving an exit
 * interaction from the fragment when none was stored. Because the companion hands AspectJ one
 * shared instance, this tracking data persists until resetData replaces it.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.listing.LikedListingFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.discoveryTargetFields
import com.raldeno.pandakit.analytics.sourceId
import com.raldeno.pandakit.analytics.sourceType
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
internal class LikedListingFragmentAspect(
    override var trackingData: LikedListingTrackingData = LikedListingTrackingData()
) : BaseTrackingAwareAspect<LikedListingTrackingData>() {

    /**
     * Matches join points inside any Fragment subclass.
     */
    @Pointcut("within(androidx.fragment.app.Fragment+)")
    fun android() {}

    @Pointcut("execution(* com.raldeno.discoveryslice.listing.LikedListingFragment.onCreate(..))")
    fun fragmentOnCreate() {}

    /**
     * Overwrites any stored exit interaction with a fixed label; this method has no advice
     * annotation.
     */
    fun trackDiscoveryHome() {
        trackingData.pageView.exitInteraction = "discovery home"
    }

    @After("android() && fragmentOnCreate()")
    fun bindFragmentTracking(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Runs after analytics_onFeedClicked completes in a LikedListingFragment, binding the clicked
     * feed and its position.
     */
    @After(
        "execution(* com.raldeno.discoveryslice.common.BaseContentListFragment.analytics_onFeedClicked(" +
                "com.raldeno.pandakit.uimodel.ContentFeedsUiState," +
                "int" +
                ")) && this(com.raldeno.discoveryslice.listing.LikedListingFragment) && args(feed, position)"
    )
    fun trackFeedItemExit(
        joinPoint: JoinPoint,
        feed: ContentFeedsUiState,
        position: Int
    ) {
        // Ignores clicks whose target is not a LikedListingFragment.
        if (joinPoint.target !is LikedListingFragment) return

        val sourceId = feed.sourceId

        // itemIndex is one-based: position 0 gives "[1,1]", position 4 gives "[1,5]".
        val exitInteractionFields = ExitInteraction.Fields(
            itemIndex = "[1,${position + 1}]",
            moduleType = DiscoverySourceType.CONTENT_LIST.value,
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceType = feed.sourceType,
            sourceId = sourceId,
            interactionType = "cell"
        )

        // Target type and id are filled only when the feed yields a pair; otherwise they keep
        // their defaults.
        feed.discoveryTargetFields()?.let {
            exitInteractionFields.targetType = it.first
            exitInteractionFields.targetId = it.second
        }

        // Each click overwrites the previous value, so the last click before the page view is sent
        // wins.
        trackingData.pageView.exitInteraction = exitInteractionFields.toString()
    }

    /**
     * Returns without sending anything for other targets.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val target = (joinPoint.target as? LikedListingFragment) ?: return
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = moshi.adapter(PageView::class.java).toJsonValue(
                trackingData.pageView.apply {
                    // A value stored by a click is kept; only a null is replaced with the
                    // fragment-derived one.
                    exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(target)
                }
            ) as? Map<String, Any>,
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * The new object also gets a new lazily built page view, so earlier exit interactions are
     * dropped.
     */
    override fun resetData() {
        trackingData = LikedListingTrackingData()
    }

    /**
     * AspectJ obtains the aspect through aspectOf, so every advised fragment shares this one
     * instance and its tracking data.
     */
    companion object {
        private val INSTANCE = LikedListingFragmentAspect()
        @JvmStatic fun aspectOf(): LikedListingFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
