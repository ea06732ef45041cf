package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.checkoutslice.fragments.PromoCodeFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class CheckoutPromoCodeAspect : BaseTrackingAwareAspect<CheckoutPromoTrackingData>() {
    override var trackingData: CheckoutPromoTrackingData = CheckoutPromoTrackingData()

    @After("tap()")
    fun trackSelectFromList() {
        trackingData.promoCodeSource =
            CheckoutPromoTrackingData.PromoCodeSource.SELECT_FROM_LIST
    }

    @After("applyCoupon()")
    fun trackUserInput() {
        trackingData.promoCodeSource =
            CheckoutPromoTrackingData.PromoCodeSource.USER_INPUT
    }

    /**
     * This reads promoCodeSource after the same applyCoupon() call. In one aspect, AspectJ runs
     * after advice declared later after earlier advice, so this reports whatever trackUserInput
     * left.
     */
    @After("applyCoupon()")
    fun trackPageAction() {
        PageAction(
            trackingData.promoCodeSource.code,
            trackingData.uniqueViewId,
            "promo code"
        ).run {
            // toJsonValue returns Any?, so a non-map result is sent as null.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.PAGE_ACTION.value,
                moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any?>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    @After("onCreate()")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? PromoCodeFragment)?.run {
            // The same lazily created view is changed in place on every page view until resetData.
            trackingData.promoCodeView.apply {
                exitInteraction = ExitInteraction.exitInteraction(this@run)
                checkoutOrderId = couponId
                promoCode = couponCode
            }.run {
                AnalyticsSdk.trackEvent(
                    OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value,
                    moshi.adapter(CheckoutPromoTrackingData.OmniPromoCodeView::class.java)
                        .toJsonValue(this) as? Map<String, Any?>,
                    setOf(Supplier.OMNI_TRACKING)
                )
            }
        }
    }

    override fun resetData() {
        // A new instance also gives a new lazy view and puts the source back to SELECT_FROM_LIST.
        trackingData = CheckoutPromoTrackingData()
    }
}
