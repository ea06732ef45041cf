/*
 * Records how the user leaves the opening screen and sends that as omni-tracking events, by
 * running as an AspectJ aspect around OpeningFragment methods. Calls to openDeepLink first run
 * trackExit, which stores a short exit kind in the shared trackingData. openDeepLink and
 * closePopup then send a skip-opening page action. onPageView later reads that stored exit,
 * expands a link exit into detailed fields, adds the page name and URL, and sends one page-visited
 * event. resetData replaces the shared data so the next view starts from empty values.
 */
package com.raldeno.farfetchshop.openingvideo.analytics

import android.net.Uri
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.openingvideo.OpeningFragment
import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.exoplayer.MediaType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class OpeningFragmentAspect : BaseTrackingAwareAspect<OpeningTrackingData>() {
    /**
     * AspectJ always gets this single instance, so what one advice writes into trackingData is
     * what the others read; hasAspect always reports the aspect as present.
     */
    companion object {
        private val INSTANCE = OpeningFragmentAspect()
        @JvmStatic fun aspectOf(): OpeningFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }


    /**
     * All advice below shares this object until resetData replaces it. Its openingPageView holds
     * the exit value from trackExit until onPageView sends it.
     */
    override var trackingData: OpeningTrackingData = OpeningTrackingData()

    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Runs after openDeepLink returns and only records the exit kind; no event is sent here. A
     * null deep link means the user goes to the home page; otherwise isCta picks between the CTA
     * link value and the plain link value.
     */
    @After("execution(* com.raldeno.farfetchshop.openingvideo.OpeningFragment.openDeepLink(..)) && args(deepLink, isCta)")
    fun trackExit(deepLink: Uri?, isCta: Boolean) {
        trackingData.openingPageView.exitInteraction = if (deepLink == null) {
            OpeningTrackingData.EXIT_HOME
        } else if (isCta) {
            OpeningTrackingData.EXIT_LINK_CTA
        } else {
            OpeningTrackingData.EXIT_LINK
        }
    }

    /**
     * openDeepLink and closePopup both count as skipping the opening, so a deep link triggers this
     * advice as well as trackExit.
     */
    @After(
        "execution(* com.raldeno.farfetchshop.openingvideo.OpeningFragment.openDeepLink(..)) || " +
            "execution(* com.raldeno.farfetchshop.openingvideo.OpeningFragment.closePopup(..))"
    )
    fun trackSkipOpening() {
        val pageAction = PageAction(
            OmniPageActions.SKIP_OPENING.tid,
            trackingData.uniqueViewId
        )
        // Moshi turns the page action into a JSON-like value; if that value is not a map, no page
        // action is tagged.
        val map = moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any>
        if (map != null) tagOmniPageAction(map)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // No event is sent unless the target is an OpeningFragment.
        val fragment = joinPoint.target as? OpeningFragment ?: return
        val displayingMedia = fragment.args.openingMedia
        trackingData.openingPageView.apply {
            // With no exit recorded the screen was left some other way, so background is sent. A
            // link or CTA exit is expanded into the detailed field string, and homepage is sent
            // unchanged. On a second call the value is the expanded string, which matches neither
            // link constant, so it is kept as it is.
            exitInteraction = if (exitInteraction == null) {
                "background"
            } else if (exitInteraction == OpeningTrackingData.EXIT_LINK || exitInteraction == OpeningTrackingData.EXIT_LINK_CTA) {
                buildExitInteraction(exitInteraction, displayingMedia)
            } else {
                exitInteraction
            }
            this.pageName = displayingMedia.name
            this.url = displayingMedia.ctaUrl?.toString()
        }

        // The event goes to the omni-tracking supplier only; if the cast to a map fails, the
        // properties passed are null.
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(OpeningTrackingData.OpeningPageView::class.java)
                .toJsonValue(trackingData.openingPageView) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Reports the media as the single item at index [1,1], with its name as the source (empty when
     * null). When the CTA URL yields target fields, their first and second parts become the target
     * type and target id. The result is the Fields object's toString.
     */
    private fun buildExitInteraction(currentExitInteraction: String?, displayingMedia: OpeningMedia): String {
        return ExitInteraction.Fields(
            itemIndex = "[1,1]",
            moduleType = "media",
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceId = displayingMedia.name.orEmpty(),
            interactionType = interactionType(
                currentExitInteraction == OpeningTrackingData.EXIT_LINK_CTA,
                displayingMedia.mediaType
            )
        ).apply {
            with(ExitInteraction) {
                displayingMedia.ctaUrl?.targetFields()?.let {
                    targetType = it.first
                    targetId = it.second
                }
            }
        }.toString()
    }

    /**
     * A CTA exit always gives cta, whatever the media. Otherwise GIF and image both give image,
     * video gives video, and any other media type gives an empty string.
     */
    private fun interactionType(isCta: Boolean, mediaType: MediaType): String {
        return if (isCta) OpeningTrackingData.INTERACTION_TYPE_CTA else when (mediaType) {
            MediaType.GIF,
            MediaType.IMAGE -> OpeningTrackingData.INTERACTION_TYPE_IMAGE
            MediaType.VIDEO -> OpeningTrackingData.INTERACTION_TYPE_VIDEO
            else -> ""
        }
    }

    /**
     * A fresh OpeningTrackingData also builds a new page view lazily, so exit, page name and URL
     * from the earlier view are dropped.
     */
    override fun resetData() {
        trackingData = OpeningTrackingData()
    }
}
