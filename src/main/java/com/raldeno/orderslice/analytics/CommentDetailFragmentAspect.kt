/*
 * After CommentDetailFragment.onCreate runs, this aspect binds itself to that fragment through
 * bindWithFragment. When onPageView is called, it fills exitInteraction and pageId on the lazily
 * built FeedbackDetailOmni, converts that object to a map with Moshi and sends a generic
 * page-visited event only to the omni tracking supplier. resetData swaps in fresh tracking data,
 * so values from one view do not carry into the next.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.orderslice.fragments.CommentDetailFragment
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class CommentDetailFragmentAspect : BaseTrackingAwareAspect<CommentDetailTrackingData>() {
    override var trackingData = CommentDetailTrackingData()

    @After("execution(* com.raldeno.orderslice.fragments.CommentDetailFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * If the join point's target is not a CommentDetailFragment, nothing is filled in or sent.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? CommentDetailFragment)?.also { commentDetailFragment ->
            with(trackingData.feedbackDetailOmni) {
                exitInteraction = ExitInteraction.exitInteraction(commentDetailFragment)
                // The three ids are joined with hyphens, so order 12, product 5 and item 3 give
                // "12-5-3". A null commentModel leaves pageId null.
                pageId = commentDetailFragment.viewModel.commentModel?.run { "$orderId-$productId-$orderItemId" }
            }
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(CommentDetailTrackingData.FeedbackDetailOmni::class.java)
                    .toJsonValue(trackingData.feedbackDetailOmni) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        // A new instance also rebuilds its lazy feedbackDetailOmni on first use.
        trackingData = CommentDetailTrackingData()
    }
}
