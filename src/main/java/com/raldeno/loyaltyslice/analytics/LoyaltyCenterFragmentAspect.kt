/*
 * Turns Loyalty Center interactions into analytics through AspectJ advice that runs after
 * pointcuts named in LoyaltyCenterFragmentPointcuts. Some advice sends a page action at once,
 * while click advice flags the matching LoyaltyCenterImpressionType entry as interacted and writes
 * an exit interaction onto trackingData.loyaltyCenterPageView. That page view is sent only by
 * onPageView. onPageView fills in a missing exit interaction from the fragment, emits the
 * page-visited event and then the impressions. resetData replaces trackingData and clears the
 * module arrays and impression state.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment
import com.raldeno.loyaltyslice.models.LoyaltyCenterTrackingType
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.exitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.uimodel.CouponType
import com.raldeno.pandakit.uimodel.CouponUiState
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class LoyaltyCenterFragmentAspect : BaseTrackingAwareAspect<LoyaltyCenterTrackingData>() {

    /**
     * Supplies the unique view id for every page action and the page view that the click advice
     * mutates; resetData replaces the whole object.
     */
    override var trackingData = LoyaltyCenterTrackingData()

    @After("LoyaltyCenterFragmentPointcuts.feeInBirthday()")
    fun trackFillInBirthday() {
        // The PageAction is turned into a Moshi JSON value and cast to a map; if the result is not
        // a map, null is passed on instead.
        tagOmniPageAction(
            PageAction(
                tid = OmniPageActions.FILL_IN_BIRTHDAY.tid,
                uniqueViewId = trackingData.uniqueViewId,
            ).let(moshi.adapter(PageAction::class.java)::toJsonValue) as? Map<String, Any?>,
        )
    }

    @After("LoyaltyCenterFragmentPointcuts.useCoupon()")
    fun trackUseCoupon() {
        // The value is the same fixed string for every coupon use, whatever the coupon's type.
        tagOmniPageAction(
            PageAction(
                tid = OmniPageActions.USE_COUPON.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = "freeshipping reward",
            ).let(moshi.adapter(PageAction::class.java)::toJsonValue) as? Map<String, Any?>,
        )
    }

    @After("LoyaltyCenterFragmentPointcuts.onUrlClicked() && args(url)")
    fun onUrlClicked(joinPoint: JoinPoint, url: String) {
        // Matching is a case-insensitive substring test and feedback is checked first, so a URL
        // containing both words counts as feedback; a URL containing neither is not tracked.
        when {
            isFeedback(url) -> {
                LoyaltyCenterImpressionType.Feedback.moduleWasInteracted = true
                // The exit interaction is stored only if this join point's target is a
                // LoyaltyCenterViewModel, because onModuleClicked returns early otherwise;
                // FEEDBACK and FAQ reach its default branch, which stores the type's raw value.
                this.onModuleClicked(joinPoint, LoyaltyCenterTrackingType.FEEDBACK)
            }
            isFAQ(url) -> {
                LoyaltyCenterImpressionType.FAQ.moduleWasInteracted = true
                this.onModuleClicked(joinPoint, LoyaltyCenterTrackingType.FAQ)
            }
        }
    }

    @After("LoyaltyCenterFragmentPointcuts.onCouponClicked() && args(couponUiState)")
    fun onCouponClicked(joinPoint: JoinPoint, couponUiState: CouponUiState) {
        // Coupon types other than the three listed produce no tracking at all.
        val type: LoyaltyCenterTrackingType? = when (couponUiState.type) {
            CouponType.FREE_SHIPPING -> LoyaltyCenterTrackingType.COUPON_FS
            CouponType.WELCOME_GIFT -> LoyaltyCenterTrackingType.COUPON_WG
            CouponType.BIRTHDAY_GIFT -> LoyaltyCenterTrackingType.COUPON_BR
            else -> null
        }

        if (type != null) {
            onModuleClicked(joinPoint, type)
        }
    }

    /**
     * Only this advice sets the coupon impression flag; onCouponClicked does not.
     */
    @After("LoyaltyCenterFragmentPointcuts.markCouponViewed()")
    fun markCouponViewed() {
        LoyaltyCenterImpressionType.Coupon.moduleWasInteracted = true
    }

    @After("LoyaltyCenterFragmentPointcuts.onModuleClicked() && args(type, source, position, target)")
    fun onModuleClicked(
        joinPoint: JoinPoint,
        type: LoyaltyCenterTrackingType,
        source: String? = null,
        position: Int? = null,
        target: String? = null,
    ) {
        // Every branch below only writes the page view; nothing is sent until onPageView.
        val viewModel = joinPoint.target as? LoyaltyCenterViewModel ?: return
        trackingData.loyaltyCenterPageView.apply {
            val builder = ExitInteraction.Fields()
            // Clearing the field first means the elvis below always yields the builder's string.
            // It also means a GROWTH_DETAIL click leaves the field null, so onPageView later
            // substitutes the fragment's default.
            exitInteraction = null

            exitInteraction = when (type) {
                LoyaltyCenterTrackingType.EVENT,
                LoyaltyCenterTrackingType.PARTNER,
                LoyaltyCenterTrackingType.EXCLUSIVE_BRANDS,
                -> {
                    val listingPageIndex = getBottomSheetIndex(viewModel, type)
                    // The position is shifted to start at 1, so an EVENT at position 2 with a
                    // listing index of 4 gives "[4,3]".
                    builder.itemIndex = "[$listingPageIndex,${(position ?: 0) + 1}]"

                    when (type) {
                        LoyaltyCenterTrackingType.EVENT -> {
                            LoyaltyCenterImpressionType.Event.moduleWasInteracted = true
                            builder.moduleType = "Exclusive Activity"
                            builder.targetType = "content"
                        }
                        LoyaltyCenterTrackingType.PARTNER -> {
                            LoyaltyCenterImpressionType.Partner.moduleWasInteracted = true
                            builder.moduleType = "Partner Reward"
                            builder.targetType = "content"
                        }
                        else -> {
                            LoyaltyCenterImpressionType.Brands.moduleWasInteracted = true
                            builder.moduleType = "Exclusive Brands"
                            builder.targetType = "listing"
                        }
                    }
                    builder.contentType = ExitInteraction.ContentType.CURATED.value
                    builder.sourceType = source ?: ""
                    builder.targetId = target ?: ""
                    builder.interactionType = "cell"

                    exitInteraction ?: builder.toString()
                }
                // Hyphens in the raw value become spaces, so a raw value of a-b stores "rewards a
                // b"; a null raw value is rendered as the text null.
                LoyaltyCenterTrackingType.REWARDS_DETAIL -> {
                    LoyaltyCenterImpressionType.Reward.moduleWasInteracted = true
                    "rewards ${type.rawValue?.replace("-", " ")}"
                }
                LoyaltyCenterTrackingType.GROWTH_DETAIL -> {
                    LoyaltyCenterImpressionType.Card.moduleWasInteracted = true
                    null
                }
                else -> type.rawValue
            }
        }
    }

    /**
     * The value reflects the state passed to the toggle: expand when true, collapse when false.
     */
    @After("LoyaltyCenterFragmentPointcuts.toggleBrandList() && args(expand)")
    fun trackToggleBrandList(expand: Boolean) {
        tagOmniPageAction(
            PageAction(
                tid = OmniPageActions.TOGGLE_BRAND_LIST.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = if (expand) "expand" else "collapse",
            ).let(moshi.adapter(PageAction::class.java)::toJsonValue) as? Map<String, Any?>,
        )
    }

    /**
     * This is not advice; onPageView calls it after the page event. Only items flagged isImpressed
     * are sent, and each one carries whether its module was interacted with.
     */
    fun trackImpressions() {
        impressionList.forEach { item ->
            if (item.isImpressed) {
                GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = item.itemCoordinates,
                    sourceType = item.sourceType,
                    contentType = item.contentType,
                    sourceDescription = item.sourceDescription,
                    sourceGroupDescription = item.sourceGroupDescription,
                    moduleWasInteracted = item.moduleWasInteracted,
                ).trackImpression()
            }
        }
    }

    @After("LoyaltyCenterFragmentPointcuts.onCreatePointCut()")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Nothing is tracked when the target is not a LoyaltyCenterFragment.
        val screen = joinPoint.target as? LoyaltyCenterFragment
        screen?.apply fragment@{
            trackingData.loyaltyCenterPageView.apply {
                // An exit interaction recorded by a click takes precedence; the fragment's default
                // applies only when none was stored.
                exitInteraction = exitInteraction ?: this@fragment.exitInteraction()
            }

            // The event goes only to the omni tracking supplier; the page view map is cast in the
            // same way as the page actions and may be null.
            AnalyticsSdk.trackEvent(
                event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                data = trackingData.loyaltyCenterPageView.let(moshi.adapter(PageView::class.java)::toJsonValue) as? Map<String, Any>,
                filteredSuppliers = setOf(Supplier.OMNI_TRACKING),
            )
            trackImpressions()
        }
    }

    override fun resetData() {
        trackingData = LoyaltyCenterTrackingData()

        rewardArray.clear()
        couponArray.clear()
        partnerArray.clear()
        eventArray.clear()
        brandArray.clear()

        // The LoyaltyCenterImpressionType entries flagged by the click advice are singletons that
        // keep their state, so the entries are reset in place, with descriptions and coordinates
        // set to empty lists.
        impressionList.forEach {
            it.isImpressed = false
            it.moduleWasInteracted = false
            it.sourceDescription = emptyList()
            it.itemCoordinates = emptyList()
        }
    }
}
