/*
 * Sends page-action events for the payment-interrupted popup. AspectJ advice runs after methods on
 * PaymentPopupFragment and CheckoutViewModel. Each advice builds a PageAction tagged with the
 * current uniqueViewId, turns it into a map with Moshi, drops the null values and sends it to
 * OMNI_TRACKING alone. One shared instance holds trackingData, so every advice call reads the view
 * id that was set last.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.checkoutslice.viewmodels.CheckoutViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.nonNullValues
import com.raldeno.pandakit.analytics.OmniPageActions.CONTINUE_BUY
import com.raldeno.pandakit.analytics.OmniPageActions.GIVE_UP_BUY
import com.raldeno.pandakit.events.CheckoutEvent.Source.BAG
import com.raldeno.pandakit.events.CheckoutEvent.Source.PDP
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class PaymentInterruptedPopupAspect : BaseTrackingAwareAspect<PaymentPopupData>() {

    /**
     * Replaces the data object instead of clearing it, so later actions read their view id from
     * the new object.
     */
    override fun resetData() {
        trackingData = PaymentPopupData()
    }

    /**
     * Left empty, so this popup sends no page-view event, only page actions.
     */
    override fun onPageView(joinPoint: JoinPoint) {
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PaymentPopupFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override var trackingData: PaymentPopupData = PaymentPopupData()

    /**
     * The map from toJsonValue is cast with as?, so any other result type becomes null before
     * nonNullValues is applied.
     */
    fun sendPageAction(action: OmniPageActions, value: String) {
        PageAction(
            tid = action.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = value
        ).also {
            val jsonAdapter = moshi.adapter(PageAction::class.java)
            val data = jsonAdapter.toJsonValue(it) as? Map<String, Any?>
            AnalyticsSdk.trackEvent(OmniTracking.EventName.PAGE_ACTION.value, data.nonNullValues(), setOf(Supplier.OMNI_TRACKING))
        }
    }

    /**
     * Leaving the web payment reports the same give-up event as going back to checkout.
     */
    @After("execution(* com.raldeno.checkoutslice.viewmodels.CheckoutViewModel.leaveWebPayment())")
    fun trackDismiss() {
        trackGiveUpBuy()
    }

    @After("execution(* com.raldeno.checkoutslice.viewmodels.CheckoutViewModel.keepWebPayment())")
    fun trackContinueWeb() {
        // Both continue paths send CONTINUE_BUY, and the value tells them apart: "web" for keeping
        // the web payment and "redirect" for a retry.
        sendPageAction(CONTINUE_BUY, VAL_WEB)
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PaymentPopupFragment.retryPayment())")
    fun trackContinueRedirect() {
        sendPageAction(CONTINUE_BUY, VAL_REDIRECT)
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PaymentPopupFragment.navigateToCheckout())")
    fun trackGiveUpBuy() {
        // The value names where checkout began: PDP gives "pdp" and BAG gives "shopping bag".
        sendPageAction(
            action = GIVE_UP_BUY,
            value = when (CheckoutViewModel.checkoutSource()) {
                PDP -> VAL_PDP
                BAG -> VAL_BAG
            }
        )
    }

    /**
     * AspectJ gets this single instance from aspectOf, so all advice shares one trackingData.
     */
    companion object {
        private val INSTANCE = PaymentInterruptedPopupAspect()
        @JvmStatic fun aspectOf(): PaymentInterruptedPopupAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true

        private const val VAL_PDP = "pdp"
        private const val VAL_BAG = "shopping bag"
        private const val VAL_WEB = "web"
        private const val VAL_REDIRECT = "redirect"
    }

}
