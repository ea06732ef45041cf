/*
 * Sends video analytics by attaching AspectJ advice to VideoPlayerFragment. After onCreate the
 * fragment is bound. On a page view of the current video, a page-visited event and a length action
 * are sent, and the view id is kept in pageName. On destroy that id is used to send the percent
 * played and is then cleared, so a percent action only follows a page view.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.fragments.VideoPlayerFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import kotlin.math.roundToInt

@Aspect
class VideoPlayerFragmentAspect : BaseTrackingAwareAspect<VideoPlayerTrackingData>() {
    override var trackingData: VideoPlayerTrackingData = VideoPlayerTrackingData()
    /**
     * onPageView sets this and trackVideoPercent clears it; while it is null, no percent action is
     * sent on destroy.
     */
    var pageName: String? = null

    @After(
        value = """execution(* com.raldeno.pandakit.fragments.VideoPlayerFragment.onCreate(..))"""
    )
    fun onCreate(jp: JoinPoint) = bindWithFragment(jp)

    override fun onPageView(jp: JoinPoint) {
        (jp.target as? VideoPlayerFragment)?.let { videoPlayerFragment ->
            pageName = trackingData.uniqueViewId
            val videoPlayerViewModel = videoPlayerFragment.vm
            if (videoPlayerViewModel.isCurrentVideo()) {
                val accessVideo = trackingData.accessVideo
                // An exit interaction already stored on accessVideo is kept. One is only chosen
                // here while the field is still null, and it stays until resetData builds new
                // tracking data.
                accessVideo.exitInteraction = accessVideo.exitInteraction
                    ?: if (isTopLoyaltyCenterFragment()) {
                        "access dashboard"
                    } else {
                        ExitInteraction.exitInteraction(videoPlayerFragment)
                    }
                accessVideo.pageName = videoPlayerViewModel.getPageContentDescription()
                // The AccessVideo payload is turned into a map through its Moshi adapter and sent
                // only to the OMNI_TRACKING supplier.
                AnalyticsSdk.trackEvent(
                    event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                    data = (moshi.adapter(VideoPlayerTrackingData.AccessVideo::class.java)
                        .toJsonValue(accessVideo) as? Map<String, Any?>).nonNullValues(),
                    filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
                )
                val duration = videoPlayerViewModel.getDuration()
                // A non-positive duration sends no length action. the value is the duration
                // divided by 1000, so 95000 gives "95" when the duration is an integer.
                if (duration > 0) {
                    tagOmniPageAction(
                        data = moshi.adapter(PageAction::class.java)
                            .toJsonValue(
                                PageAction(
                                    tid = OmniPageActions.VIDEO_LENGTH.tid,
                                    uniqueViewId = trackingData.uniqueViewId,
                                    value = "${duration / 1000}"
                                )
                            ) as? Map<String, Any?>,
                    )
                }
            }
        }
    }

    // VideoPlayerFragment inherits onDestroy, so the join point is BaseFragment's, on a video page.
    @After(value = """execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onDestroy(..)) && this(com.raldeno.pandakit.fragments.VideoPlayerFragment)""")
    fun trackVideoPercent(jp: JoinPoint) {
        val fragment = jp.target as? VideoPlayerFragment
        // The property is copied to a local so the null check below can smart-cast it, which a
        // mutable property does not allow.
        val pageName = this.pageName
        if (fragment != null && pageName != null) {
            val viewModel = fragment.vm
            // A non-positive duration sends nothing and avoids dividing by zero. For example, a
            // max played position of 30000 out of 120000 gives 30000 * 100 / 120000 = 25.0, sent
            // as "25".
            if (viewModel.getDuration() > 0) {
                val pageAction = moshi.adapter(PageAction::class.java)
                    .toJsonValue(PageAction(
                        tid = OmniPageActions.VIDEO_PERCENT.tid,
                        uniqueViewId = pageName,
                        value = ((viewModel.getMaxPlayedPosition() * 100f) / viewModel.getDuration()).roundToInt()
                            .toString()
                    )) as? Map<String, Any?>
                tagOmniPageAction(pageAction)
            }
        }
        // This is cleared even when nothing was sent, so a later destroy without a new page view
        // reports nothing.
        this.pageName = null
    }

    override fun resetData() {
        // Replacing the data also discards the lazily built accessVideo, so its exit interaction
        // and page name start over.
        trackingData = VideoPlayerTrackingData()
    }
}
