/*
 * Tracks the subscription channel settings fragment for Omni through advice that runs after its
 * methods. After onViewCreated the aspect binds to the fragment. From then on, the order-updates
 * toggle and each channel toggle send page actions tagged with the current uniqueViewId and an
 * open or close value taken from the checked state. Channel toggles also report whether an error
 * happened and its message. The page-view hook fills the lazily built PageView from the fragment
 * and sends it to Omni only, as a generic page-visited event; resetData replaces the data object,
 * so later events use a new uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.setting.SubscriptionChannelFragment
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.openOrCloseVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class SubscriptionChannelFragmentAspect : BaseTrackingAwareAspect<SubscriptionChannelTrackingData>() {

    override var trackingData = SubscriptionChannelTrackingData()

    @After("execution(void com.raldeno.accountslice.fragments.setting.SubscriptionChannelFragment.onViewCreated(*, *))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.accountslice.fragments.setting.SubscriptionChannelFragment.trackOrderUpdatesChange(boolean)) "
            + "&& args(isChecked)")
    /**
     * args() binds isChecked to the intercepted call's single boolean argument, and openOrCloseVal
     * turns it into the action's value.
     */
    fun trackOrderUpdatesToggle(isChecked: Boolean) {
        val eventAction = moshi.adapter(PageAction::class.java).toJsonValue(
            PageAction(
                OmniPageActions.TOGGLE_ORDER_UPDATES_PUSH_SUBSCRIPTION.tid,
                trackingData.uniqueViewId,
                isChecked.openOrCloseVal
            )
        )
        (eventAction as? Map<String, Any>).tagOmniPageAction()
    }

    @After("execution(* com.raldeno.accountslice.fragments.setting.SubscriptionChannelFragment.trackSubscriptionChange"
            + "(com.raldeno.appservice.subscription.SubscribeAction, boolean, boolean, java.lang.String)) "
            + "&& args(subscribeAction, isChecked, hasError, errorMessage)")
    fun trackSubscriptionToggle(subscribeAction: SubscribeAction?, isChecked: Boolean, hasError: Boolean, errorMessage: String?) {
        subscribeAction ?: return

        // Only SMS, PUSH and EMAIL map to an action id; a null or any other SubscribeAction
        // returns before anything is sent.
        val omniPageAction = when (subscribeAction) {
            SubscribeAction.SMS -> OmniPageActions.SUBSCRIPTION_SMS_TOGGLE
            SubscribeAction.PUSH -> OmniPageActions.SUBSCRIPTION_PUSH_TOGGLE
            SubscribeAction.EMAIL -> OmniPageActions.SUBSCRIPTION_EMAIL_TOGGLE
            else -> return
        }.tid

        // The subclass adapter is used so the map holds hasError and errorMessage as well as tid,
        // uniqueViewId and value.
        val eventAction = moshi.adapter(SubscriptionChannelTrackingData.SubscriptionTogglePageAction::class.java).toJsonValue(
            SubscriptionChannelTrackingData.SubscriptionTogglePageAction(
                tid = omniPageAction,
                uniqueViewId = trackingData.uniqueViewId,
                value = isChecked.openOrCloseVal,
                hasError = hasError,
                errorMessage = errorMessage
            )
        )
        (eventAction as? Map<String, Any>).tagOmniPageAction()
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Delegates to trackPageView, which is public and can also be called directly.
        trackPageView(joinPoint)
    }

    override fun resetData() {
        trackingData = SubscriptionChannelTrackingData()
    }

    fun trackPageView(joinPoint: JoinPoint) {
        // Does nothing unless the advised target is a SubscriptionChannelFragment.
        val fragment = joinPoint.target as? SubscriptionChannelFragment ?: return

        // Unlike the coupon aspect, viewSubType and exitInteraction are overwritten on every call,
        // with viewSubType taken from the fragment's current subscription type description.
        trackingData.subscriptionChannelOmni.apply {
            viewSubType = fragment.subscriptionType.omniDesc
            exitInteraction = ExitInteraction.exitInteraction(fragment)
        }

        AnalyticsSdk.trackEvent(
            OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            moshi.adapter(PageView::class.java).toJsonValue(trackingData.subscriptionChannelOmni) as? Map<String, Any>,
            setOf(Supplier.OMNI_TRACKING)
        )
    }
}
