/*
 * Sends analytics for the subscription settings screen through AspectJ advice. After the
 * fragment's onCreate it binds itself to the fragment. On each page view it sends a page-visited
 * event whose exit interaction depends on which fragment is on top. Toggling a subscription item
 * tags a page action carrying the shared uniqueViewId. resetData swaps in fresh tracking data,
 * which also drops the cached page view.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.setting.SubscriptionChannelFragment
import com.raldeno.accountslice.fragments.setting.SubscriptionFragment
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.omnitracking.OmniTracking.EventName
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.openOrCloseVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class SubscriptionFragmentAspect : BaseTrackingAwareAspect<SubscriptionTrackingData>() {

    override var trackingData = SubscriptionTrackingData()

    @After("execution(* com.raldeno.accountslice.fragments.setting.SubscriptionFragment.onCreate(..))")
    /**
     * Binds this aspect to the SubscriptionFragment once it is created.
     */
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? SubscriptionFragment)?.run {

            trackingData.pageView.apply {
                // When the top fragment is a subscription channel screen, that channel's omniDesc
                // label becomes the exit interaction; otherwise the generic ExitInteraction rule
                // is used.
                val currentFragment = Navigator.getTopFragment()
                exitInteraction = if (currentFragment is SubscriptionChannelFragment) {
                    currentFragment.subscriptionType.omniDesc
                } else {
                    ExitInteraction.exitInteraction(this@run)
                }
            }

            // If Moshi's JSON value is not a map, the cast yields null and trackEvent receives
            // null as the data.
            AnalyticsSdk.trackEvent(
                    EventName.GENERIC_PAGE_VISITED.value,
                    moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView)
                            as? Map<String, Any>,
                    setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        trackingData = SubscriptionTrackingData()
    }


    /**
     * args(isChecked, ..) binds the hooked method's first argument to isChecked.
     */
    @After(value = "(execution(* com.raldeno.accountslice.adapters.SubscriptionItemToggleProvider.SubscriptionItemToggleHolder.onSubscriptionToggled(..))) && (args(isChecked, ..))")
    fun trackToggle(isChecked: Boolean) {
        // Only three arguments are given, so hasError and errorMessage take the class's defaults.
        val data = SubscriptionChannelTrackingData.SubscriptionTogglePageAction(
                OmniPageActions.IN_APP_TOGGLE.tid, trackingData.uniqueViewId, isChecked.openOrCloseVal
        )
        tagOmniPageAction(moshi.adapter(SubscriptionChannelTrackingData.SubscriptionTogglePageAction::class.java)
                .toJsonValue(data) as? Map<String, Any?>)
    }

    companion object {
        /**
         * AspectJ obtains the aspect through aspectOf, so this one instance holds the tracking
         * data for every advice call; hasAspect always reports it present.
         */
        private val INSTANCE = SubscriptionFragmentAspect()
        @JvmStatic fun aspectOf(): SubscriptionFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
