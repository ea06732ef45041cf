/*
 * Records analytics for billboard item-listing fragments by running advice after methods of
 * BaseItemListingFragment. One shared ItemListingTrackingData links the steps: trackItemClick
 * writes an exit interaction into its page view, and onPageView fills in the other fields from the
 * fragment and sends the result as a generic page-visited event to omni tracking only. Page
 * actions and tab switches are sent at once, tagged with the same unique view id. The page-view,
 * page-action and click handlers ignore IndexPageContentFragment. resetData replaces the data for
 * the next page.
 */
package com.raldeno.campaign.billboard.itemlisting.aspect

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appservice.common.accountRepo
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment
import com.raldeno.campaign.billboard.common.uimodel.BrandItem
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.billboard.common.uimodel.FindOutMoreImageItem
import com.raldeno.campaign.billboard.common.uimodel.ProductItem
import com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment
import com.raldeno.campaign.billboard.itemlisting.fragments.BrandItemListingFragment
import com.raldeno.campaign.billboard.itemlisting.fragments.CategoryItemListingPageFragment
import com.raldeno.campaign.billboard.itemlisting.fragments.ItemListingFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.BillboardListingParameter
import com.raldeno.pandakit.repos.categories
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * The companion's aspectOf returns one instance, so every woven fragment reads and writes the same
 * trackingData.
 */
