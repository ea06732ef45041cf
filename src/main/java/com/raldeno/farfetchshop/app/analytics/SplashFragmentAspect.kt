/*
 * AspectJ advice that runs after splash and home fragment methods to build the splash page's
 * analytics. The click advices write an exit interaction into the shared trackingData. onPageView
 * later reads that value when it sends the page view and then triggers the install action. A
 * policy popup page action is tagged separately, at most once.
 */
package com.raldeno.farfetchshop.app.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.farfetchshop.app.SplashFragment
import com.raldeno.farfetchshop.app.StartActivity
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class SplashFragmentAspect : BaseTrackingAwareAspect<SplashFragmentTrackingData>() {
    override var trackingData: SplashFragmentTrackingData = SplashFragmentTrackingData()

    companion object {
        // One shared instance serves every advice, so all splash fragments share trackingData
        // until resetData replaces it.
        private val INSTANCE = SplashFragmentAspect()
        @JvmStatic fun aspectOf(): SplashFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
        private const val AGREE_CLICK: String = "agree click"
        private const val POLICY_DETAIL: String = "policy detail"
        // Lives in the companion, so it outlives resetData and limits the popup action to once per
        // process.
        private var isPolicyPageActionTriggered: Boolean = false
    }

    /**
     * Runs after the home screen's app bar nav icon click, but writes into the splash page view's
     * exit interaction.
     */
    @After("execution(* com.raldeno.farfetchshop.app.compose.home.HomeCollectionFragment.onAppbarNavIconClick())")
    fun trackMyAccount() {
        trackingData.pageView.exitInteraction = "my account"
    }

    @After("execution(* com.raldeno.farfetchshop.app.SplashFragment.trackClickListenPolicy())")
    fun trackPolicyDetail() {
        trackingData.pageView.exitInteraction = POLICY_DETAIL
    }

    @After("execution(* com.raldeno.farfetchshop.app.SplashFragment.trackAgreeClick())")
    fun trackAgreeClick() {
        trackingData.pageView.exitInteraction = AGREE_CLICK
    }

    @After("execution(* com.raldeno.farfetchshop.app.SplashFragment.showPolicyUpdatePopup())")
    fun showPolicyUpdatePopup() {
        if (!isPolicyPageActionTriggered) {
            isPolicyPageActionTriggered = true
            val dataEvent =
                PageAction(OmniPageActions.SHOW_POLICY_UPDATE_POPUP.tid, trackingData.uniqueViewId, "true")
            // The PageAction is converted to a JSON value map; if that value is not a Map, the
            // cast yields null.
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(dataEvent) as? Map<String, Any?>)
        }
    }

    @After("execution(* com.raldeno.farfetchshop.app.SplashFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Skips sending when StartActivity's flag shows the splash screen was already tracked.
        if (!StartActivity.hasSplashScreenTracked) {
            with(joinPoint.target) {
                if (this is SplashFragment) {
                    // Keeps an exit interaction that a click advice recorded and falls back to
                    // ExitInteraction's default only when none was set.
                    trackingData.pageView.exitInteraction =
                        trackingData.pageView.exitInteraction ?: with(ExitInteraction) { exitInteraction() }
                    AnalyticsSdk.trackEvent(
                        OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                        moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
                        setOf(Supplier.OMNI_TRACKING)
                    )
                    // Sent after the page view; the install action also has its own persisted
                    // once-only guard.
                    trackInstallAction(trackingData.uniqueViewId)
                }
            }
        }
    }

    override fun resetData() {
        // The new data object builds a new page view on first access, which clears any recorded
        // exit interaction.
        trackingData = SplashFragmentTrackingData()
    }
}
