/*
 * Adds analytics events and accessibility labels to the order list screen by running advice after
 * chosen methods of the order list fragment and its view model. Claim and coupon events are sent
 * as page actions keyed by the tracking data's unique view id. Page views go through AnalyticsSdk
 * with the OrderListOmni record. Tab views get a content description picked by tab position. One
 * instance serves every fragment, so trackingData is shared state that resetData replaces.
 */
package com.raldeno.orderslice.analytics

import android.view.View
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.fragments.OrderListFragment
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Order information view type for tracking OLP related events.
 */
const val ORDER_VIEW_TYPE = "Orders Information"

@Aspect
internal class OrderListFragmentAspect : BaseTrackingAwareAspect<OrderListTrackingData>() {
    override var trackingData: OrderListTrackingData = OrderListTrackingData()

    @After("execution(* com.raldeno.orderslice.viewmodels.OrderListViewModel.trackCouponClaim())")
    fun trackClaimReward() {
        val action =
            PageAction(OmniPageActions.CLAIM_REWARD.tid, trackingData.uniqueViewId)
        // The shared Moshi instance turns the action into a JSON-style value, and the safe cast
        // passes null on if that value is not a map.
        val pageActionMap = moshi.adapter(PageAction::class.java).toJsonValue(action)
        tagOmniPageAction(pageActionMap as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderListFragment.onRewardShown())")
    fun trackCouponLoad() {
        val action =
            PageAction(OmniPageActions.COUPON_LOAD.tid, trackingData.uniqueViewId)
        val pageActionMap = moshi.adapter(PageAction::class.java).toJsonValue(action)
        tagOmniPageAction(pageActionMap as? Map<String, Any?>)
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderListFragment.trackTabView(android.view.View, int)) && args(view, position)")
    fun applyTabContentDescription(view: View?, position: Int) {
        val orderTabDescArray = arrayOf(
            OrderContentDescription.TV_ALL,
            OrderContentDescription.TV_CONFIRMING,
            OrderContentDescription.TV_SHIPPED,
            OrderContentDescription.TV_COMPLETE,
            OrderContentDescription.TV_RETURN
        )
        // The range check stops positions outside 0 to 4 from indexing past the array, so position
        // 5 sets nothing; the array order must match the tab order.
        if (position in orderTabDescArray.indices && view != null) {
            view.setContentDesc(orderTabDescArray[position].value)
        }
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderListFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.`this` as? OrderListFragment
        if (fragment != null) {
            val orderListOmni = trackingData.orderListOmni
            // The exit interaction is worked out only on the first page view and kept after that,
            // while pageName is refreshed from the view model's tabKey every time.
            orderListOmni.exitInteraction = orderListOmni.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            orderListOmni.pageName = fragment.viewModel.tabKey
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(OrderListTrackingData.OrderListOmni::class.java)
                    .toJsonValue(orderListOmni) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        // A fresh instance also drops the cached orderListOmni, so the next page view rebuilds it
        // with the new instance's uniqueViewId.
        trackingData = OrderListTrackingData()
    }

    companion object {
        /**
         * AspectJ gets the aspect through aspectOf, so this single instance and its tracking data
         * serve every woven join point.
         */
        private val INSTANCE = OrderListFragmentAspect()
        @JvmStatic fun aspectOf(): OrderListFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