@Aspect
internal class ItemListingAspect(
    override var trackingData: ItemListingTrackingData = ItemListingTrackingData()
) : BaseTrackingAwareAspect<ItemListingTrackingData>() {

    /**
     * Replacing the whole object also drops its lazily built pageView, so the next page view is
     * built anew.
     */
    override fun resetData() {
        trackingData = ItemListingTrackingData()
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Targets that are not item-listing fragments are ignored.
        val instance = joinPoint.target as? BaseItemListingFragment ?: return
        if (instance is IndexPageContentFragment) return

        val data = trackingData.pageView
        // An exit interaction already set, for example by trackItemClick, is kept. Otherwise a
        // category page takes it from its parent fragment, and the value stays null if that parent
        // is not a BaseFragment.
        data.exitInteraction = data.exitInteraction ?: if (instance is CategoryItemListingPageFragment) {
            (instance.parentFragment as? BaseFragment<*>)?.let {
                ExitInteraction.exitInteraction(it)
            }
        } else {
            ExitInteraction.exitInteraction(instance)
        }
        // Null for fragment or listing types that resolveViewSubType does not map.
        data.viewSubType = instance.resolveViewSubType()?.label
        data.viewGender = instance.resolveGenderType().displayName
        // Comma-joined ids, or null until the listing has loaded successfully.
        data.skuItemList = instance.collectItemIds()
        if (instance is CategoryItemListingPageFragment) {
            // A non-numeric id gives null instead of throwing.
            data.categoryId = instance.categoryId.toIntOrNull()
            // No page view is sent while the category name is not available
            val categoryName = MemoryCache.categories?.map?.get(instance.categoryId)?.name ?: return
            data.categoryName = categoryName
            // With no type set this becomes "type=hotselling"; otherwise it is "type=" followed by
            // the type.
            data.listingType = "type=${instance.parentViewModel.categoryParameter.type ?: "hotselling"}"
        }
        if (instance is BrandItemListingFragment) {
            // On an early return below, the fields set so far stay in the shared data for the next
            // attempt.
            data.designerId = instance.viewModel.params.brandId.toIntOrNull()
            // No page view is sent while the brand name is not available
            val designerName = instance.viewModel.brandName.value ?: return
            data.designerName = designerName
            data.listingType = "type=${instance.viewModel.params.type ?: "hotselling"}"
        }

        // The page view is turned into a map through its moshi adapter; if the cast fails, null is
        // sent as data.
        AnalyticsSdk.trackEvent(
            event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
            data = moshi.adapter(ItemListingTrackingData.ItemListingPageView::class.java).toJsonValue(data) as? Map<String, Any>,
            filteredSuppliers = setOf(Supplier.OMNI_TRACKING)
        )
    }

    /**
     * Binds the aspect to the fragment's lifecycle once the base onCreate has run.
     */
    @After(value = ("execution(void com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment.onCreate(..))"))
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint, viewPagerLifecycleEventPair)
    }

    /**
     * The "+" also matches overrides in subclasses; the pair carries the action's tid first and
     * its value second.
     */
    @After("execution(void com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment+.analytic_onPageAction(..)) && args(pageAction)")
    fun trackPageAction(joinPoint: JoinPoint, pageAction: Pair<Int, String>) {
        val instance = joinPoint.target as? BaseItemListingFragment ?: return
        if (instance is IndexPageContentFragment) return

        PageAction(
            tid = pageAction.first,
            uniqueViewId = trackingData.uniqueViewId,
            value = pageAction.second
        ).let {
            tagOmniPageAction(data = moshi.adapter(PageAction::class.java).toJsonValue(it) as? Map<String, Any?>)
        }
    }

    /**
     * Not advice: callers invoke it directly, and it has no IndexPageContentFragment check. It
     * sends the SWITCH_TAB tid with the category id as value.
     */
    fun trackTabSwitch(categoryId: String?) {
        PageAction(
            tid = OmniPageActions.SWITCH_TAB.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = categoryId
        ).let {
            tagOmniPageAction(data = moshi.adapter(PageAction::class.java).toJsonValue(it) as? Map<String, Any?>)
        }
    }

    /**
     * Sends nothing itself; the exit interaction it stores goes out with the next page view.
     */
    @After("execution(void com.raldeno.campaign.billboard.common.fragment.BaseItemListingFragment.analytic_onModuleClicked(..)) && args(clickModel)")
    fun trackItemClick(joinPoint: JoinPoint, clickModel: ModuleClickModel) {
        val instance = joinPoint.target as? BaseItemListingFragment ?: return
        if (instance is IndexPageContentFragment) return

        // Button clicks store the plain ALL_BILLBOARD_EXIT text; every other model builds Fields
        // and stores its toString.
        trackingData.pageView.exitInteraction =
            when (clickModel.uiModel) {
                is ButtonItem -> ItemListingTrackingData.ALL_BILLBOARD_EXIT
                else -> ExitInteraction.Fields(
                    itemIndex = "[1,${clickModel.rowIndex + 1}]",
                    moduleType = "dynamic",
                    interactionType = "cell"
                ).also { f ->
                    when (clickModel.uiModel) {
                        is ProductItem -> {
                            f.moduleType = "ProductList"
                            f.targetType = "product"
                            f.targetId = clickModel.uiModel.productId
                        }
                        is BrandItem -> {
                            f.moduleType = "DesignerList"
                            f.targetType = "designer"
                            f.targetId = clickModel.uiModel.brandId
                        }
                        is FindOutMoreImageItem -> {
                            // A null sectionIndex counts as 0; any section above 0 uses 2 as the
                            // first index, so sectionIndex 1 with rowIndex 0 gives "[2,1]".
                            val page = clickModel.sectionIndex ?: 0
                            f.itemIndex = "[${if (page > 0) 2 else 1},${clickModel.rowIndex + 1}]"
                            f.moduleType = "MoreBillboard"
                            // Other parameter types leave sourceType and targetId unset, though
                            // targetType is still filled in.
                            when (val p = clickModel.uiModel.navigationParams?.parameter) {
                                is BillboardCategoryParameter -> {
                                    f.sourceType = "categories"
                                    f.targetId = p.categoryId
                                }
                                is BillboardBrandParameter -> {
                                    f.sourceType = "brands"
                                    f.targetId = p.brandId
                                }
                            }
                            f.targetType = "billboard listing"
                        }
                        else -> {
                        }
                    }
                }.toString()
            }
    }

    /**
     * Brand items contribute their productId as well. Items of any other type are dropped.
     */
    fun BaseItemListingFragment.collectItemIds() =
        if (getItemListingsLiveData().value is Result.Success) {
            (getItemListingsLiveData().value as Result.Success<List<ItemListingUIModel>>).value.mapNotNull {
                when (it) {
                    is ProductItem -> it.productId
                    is BrandItem -> it.productId
                    else -> null
                }
            }.joinToString(",")
        } else null

    /**
     * Falls back to the account's gender when the fragment type is unmatched or its own gender
     * type is null.
     */
    fun BaseItemListingFragment.resolveGenderType() =
        when (this) {
            is CategoryItemListingPageFragment -> this.parentViewModel.categoryParameter.genderType
            is BrandItemListingFragment -> this.viewModel.params.genderType
            is ItemListingFragment -> this.viewModel.params.genderType
            else -> null
        } ?: accountRepo.gender

    /**
     * Returns null for unmatched fragment types and for listing types other than the four listed.
     */
    fun BaseItemListingFragment.resolveViewSubType() =
        when (this) {
            is CategoryItemListingPageFragment -> ItemListingViewSubType.BILLBOARD_CATEGORY
            is BrandItemListingFragment -> ItemListingViewSubType.BILLBOARD_DESIGNER
            is ItemListingFragment -> when (this.viewModel.params.listingType) {
                BillboardListingParameter.ListingType.NEW_IN -> ItemListingViewSubType.BILLBOARD_NEW_IN
                BillboardListingParameter.ListingType.SALES -> ItemListingViewSubType.BILLBOARD_SALE
                BillboardListingParameter.ListingType.VIP_PRODUCT -> ItemListingViewSubType.BILLBOARD_VIP
                BillboardListingParameter.ListingType.VIP_BRAND -> ItemListingViewSubType.BILLBOARD_VIP_BRAND
                else -> null
            }
            else -> null
        }

    /**
     * Provides aspectOf and hasAspect for the AspectJ runtime; hasAspect always returns true, and
     * there is a single instance.
     */
    companion object {
        private val INSTANCE = ItemListingAspect()
        @JvmStatic fun aspectOf(): ItemListingAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
