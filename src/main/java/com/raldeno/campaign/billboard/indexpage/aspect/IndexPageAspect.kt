/*
 * Adds analytics to the billboard index screens by running advice after fragment methods and
 * building Omni tracking payloads from one shared, mutable IndexPageTrackingData. Page-view
 * tracking is bound when a content fragment is created, and a page view is sent only for the
 * fragment whose gender matches the parent view model's. Module clicks store an exit-interaction
 * string on the page, which a later page view keeps and sends. A gender change sends a page view
 * for the old gender and then replaces the tracking data with a fresh instance.
 */
package com.raldeno.campaign.billboard.indexpage.aspect

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.HeroBannerItem
import com.raldeno.campaign.billboard.common.uimodel.ProductCardItem
import com.raldeno.campaign.billboard.common.uimodel.ProductItem
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment
import com.raldeno.campaign.billboard.indexpage.fragments.IndexPageFragment
import com.raldeno.omnitracking.OmniTracking.EventName
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.utils.uppercaseFirstChar
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class IndexPageAspect(override var trackingData: IndexPageTrackingData = IndexPageTrackingData()) :
    BaseTrackingAwareAspect<IndexPageTrackingData>() {

    /**
     * Swaps in a new instance rather than clearing fields, so the lazily built page is created
     * again on next access.
     */
    override fun resetData() {
        trackingData = IndexPageTrackingData()
    }

    /**
     * Runs after each IndexPageContentFragment.onCreate and registers that fragment with the base
     * aspect using viewPagerLifecycleEventPair.
     */
    @After("execution(void com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint, viewPagerLifecycleEventPair)
    }

    override fun onPageView(joinPoint: JoinPoint) {

        joinPoint.getThis().takeIf { it is IndexPageContentFragment }?.let {
            it as IndexPageContentFragment

            trackingData.page.let { page ->
                // only the view shown to the user will record page view tracking
                if (it.parentViewModel.genderType != it.genderType) return

                page.viewGender = it.genderType.displayName
                val exitInteraction =
                    (it.parentFragment as? BaseFragment<*>)?.let { fragment -> ExitInteraction.exitInteraction(fragment) }
                // An exit interaction already recorded by a module click takes priority over the
                // one derived from the parent fragment; a parent that is not a BaseFragment gives
                // null.
                page.exitInteraction = page.exitInteraction ?: exitInteraction
                // The page is converted to a map through its Moshi adapter; if the JSON value is
                // not a map, null is passed as the attributes.
                AnalyticsSdk.trackEvent(
                    EventName.GENERIC_PAGE_VISITED.value,
                    moshi.adapter(IndexPageTrackingData.IndexPage::class.java).toJsonValue(page) as? Map<String, Any>,
                    setOf(Supplier.OMNI_TRACKING)
                )
            }
        }
    }

    @After(
        value = "execution(void com.raldeno.campaign.billboard.indexpage.fragments.IndexPageFragment.analytic_onSelectNewGender(..))" +
                " && args(oldGender, gender)"
    )

    /**
     * Runs after IndexPageFragment.analytic_onSelectNewGender; selecting the gender that is
     * already shown sends nothing.
     */
    fun trackGenderChange(joinPoint: JoinPoint, oldGender: GenderType, gender: GenderType) {
        joinPoint.getThis().takeIf { it is IndexPageFragment }?.let {
            if (oldGender == gender) return@let

            trackingData.page.let { page ->
                page.viewGender = oldGender.displayName
                page.exitInteraction = gender.displayName.lowercase()
                AnalyticsSdk.trackEvent(
                    EventName.GENERIC_PAGE_VISITED.value,
                    moshi.adapter(IndexPageTrackingData.IndexPage::class.java).toJsonValue(page) as? Map<String, Any>,
                    setOf(Supplier.OMNI_TRACKING)
                )
                // Reset after sending, so the next page view starts with no stale gender or exit
                // interaction.
                resetData()
            }
        }
    }

    @After(
        "execution(void com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment.analytic_onModuleClicked(..))"
                + " && args(clickModel)"
    )
    /**
     * Only clicks inside an IndexPageContentFragment are handled, and nothing is sent here; the
     * result is stored on the page as its exit interaction.
     */
    fun trackModuleClick(
        joinPoint: JoinPoint,
        clickModel: ModuleClickModel
    ) {
        (joinPoint.getThis() as? IndexPageContentFragment)?.let {
            // The default index uses one-based section and row numbers, and a null section counts
            // as the first: section 2, row 0 gives "[3,1]".
            val fields = ExitInteraction.Fields(
                itemIndex = "[${(clickModel.sectionIndex ?: 0) + 1},${clickModel.rowIndex + 1}]",
                contentType = "curated"
            )
            when (clickModel.uiModel) {
                is HeroBannerItem -> {
                    // Hero banners keep the row index as it is, so section 0, row 1 gives "[1,1]".
                    fields.itemIndex =
                        "[${(clickModel.sectionIndex ?: 0) + 1},${clickModel.rowIndex}]"
                    fields.moduleType = "B HeroBanner"
                    fields.sourceType = (clickModel.uiModel as HeroBannerItem).title ?: ""
                    (clickModel.uiModel as HeroBannerItem).deepLink?.let {
                        // targetFields turns the deep link into a target type and id pair; a null
                        // result leaves both unset.
                        with(ExitInteraction) { it.targetFields() }?.apply {
                            fields.targetType = first
                            fields.targetId = second
                        }
                    }
                    fields.interactionType = "image"
                }
                is ProductItem -> {
                    fields.moduleType =
                        (clickModel.uiModel as ProductItem).listingType?.uppercaseFirstChar() ?: ""
                    fields.sourceType = "categories"
                    fields.targetType = "product"
                    fields.targetId = (clickModel.uiModel as ProductItem).productId
                    fields.interactionType = "image"
                }
                is ButtonItem -> {
                    // Module type and target id are read from a BillboardCategoryParameter; any
                    // other parameter type yields empty strings.
                    fields.moduleType =
                        ((clickModel.uiModel as ButtonItem).navigationParams?.parameter as? BillboardCategoryParameter)?.type?.uppercaseFirstChar()
                            ?: ""
                    fields.sourceType = "categories"
                    fields.targetType = "billboard listing"
                    fields.targetId =
                        ((clickModel.uiModel as ButtonItem).navigationParams?.parameter as? BillboardCategoryParameter)?.categoryId
                            ?: ""
                    fields.interactionType = "cta"
                }
                is ProductCardItem -> {
                    val itemListingsLiveData = it.getItemListingsLiveData()
                    // If the listings are not a loaded Result.Success, the click is dropped and no
                    // exit interaction is recorded.
                    val itemListings =
                        (itemListingsLiveData.value as? Result.Success<List<ItemListingUIModel>>)?.value
                            ?: return
                    // The carousel start is the list position of the first ProductCardItem, and
                    // the row is counted from it: a start of 4 and a rowIndex of 6 give "[4,3]".
                    // If no card exists, the start is -1.
                    val carouselStartIndex =
                        itemListings.indexOfFirst { uiModel -> uiModel is ProductCardItem }
                    fields.itemIndex =
                        "[$carouselStartIndex,${clickModel.rowIndex - carouselStartIndex + 1}]"
                    fields.moduleType = "B Billboard Listing"
                    fields.contentType = "dynamic"
                    fields.targetType = "product"
                    fields.targetId = (clickModel.uiModel as ProductCardItem).productId
                    fields.interactionType = "cell"
                }
                else -> {}
            }
            // Applied after the type-specific fields, so for ProductItem and ButtonItem it can
            // replace itemIndex.
            fillClickFields(fields, clickModel)
            trackingData.page.exitInteraction = fields.toString()
        }
    }

    /**
     * For ProductItem and ButtonItem clicks whose extraInfo is a Pair, an Int first element adds a
     * one-based third index, and a String second element becomes the source id. For example,
     * section 0, row 2 and index 1 give "[1,3,2]". Any other extraInfo shape leaves the fields
     * unchanged.
     */
    fun fillClickFields(
        fields: ExitInteraction.Fields,
        clickModel: ModuleClickModel,
    ) {
        when (clickModel.uiModel) {
            is ProductItem, is ButtonItem -> {
                (clickModel.extraInfo as? Pair<*, *>)?.let {
                    (it.first as? Int)?.let { index ->
                        fields.itemIndex =
                            "[${(clickModel.sectionIndex ?: 0) + 1},${clickModel.rowIndex + 1},${index + 1}]"
                    }
                    (it.second as? String)?.let { id ->
                        fields.sourceId = id
                    }
                }
            }
            else -> {}
        }
    }

    @After("execution(void com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment.analytic_onPageAction(..))" +
            " && args(omniEvent)")
    /**
     * Runs after analytic_onPageAction and builds a PageAction from the pair's two values and the
     * current uniqueViewId. It then tags it as a map, passing null if the JSON value is not a map.
     */
    fun trackPageAction(omniEvent: Pair<Int, String>) {
        val pageAction =
            PageAction(omniEvent.first, trackingData.uniqueViewId, omniEvent.second)
        val pageActionParams: Map<String, Any?>? =
            moshi.run { adapter(PageAction::class.java).toJsonValue(pageAction) } as? Map<String, Any?>
        tagOmniPageAction(pageActionParams)
    }

    companion object {
        /**
         * aspectOf hands the weaver this single instance, so all advice reads and writes the same
         * trackingData.
         */
        private val INSTANCE = IndexPageAspect()
        @JvmStatic fun aspectOf(): IndexPageAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
