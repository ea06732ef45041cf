/*
 * Sends analytics for the language selection screen through AspectJ advice. A language change tags
 * a page action with the current language and then sends the same page-visited event that
 * onPageView sends. onCreate binds the aspect to the fragment, and resetData replaces the tracking
 * data.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.SwitchLanguageFragment
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.omnitracking.OmniTracking.EventName
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class SwitchLanguageFragmentAspect : BaseTrackingAwareAspect<SwitchLanguageTrackingData>() {
    override var trackingData = SwitchLanguageTrackingData()

    /**
     * Matches the language page's analytics_onChangeLanguage hook. It runs after the
     * method returns.
     */
    @After("execution(* com.raldeno.accountslice.fragments.SwitchLanguageFragment.analytics_onChangeLanguage(..))")
    fun trackLanguageChange(joinPoint: JoinPoint) {

        // currentLanguage is read after the hooked method has returned, so it reflects any change
        // that method made.
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(
                PageAction(
                        OmniPageActions.CHANGE_LANGUAGE.tid,
                        trackingData.uniqueViewId,
                        LocaleUtil.currentLanguage
                )
        ) as? Map<String, Any?>)

        trackPageVisit(joinPoint)
    }

    /**
     * Does nothing unless the join point's target is a SwitchLanguageFragment. The exit
     * interaction is set on the cached page view before that page view is serialized.
     */
    private fun trackPageVisit(joinPoint: JoinPoint) {
        (joinPoint.target as? SwitchLanguageFragment)?.run {

            trackingData.pageView.apply {
                exitInteraction = ExitInteraction.exitInteraction(this@run)
            }

            // A failed map cast sends null as the event's data.
            AnalyticsSdk.trackEvent(
                    EventName.GENERIC_PAGE_VISITED.value,
                    moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView)
                            as? Map<String, Any>,
                    setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    @After("execution(* com.raldeno.accountslice.fragments.SwitchLanguageFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        trackPageVisit(joinPoint = joinPoint)
    }

    override fun resetData() {
        // The new instance builds a new page view on its next access.
        trackingData = SwitchLanguageTrackingData()
    }
}
