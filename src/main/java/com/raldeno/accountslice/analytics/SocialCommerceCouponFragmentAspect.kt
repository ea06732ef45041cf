/*
 * Adds Omni tracking to the social commerce coupon fragment through advice that runs after its
 * methods. After onViewCreated the aspect binds to the fragment, and share and terms clicks each
 * send a page action keyed by the current uniqueViewId. The page-view hook turns the lazily built
 * PageView into a map with moshi and sends it to Omni only, as a generic page-visited event.
 * resetData swaps in a new data object, so later events carry that object's uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.SocialCommerceCouponFragment
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.socialshare.SocialShareFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class SocialCommerceCouponFragmentAspect : BaseTrackingAwareAspect<SocialCommerceCouponData>() {

    /**
     * Replaced by resetData; every event reads uniqueViewId from whichever instance is current.
     */
    override var trackingData = SocialCommerceCouponData()

    @After("execution(void com.raldeno.accountslice.fragments.SocialCommerceCouponFragment.onViewCreated(*, *))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.accountslice.fragments.SocialCommerceCouponFragment.trackShareClick(..))")
    fun trackSocialShare() {
        val pageAction = PageAction(
            OmniPageActions.SHARE.tid,
            trackingData.uniqueViewId,
            SocialShareFragment.Method.WECHAT.name.lowercase()
        )
        // Moshi turns the action into a JSON-shaped value. If that value is not a map, the safe
        // cast gives null, and the null is passed to tagOmniPageAction.
        val eventAction = moshi.adapter(PageAction::class.java).toJsonValue(pageAction)
        (eventAction as? Map<String, Any>).tagOmniPageAction()
    }

    @After("execution(* com.raldeno.accountslice.fragments.SocialCommerceCouponFragment.trackPromotionClick(..))")
    fun trackCouponTncClick() {
        val pageAction = PageAction(
            OmniPageActions.COUPON_CENTER_COUPON_TNC.tid,
            trackingData.uniqueViewId
        )
        val eventAction = moshi.adapter(PageAction::class.java).toJsonValue(pageAction)
        (eventAction as? Map<String, Any>).tagOmniPageAction()
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? SocialCommerceCouponFragment ?: return
        trackingData.pageView.apply {
            // Keeps any exit interaction already set on the shared PageView and computes one only
            // when it is still null.
            exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
        }
        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }

    override fun resetData() {
        trackingData = SocialCommerceCouponData()
    }
}
