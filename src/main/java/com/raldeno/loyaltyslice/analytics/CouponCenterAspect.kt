/*
 * Turns coupon center activity into analytics events through AspectJ advice that runs after
 * fragment and view-model methods. Claim clicks, tab switches, rules navigation and "use coupon"
 * CTAs each become a page action, built by tagCouponPageAction and keyed by the current
 * trackingData's uniqueViewId. onCtaToUseCoupon also writes an exit interaction into the shared
 * pageView, and the next onPageView sends it. onPageView sends a page-visited event only while the
 * view model reports the active tab. resetData swaps in a fresh CouponCenterTrackingData, which
 * drops any stored exit interaction.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.RequestPageAction
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.uimodel.CouponUiState
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Aspect class for tracking CouponCenterFragment related operations.
 */
@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
@Aspect
internal class CouponCenterAspect : BaseTrackingAwareAspect<CouponCenterTrackingData>() {

    override var trackingData = CouponCenterTrackingData()

    override fun resetData() {
        trackingData = CouponCenterTrackingData()
    }

    fun onCreate(joinPoint: JoinPoint) {
        // Called by CouponCenterFragment.onCreate, binding this aspect to the newest instance.
        bindWithFragment(joinPoint)
    }

    /**
     * Tracks the page view if the [CouponCenterFragment] is the active tab.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        // Join points whose target is not a CouponCenterFragment are ignored without tracking.
        val couponCenterFragment = joinPoint.`this` as? CouponCenterFragment ?: return
        if (couponCenterFragment.viewModel.isActiveTab) {
            with(trackingData.pageView) {
                // An exit interaction already stored by onCtaToUseCoupon is kept. Only when none
                // is set is one derived from the fragment.
                exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(couponCenterFragment)
            }
            // Moshi converts the page view to a JSON value. If that value is not a map, null is
            // passed as data. Delivery is limited to the OMNI_TRACKING supplier.
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * Runs after claimCoupon finishes. The three arguments are bound by name, so the parameter
     * names below must match the args(...) names.
     */
    @After(
        "execution(void com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment.claimCoupon(..)) " +
            "&& args(promotionId, hasError, errorMessage)"
    )
    @Suppress("UNUSED_PARAMETER")
    fun onCouponClaimClick(promotionId: String?, hasError: Boolean, errorMessage: String?) {
        tagCouponPageAction(
            OmniPageActions.COUPON_CLAIM_CLICK,
            promotionId,
            hasError,
            errorMessage
        )
    }

    /**
     * Sends the tab title as the action value. No error fields are set.
     */
    @After(
        "execution(void com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment.onTabSelected(..)) " +
            "&& args(tabTitle)"
    )
    @Suppress("UNUSED_PARAMETER")
    fun onSwitchTab(tabTitle: String) {
        tagCouponPageAction(OmniPageActions.SWITCH_TAB, tabTitle)
    }

    /**
     * The "*" return type matches navigateToCouponRules whatever it returns.
     */
    @After(
        "execution(* com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment.navigateToCouponRules(..)) " +
            "&& args(promotionId)"
    )
    @Suppress("UNUSED_PARAMETER")
    fun onCouponRulesDetail(promotionId: String?) {
        tagCouponPageAction(OmniPageActions.COUPON_CENTER_COUPON_RULES_DETAIL, promotionId)
    }

    /**
     * Matches every navTo* method on the view model that takes exactly one CouponUiState. The
     * JoinPoint parameter gives access to the view model itself.
     */
    @Suppress("LongParameterList")
    @After(
        "execution(* com.raldeno.loyaltyslice.viewmodels.CouponCenterViewModel.navTo*(..)) " +
            "&& args(couponUiState)"
    )
    fun onCtaToUseCoupon(joinPoint: JoinPoint, couponUiState: CouponUiState) {
        tagCouponPageAction(OmniPageActions.CTA_TO_USE_COUPON, couponUiState.promotionId)
        (joinPoint.`this` as? CouponCenterViewModel)?.let { viewModel ->
            val data = "[${viewModel.getItems(viewModel.currentType).filterIsInstance<CouponUIModel>()
                .indexOfFirst { it.data == couponUiState } + 1},1]"
            // The PROMOTION tab is reported as "active"; every other coupon type is reported as
            // "claimable".
            val slot = if (viewModel.currentType == CouponType.PROMOTION) "active" else "claimable"
            // Null ids and titles are sent as empty strings.
            val eventId = couponUiState.promotionId.orEmpty()
            val eventName = couponUiState.titleLabel.orEmpty()
            // Stored as a string on the shared pageView, so the next onPageView sends this
            // interaction instead of the fragment-derived default.
            trackingData.pageView.exitInteraction = ExitInteraction.Fields(
                itemIndex = data,
                moduleType = slot,
                contentType = ExitInteraction.ContentType.CURATED.value,
                sourceType = eventName,
                sourceId = eventId,
                targetType = "listing",
                interactionType = "cta"
            ).toString()
        }
    }

    /**
     * Builds a page action from the action's tid and the current uniqueViewId. hasError and
     * errorMessage are only supplied by the claim advice; the other callers leave them at false
     * and null.
     */
    fun tagCouponPageAction(
        opa: OmniPageActions,
        value: String?,
        hasError: Boolean = false,
        errorMessage: String? = null
    ) {
        val requestPageAction = RequestPageAction(
            tid = opa.tid,
            uniqueViewId = trackingData.uniqueViewId,
            `val` = value,
            hasError = hasError,
            errorMessage = errorMessage
        )
        // If the JSON value is not a map, tagOmniPageAction is called on a null receiver.
        val json = moshi.adapter(RequestPageAction::class.java).toJsonValue(requestPageAction)
        (json as? Map<String, Any?>).tagOmniPageAction()
    }

    companion object {
        /**
         * There is one shared instance, so every fragment instance shares its trackingData until
         * resetData replaces it.
         */
        private val INSTANCE = CouponCenterAspect()
        @JvmStatic fun aspectOf(): CouponCenterAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
