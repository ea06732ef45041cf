/*
 * Records analytics for the reward detail screen by advising RewardDetailFragment and
 * RewardDetailViewModel. Advice after initData and initViews sets two flags. Click advice either
 * tags a page action at once or stores an exit interaction for later. onPageView then sends the
 * page-visited event, followed by a birthday reward impression. All of this state lives in one
 * shared instance until resetData clears it.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loyaltyslice.fragments.loyaltycenter.RewardDetailFragment
import com.raldeno.loyaltyslice.models.RewardDetailUIModel
import com.raldeno.loyaltyslice.viewmodels.RewardDetailViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.ui.view.CouponCTAType

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class RewardDetailFragmentAspect :
    BaseTrackingAwareAspect<RewardDetailTrackingData>() {

    /**
     * Set once initViews has run and passed on as moduleWasInteracted in the impression.
     */
    private var pageLoaded = false
    /**
     * Gates trackBirthdayImpression, so no impression is sent before initData has run.
     */
    private var dataLoaded = false
    private val itemCoordinates = listOf(
        GTVModel.ItemCoordinate(
            row = "1",
            column = "0"
        )
    )
    private val componentName = "Birthday Reward Card"
    private val sourceGroups = listOf(GTVModel.SourceGroupDescription.BIRTHDAY_REWARD)

    /**
     * resetData replaces this object wholesale, which also drops the lazily built page view and
     * any stored exit interaction.
     */
    override var trackingData: RewardDetailTrackingData = RewardDetailTrackingData()

    /**
     * Called by RewardDetailViewModel once the birthday the user filled in is saved.
     */
    fun trackFillInBirthday() {
        val action = PageAction(
            tid = OmniPageActions.FILL_IN_BIRTHDAY.tid,
            uniqueViewId = trackingData.uniqueViewId
        )
        // The action is turned into a JSON-shaped value; if that value is not a Map, the safe cast
        // yields null and null is passed on.
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After("execution(* RewardDetailFragment.initData(..))")
    fun markDataLoaded() {
        dataLoaded = true
    }

    @After("execution(* RewardDetailViewModel.onUseCouponClicked(..))")
    fun trackUseCoupon() {
        val action = PageAction(
            tid = OmniPageActions.USE_COUPON.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = "freeshipping reward"
        )
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(action) as? Map<String, Any?>)
    }

    @After("execution(* RewardDetailViewModel.onExclusiveOfferClicked())")
    fun trackExclusiveBrands() {
        // Only stored here; onPageView keeps this value instead of computing one, so it appears in
        // the next page-visited event.
        trackingData.pageView.exitInteraction = "exclusive brands"
    }

    @After("execution(* RewardDetailFragment.initViews(..))")
    fun markPageLoaded() {
        pageLoaded = true
    }

    private fun trackBirthdayImpression(vm: RewardDetailViewModel) {
        if (!dataLoaded) return
        val modelList = vm.uiModels
        val couponUIModel = modelList?.filterIsInstance<RewardDetailUIModel.CouponUIModel>()
        // Only the first coupon model counts; no models, no coupon, or any other CTA type all fall
        // through to "active".
        val couponStatus = when (couponUIModel?.firstOrNull()?.couponUiState?.brCTAType) {
            CouponCTAType.FILL_BIRTHDAY -> "no birthday date"
            CouponCTAType.UNAVAILABLE -> "inactive"
            else -> "active"
        }
        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = itemCoordinates,
            sourceType = componentName,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = listOf(couponStatus),
            sourceGroupDescription = sourceGroups,
            moduleWasInteracted = pageLoaded
        ).trackImpression()
    }

    /**
     * The + matches RewardDetailFragment and its subclasses, so every no-arg construction binds
     * that fragment to this single aspect instance.
     */
    @After("initialization(com.raldeno.loyaltyslice.fragments.loyaltycenter.RewardDetailFragment+.new())")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.`this` as? RewardDetailFragment)?.let {
            // exitInteraction is derived from the fragment only when no click advice has already
            // set it.
            with(trackingData.pageView) {
                pageName = it.viewModel.rewardCode
                exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(it)
            }
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(RewardDetailTrackingData.RewardDetailPageView::class.java)
                    .toJsonValue(trackingData.pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )

            // Runs after the page-visited event and does nothing while dataLoaded is still false.
            trackBirthdayImpression(it.viewModel)
        }
    }

    override fun resetData() {
        trackingData = RewardDetailTrackingData()
        pageLoaded = false
        dataLoaded = false
    }

    companion object {
        /**
         * AspectJ gets the aspect through aspectOf, so every woven join point shares this one
         * instance and its mutable fields.
         */
        private val INSTANCE = RewardDetailFragmentAspect()
        @JvmStatic fun aspectOf(): RewardDetailFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
