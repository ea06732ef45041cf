/*
 * Records analytics for the promo-code screen by weaving advice around fragment and view-model
 * tracking methods. A tap on a list coupon or on the apply button sets the code's source in the
 * shared trackingData. A later applied call reads that source and sends a page action. A page view
 * fills the screen's view record from the fragment and sends it; resetData replaces all the state.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.checkoutslice.fragments.PromoCodeFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.nonNullValues
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class CheckoutPromoCodeAspect : BaseTrackingAwareAspect<CheckoutPromoTrackingData>() {
    companion object {
        /**
         * Every woven join point receives this one instance through aspectOf, so trackingData is
         * shared by every promo-code fragment.
         */
        private val INSTANCE = CheckoutPromoCodeAspect()
        @JvmStatic fun aspectOf(): CheckoutPromoCodeAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }

    /**
     * Carries the source from the tap advice to trackPageAction; the order is tap, then applied.
     */
    override var trackingData: CheckoutPromoTrackingData = CheckoutPromoTrackingData()

    @After("execution(* com.raldeno.checkoutslice.fragments.PromoCodeFragment.trackCouponCtaClick())")
    fun trackSelectFromList() {
        // @After advice runs whether the advised method returns or throws, so the source is set
        // even after a failed tap handler.
        trackingData.promoCodeSource =
            CheckoutPromoTrackingData.PromoCodeSource.SELECT_FROM_LIST
    }

    @After("execution(* com.raldeno.checkoutslice.fragments.PromoCodeFragment.trackApplyClick())")
    fun trackUserInput() {
        trackingData.promoCodeSource =
            CheckoutPromoTrackingData.PromoCodeSource.USER_INPUT
    }

    /**
     * Sent once the code is applied, with the source of the tap that applied it: a coupon of the
     * list or the typed code.
     */
    @After("execution(* com.raldeno.checkoutslice.viewmodels.PromoCodeViewModel.trackPromoCodeApplied())")
    fun trackPageAction() {
        // For example, a typed code and an apply tap set USER_INPUT, so 311 is sent; if no tap
        // advice ran since the last reset, the default SELECT_FROM_LIST sends 1296.
        PageAction(
            trackingData.promoCodeSource.code,
            trackingData.uniqueViewId,
            "promo code"
        ).run {
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.PAGE_ACTION.value,
                (moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any?>).nonNullValues(),
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * PromoCodeFragment.onCreate calls this itself with the join point of its onCreate.
     */
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? PromoCodeFragment)?.run {
            // promoCodeView is one lazily built object per trackingData, so each page view
            // overwrites its fields instead of creating a new record.
            trackingData.promoCodeView.apply {
                exitInteraction = ExitInteraction.exitInteraction(this@run)
                checkoutOrderId = couponId
                promoCode = couponCode
            }.run {
                AnalyticsSdk.trackEvent(
                    OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value,
                    (moshi.adapter(CheckoutPromoTrackingData.OmniPromoCodeView::class.java)
                        .toJsonValue(this) as? Map<String, Any?>).nonNullValues(),
                    setOf(Supplier.OMNI_TRACKING)
                )
            }
        }
    }

    override fun resetData() {
        // The fresh instance also drops the lazy view, so the next view record is built again with
        // that instance's uniqueViewId.
        trackingData = CheckoutPromoTrackingData()
    }
}
