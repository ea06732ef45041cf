/*
 * AspectJ advice that sends Omni tracking events for the back-in-stock screen: a page action when
 * a size subscription is added, and a page view for BackInStockFragment. After onCreate it calls
 * bindWithFragment from BaseTrackingAwareAspect, and it overrides that base class's onPageView and
 * resetData hooks. Both events carry trackingData.uniqueViewId, so resetData decides which view id
 * later events share. Every event is sent only to the OMNI_TRACKING supplier.
 */
package com.raldeno.productslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.productslice.fragments.BackInStockFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class BackInStockAspect(override var trackingData: BISTrackable = BISTrackable()) :
    BaseTrackingAwareAspect<BISTrackable>() {

    /**
     * View type and subtype labels sent with every page view from this aspect.
     */
    companion object {
        private const val VIEW_TYPE = "My Notifications"
        private const val VIEW_SUB_TYPE = "My Notifications List"
    }

    @After(TrackingAspect.AFTER_ADD_SIZE_SUBSCRIPTION)
    fun trackAddSizeSubscription(selectedInfo: MerchantSizeVariant) {
        val productId = selectedInfo.productId
        val sizeId = selectedInfo.sizeVariant.size
        val country = jurisdiction.countryCode
        // If any of the three parts is null, the event is silently dropped, so no partial label is
        // ever sent.
        if (productId == null || sizeId == null || country == null) return
        // Example: product 123, size M and country CN give the label "123,M,CN".
        val label = "$productId,$sizeId,$country"
        // The safe cast means that if the adapter's result is not a Map, the event is sent with
        // null data instead of failing.
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.PAGE_ACTION.value,
            data = moshi.adapter(PageAction::class.java).toJsonValue(
                PageAction(
                    tid = OmniPageActions.ADD_SIZE_SUBSCRIPTION.tid,
                    uniqueViewId = trackingData.uniqueViewId,
                    value = label
                )
            ) as? Map<String, Any>,
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Binding must happen after the fragment's onCreate so the base aspect can track that fragment
     * instance.
     */
    @After(TrackingAspect.AFTER_ON_CREATE)
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Only acts when the join point's target is a BackInStockFragment; any other target sends
     * nothing.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? BackInStockFragment)?.let { fragment ->
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(PageView::class.java).toJsonValue(
                    PageView(
                        viewType = VIEW_TYPE,
                        viewSubType = VIEW_SUB_TYPE,
                        uniqueViewId = trackingData.uniqueViewId,
                        exitInteraction = ExitInteraction.exitInteraction(fragment)
                    )
                ) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * Replaces the tracking data with a fresh BISTrackable so later events do not reuse the
     * previous instance's state.
     */
    override fun resetData() {
        trackingData = BISTrackable()
    }
}
