/*
 * Runs AspectJ advice on the non-access loyalty screen to collect analytics state in one
 * NonAccessTrackingData instance and report it. Advice on view-model methods, exit-interaction
 * calls and adapter binds each overwrites the exit-interaction string in the shared page view.
 * Card-pager binds and page changes fill the focused and neighbour card index maps. onCreate binds
 * the aspect to the fragment and keeps a weak reference to its view model, which trackWidgetAction
 * reads. onPageView sends the page view and then the card impression built from those maps, and
 * resetData swaps in fresh state.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment
import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.loyaltyslice.models.NonAccessCardModel
import com.raldeno.loyaltyslice.models.NonAccessGuideModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessRecommendationModel
import com.raldeno.loyaltyslice.models.NonAccessTierCardItem
import com.raldeno.loyaltyslice.models.NonAccessVideoCardItem
import com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import java.lang.ref.WeakReference

@Aspect
internal class NonAccessFragmentAspect : BaseTrackingAwareAspect<NonAccessTrackingData>() {

    override var trackingData: NonAccessTrackingData = NonAccessTrackingData()

    /**
     * Held weakly so the aspect does not keep the view model alive; it stays null until onCreate
     * runs, and trackWidgetAction then treats the early-enroll model as absent.
     */
    private var nonAccessViewModelRef: WeakReference<NonAccessViewModel>? = null

    /**
     * Replaces the instance instead of clearing fields, so the video flag, both card maps and the
     * lazily built page view all start over.
     */
    override fun resetData() {
        trackingData = NonAccessTrackingData()
    }

    @After("call(* com.raldeno.pandakit.analytics.ExitInteraction.FloatingLayoutClicked(..))")
    fun trackBronzeWelcomeOnboarding() {
        trackingData.pageView.exitInteraction = "bronze welcome onboarding"
    }

    @After("execution(* com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel.onAccessVideoOpen(..)) && args(videoUrl)")
    fun trackVideoCardAccess(videoUrl: String) {
        trackingData.videoAccessed = true
        // The video card is always reported at item index [1,1], with the opened video URL as the
        // target id.
        trackingData.pageView.exitInteraction = ExitInteraction.Fields(
            itemIndex = "[1,1]",
            moduleType = SOURCE_CARDS,
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceType = VIDEO_CARD,
            targetType = "access video",
            targetId = videoUrl,
            interactionType = "video"
        ).toString()
    }

    @After("call(* com.raldeno.pandakit.analytics.ExitInteraction.RewardsClicked(..)) && args(label)")
    fun trackRewards(label: String?) {
        // Hyphens in the label become spaces, e.g. "gold-tier" gives "rewards gold tier".
        trackingData.pageView.exitInteraction = "rewards ${label?.replace("-", " ")}"
    }

    @After("execution(* com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel.onRegisterClick())")
    fun trackLogin() {
        trackingData.pageView.exitInteraction = "login"
    }

    @After("execution(* com.raldeno.loyaltyslice.fragmentadapters.NonAccessDelegateAdapter.bindData(..)) && args(uiModel, position)")
    fun trackWidgetAction(joinPoint: JoinPoint, uiModel: NonAccessModel, position: Int) {
        val omniExitInteraction: String?
        val viewModel = nonAccessViewModelRef?.get()
        val interaction = ExitInteraction.Fields(
            contentType = "curated"
        )

        // reset exit interaction first
        trackingData.pageView.exitInteraction = null

        when (uiModel) {
            is NonAccessRecommendationModel -> {
                // The early-enroll row pushes recommendations down by one, e.g. position 2 gives
                // "[4,2]" with it and "[3,2]" without it.
                val rowPos = if (viewModel?.hasEarlyEnrollModel() == true) 4 else 3
                val recommendationItem = uiModel.uiState
                interaction.itemIndex = "[$rowPos,$position]"
                interaction.moduleType = "recommend"
                interaction.contentType = "dynamic"
                interaction.sourceType = "${recommendationItem.brandName} ${recommendationItem.productName}"
                interaction.targetType = "product"
                interaction.targetId = recommendationItem.productId
                interaction.interactionType = "product"
                // The exit interaction was set to null just above, so this takes
                // interaction.toString().
                omniExitInteraction = trackingData.pageView.exitInteraction ?: interaction.toString()
            }
            is NonAccessGuideModel -> omniExitInteraction = "register"
            is NonAccessCardModel -> omniExitInteraction = "rules"
            else -> {
                // Any other model type leaves the exit interaction null.
                Logger.debug("Unknown widget type")
                omniExitInteraction = null
            }
        }

        trackingData.pageView.exitInteraction = omniExitInteraction
    }

    @After("execution(* com.raldeno.loyaltyslice.fragmentadapters.CardHolderDelegateAdapter.onBindViewHolder(..))" +
            " && args(items, index)")
    /**
     * Runs after each card bind; getOrNull skips an index that is out of range.
     */
    fun recordCardIndices(items: List<NonAccessCardItem>, index: Int
    ) {
        items.getOrNull(index)?.also {
            // Keyed by item, so binding the same card again updates its index instead of adding an
            // entry.
            trackingData.focusedCardIndices[it] = index
        }

        // Records the card and its direct neighbours, e.g. index 0 of three items stores items 0
        // and 1 and skips -1.
        listOf(index - 1, index, index + 1).forEach { aroundPosition ->
            items.getOrNull(aroundPosition)?.also {
                trackingData.neighbourCardIndices[it] = aroundPosition
            }
        }
    }

    @After("call(* com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment.onViewPagerPageChanged(..))")
    fun rec(joinPoint: JoinPoint) {
        val fragment = joinPoint.getThis() as? NonAccessFragment ?: return
        val model = fragment.nonAccessViewModel
        val position = model.cardPosition.value ?: return
        val items = model.cardModel?.items ?: return
        recordCardIndices(items, position)
    }

    @After("execution(* com.raldeno.loyaltyslice.viewmodels.NonAccessViewModel.onCouponApplied(..))")
    fun trackNewUserCoupon() {
        // The PageAction is turned into a map through moshi; if the JSON value is not a map, null
        // is passed on.
        tagOmniPageAction(
            moshi.adapter(PageAction::class.java).toJsonValue(
                PageAction(
                    OmniPageActions.USE_COUPON.tid,
                    trackingData.uniqueViewId,
                    "new user coupon"
                )
            ) as? Map<String, Any>
        )
    }

    /**
     * Builds one impression from the cards seen so far and does nothing until at least one card
     * has been focused.
     */
    fun trackCardImpressions() {
        if (trackingData.focusedCardIndices.isEmpty()) {
            return
        }

        // Sorted by index so coordinates come out in ascending column order; toMap keeps that
        // order.
        val cards = trackingData.focusedCardIndices
            .toList()
            .sortedBy { it.second }
            .toMap()

        val gtvModel = GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = cards.map {
                // Columns are one-based, so a card at index 2 is reported in column "3".
                GTVModel.ItemCoordinate(
                    row = "1",
                    column = "${it.value + 1}"  // make index 0 --> 1
                )
            },
            sourceType = SOURCE_CARDS,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = cards.keys.map {
                // Tier cards use the benefit name split on hyphens, reversed and capitalised, e.g.
                // "gold-tier" becomes "Tier - Gold"; a null name gives an empty string.
                when (it) {
                    is NonAccessVideoCardItem -> VIDEO_CARD
                    is NonAccessTierCardItem -> {
                        it.userTier.benefitName?.let {
                            it.split("-")
                                .reversed()
                                .joinToString(" - ") { component ->
                                    if (component.isNotEmpty()) {
                                        component.substring(0, 1).uppercase() + component.substring(
                                            1
                                        )
                                    } else {
                                        component
                                    }
                                }
                        } ?: ""
                    }
                }
            },
            sourceGroupDescription = cards.keys.map {
                // Built from the same keys, so each entry lines up with the matching
                // sourceDescription entry.
                if (it is NonAccessVideoCardItem) GTVModel.SourceGroupDescription.NON_ACCESS_CARD_VIDEO
                else GTVModel.SourceGroupDescription.OTHERS
            },
            moduleWasInteracted = trackingData.videoAccessed,
            slotIndex = trackingData.neighbourCardIndices
                .toList()
                .sortedBy { it.second }
                .toMap()
                .map {
                    // Neighbour slots use the same index sorting and one-based columns as the
                    // focused cards.
                    GTVModel.ItemCoordinate(
                        row = "1",
                        column = "${it.value + 1}"  // make index 0 --> 1
                    )
                }
        )

        gtvModel.trackImpression()
    }

    @After("execution(* com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Runs the base-class binding before the view-model reference is stored.
        bindWithFragment(joinPoint)
        (joinPoint.getThis() as? NonAccessFragment)?.also { fragment ->
            nonAccessViewModelRef = WeakReference(fragment.nonAccessViewModel)
        }
    }

    /**
     * Keeps any exit interaction already set by earlier advice and only falls back to the
     * fragment-derived value when none is set.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? NonAccessFragment)?.also { fragment ->
            trackingData.pageView.exitInteraction = trackingData.pageView.exitInteraction
                ?: ExitInteraction.exitInteraction(fragment)

            // Sends the serialized page view to the omni-tracking supplier only, then reports
            // impressions straight away.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(PageView::class.java).toJsonValue(trackingData.pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )

            // track impressions immediately
            trackCardImpressions()
        }
    }

    companion object {
        /**
         * Shared by the video exit interaction and the impression so both report the same module
         * and source names.
         */
        private const val SOURCE_CARDS = "Cards"
        private const val VIDEO_CARD = "Video Card"
    }
}
