/*
 * Records dynamic landing page analytics by weaving advice into the fragment and view model.
 * Advice after the fragment's onCreate binds the aspect to the fragment. Banner, recommended
 * product and bottom CTA clicks each overwrite the page view's exitInteraction with a string built
 * from ExitInteraction.Fields, and onPageView later sends the page view, carrying that value, as a
 * generic page-visited event to omni tracking. Sub-key tab selections are sent at once as page
 * actions. All state sits in one trackingData object on the single companion instance, and
 * resetData replaces it.
 */
package com.raldeno.campaign.dynamiclandingpage.analytics

import androidx.core.net.toUri
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.campaign.R
import com.raldeno.campaign.dynamiclandingpage.fragments.DynamicLandingFragment
import com.raldeno.campaign.dynamiclandingpage.models.DLPBannerItem
import com.raldeno.campaign.dynamiclandingpage.models.DLPBottomCtaUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DLPSubKeyItem
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class DynamicLandingAspect : BaseTrackingAwareAspect<DynamicLandingTrackingData>() {

    /**
     * Shared by every advice method on this instance; resetData swaps in a fresh object rather
     * than clearing fields.
     */
    override var trackingData = DynamicLandingTrackingData()

    // --------------------------------------------------------------------------------
    //
    // Fragment bind
    //
    // --------------------------------------------------------------------------------

    @After("execution(* com.raldeno.campaign.dynamiclandingpage.fragments.DynamicLandingFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Runs after the fragment's onCreate has returned, so binding happens once the fragment
        // exists.
        bindWithFragment(joinPoint)
    }

    // --------------------------------------------------------------------------------
    //
    // AOP Track Events
    //
    // --------------------------------------------------------------------------------

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? DynamicLandingFragment)?.let { fragment ->
            trackingData.dlpPageView.apply {
                // The url is overwritten on every page view with the fragment's current deeplink,
                // which may be null.
                url = fragment.params?.deeplink
                // A click recorded earlier wins; the fragment's default exit interaction is
                // computed only when none is stored yet.
                exitInteraction =
                    exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            }

            // The page view is turned into a JSON value map with moshi; if the result is not a
            // map, null is passed as the event data. Only the omni tracking supplier receives it.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(DynamicLandingTrackingData.DynamicLandingPage::class.java)
                    .toJsonValue(trackingData.dlpPageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * The next access to dlpPageView builds a new page view, so url and exitInteraction start
     * empty again.
     */
    override fun resetData() {
        trackingData = DynamicLandingTrackingData()
    }

    // Called by DynamicLandingViewModel.onBannerItemClick through aspectOf().
    fun trackBannerClick(item: DLPBannerItem, position: Int) {
        // fid: [1,1] = this means the first module is banner and position is 1.
        trackingData.dlpPageView.exitInteraction = ExitInteraction.Fields(
            itemIndex = "[1,${position + 1}]",
            moduleType = MODULE_TYPE_BANNER,
            contentType = ExitInteraction.ContentType.CURATED.value,
            interactionType = INTERACTION_TYPE_IMAGE,
        ).apply {
            // With no deep link, or when targetFields yields null, targetType and targetId keep
            // their defaults. Example: position 0 gives itemIndex "[1,1]".
            item.deepLink?.toUri()?.let {
                val targetTypeAndId = with(ExitInteraction) { it.targetFields() } ?: return@let
                targetType = targetTypeAndId.first
                targetId = targetTypeAndId.second
            }
        }.toString()
    }

    @After("execution(* com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageViewModel.onProductClick(..)) && args(uiModel, position)")
    fun trackProductExpose(
        uiModel: ProductItemUiModel,
        position: Int,
        joinPoint: JoinPoint
    ) {
        // Advice fires only when the target is the landing page view model. Example: position 4
        // gives itemIndex "[2,5]"; a null productName or source is sent as an empty string.
        if (joinPoint.target is DynamicLandingPageViewModel) {
            // fid: [2,2] = this means the second module is recommend and position is 2.
            trackingData.dlpPageView.exitInteraction = ExitInteraction.Fields(
                itemIndex = "[2,${position + 1}]",
                moduleType = MODULE_TYPE_RECOMMEND,
                contentType = ExitInteraction.ContentType.DYNAMIC.value,
                sourceType = uiModel.productName ?: "",
                sourceId = uiModel.source ?: "",
                targetType = TARGET_TYPE_PDP,
                targetId = uiModel.productId,
                interactionType = INTERACTION_TYPE_PRODUCT
            ).toString()
        }
    }

    @After("execution(* com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageViewModel.onBottomCTAButtonClick(..)) && args(uiModel)")
    fun trackBottomCtaClick(uiModel: DLPBottomCtaUIModel, joinPoint: JoinPoint) {
        // The item index is fixed at "[3,1]" because a single bottom CTA is tracked.
        if (joinPoint.target is DynamicLandingPageViewModel) {
            // fid: [3,1] = this means the third module is button and position is 1.
            trackingData.dlpPageView.exitInteraction = ExitInteraction.Fields(
                itemIndex = "[3,1]",
                moduleType = MODULE_TYPE_BOTTOM_CTA,
                contentType = ExitInteraction.ContentType.CURATED.value,
                sourceType = localizedString(R.string.campaign_dynamic_landing_page_bottom_cta),
                interactionType = INTERACTION_TYPE_CTA,
            ).apply {
                // When the deep link yields no target fields, return@apply leaves targetType and
                // targetId unset but still stores the rest.
                val targetTypeAndId = with(ExitInteraction) { uiModel.deepLink.toUri().targetFields() }
                    ?: return@apply
                targetType = targetTypeAndId.first
                targetId = targetTypeAndId.second
            }.toString()
        }
    }

    @After("execution(* com.raldeno.campaign.dynamiclandingpage.fragments.DynamicLandingFragment.onSubKeySelected(..)) && args(item)")
    fun trackSubKeyTabClick(item: DLPSubKeyItem) {
        // Unlike the click advice, a tab switch is sent right away instead of waiting for the next
        // page view.
        val actionId = OmniPageActions.SWITCH_TAB.tid
        val viewUID = trackingData.uniqueViewId
        // Element is "subKey-title" only when both are present, for example subKey "a" and title
        // "Sale" give "a-Sale"; otherwise it is null.
        val element: String? = if (item.subKey != null && item.title != null) {
            "${item.subKey}-${item.title}"
        } else null
        val pageAction = PageAction(actionId, viewUID, element)

        // The page action is serialized with moshi; a result that is not a map is passed on as
        // null.
        val json = moshi.adapter(PageAction::class.java).toJsonValue(pageAction)
        tagOmniPageAction(json as? Map<String, Any?>)
    }

    companion object {
        /**
         * aspectOf always returns this one instance, so woven advice and direct calls share the
         * same trackingData; hasAspect always reports true.
         */
        private val INSTANCE = DynamicLandingAspect()
        @JvmStatic fun aspectOf(): DynamicLandingAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true

        /**
         * Module type values written into each exit interaction's moduleType.
         */
        const val MODULE_TYPE_BANNER = "banner"
        const val MODULE_TYPE_RECOMMEND = "recommend"
        const val MODULE_TYPE_BOTTOM_CTA = "CTA Button"

        const val INTERACTION_TYPE_IMAGE = "image"
        const val INTERACTION_TYPE_PRODUCT = "product"
        const val INTERACTION_TYPE_CTA = "cta"

        const val TARGET_TYPE_PDP = "product"
    }
}
