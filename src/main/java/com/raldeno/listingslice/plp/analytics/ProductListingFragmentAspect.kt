/*
 * Adds product-listing analytics as AspectJ advice that runs after methods of the listing
 * fragment, its view model and the item navigate and billboard functions. trackImpressions fills
 * shared maps and sets with which products, billboard slots, sales banner and access message are
 * on screen. The page-view hook later reads that state to send an AppsFlyer listing event, the
 * omni listing page view and module impressions. Click advice either tags a page action or stores
 * an exit interaction on trackingData.omniTracking, which the next page view sends. resetData
 * clears all of this state, and trackingData.uniqueViewId is attached to every page action.
 */
package com.raldeno.listingslice.plp.analytics

import android.graphics.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.filter.extensions.getGenders
import com.raldeno.listingslice.plp.adapters.ProductListingAdapter
import com.raldeno.listingslice.plp.fragments.ProductListingFragment
import com.raldeno.listingslice.plp.models.BannerItem
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.listingslice.plp.models.MenuType
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingItemModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSalesBannerModel
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.models.isNewInSetId
import com.raldeno.listingslice.plp.repos.isFCSetId
import com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.initializeParentId
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.navigations.DidYouMean
import com.raldeno.pandakit.repos.brandMap
import com.raldeno.pandakit.repos.categories
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.VisibilityType
import com.raldeno.pandakit.utils.getAdapterIndex
import com.raldeno.pandakit.utils.categoriesExcludeTop
import com.raldeno.pandakit.utils.getVisibilityType
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.pandakit.utils.moshi as serializationMoshi
import com.raldeno.pandakit.utils.orNotAvailable
import com.raldeno.pandakit.utils.toTrackingData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Picks one id group by precedence: sets, then categories without the top level, then boutiques,
 * then brands, each joined with commas. Example: a filter with sets ["12"] and brands ["5"] gives
 * ("12", "set") and ignores the brands. A filter with none of these gives (null, "others").
 */
private fun SearchFilter.Builder.getAppsFlyer(): ProductListingTrackingData.AppsFlyerListing {
    return when {
        sets.isNullOrEmpty().not() -> ProductListingTrackingData.AppsFlyerListing(
            sets?.joinToString(","), "set")

        categoriesExcludeTop.isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                categoriesExcludeTop?.joinToString(","),
                "category"
            )

        boutiques.isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                boutiques?.joinToString(","),
                "boutique"
            )

        brands.isNullOrEmpty().not() ->
            ProductListingTrackingData.AppsFlyerListing(
                brands?.joinToString(","),
                "designer"
            )

        else -> ProductListingTrackingData.AppsFlyerListing(null, "others")
    }
}

/**
 * Both ids present and both ids absent give the same SEARCH_RESULTS result; only a single kind of
 * id yields CATEGORY or DESIGNER.
 */
internal fun getSearchResultsType(
    categoryId: Int?,
    designerId: Int?
): ProductListingTrackingData.SearchResultsType {
    return when {
        categoryId != null && designerId != null -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
        categoryId != null -> ProductListingTrackingData.SearchResultsType.CATEGORY
        designerId != null -> ProductListingTrackingData.SearchResultsType.DESIGNER
        else -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
    }
}

/**
 * Same rules as the Int variant, tested on list emptiness; tagOmniListingPageView calls it with
 * the category and brand ids.
 */
internal fun getSearchResultsType(
    categoryIds: List<String>,
    designerIds: List<String>
): ProductListingTrackingData.SearchResultsType {
    return when {
        categoryIds.isNotEmpty() && designerIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
        categoryIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.CATEGORY
        designerIds.isNotEmpty() -> ProductListingTrackingData.SearchResultsType.DESIGNER
        else -> ProductListingTrackingData.SearchResultsType.SEARCH_RESULTS
    }
}


/**
 * Two or more price types give "Mix Mode". Exactly one gives "Full Price" when it is FULL_PRICE
 * and "Sale" for any other type. An empty set gives null.
 */
private fun Set<PriceType>.getToPriceTypeText(): String? {
    return when {
        size > 1 -> {
            "Mix Mode"
        }
        size == 1 -> {
            val priceType = this.find { it == PriceType.FULL_PRICE }
            if (priceType == null) "Sale" else "Full Price"
        }
        else -> null
    }
}


/**
 * A filter that covers every GenderType value reports "Undefined". Otherwise the first
 * department's gender wins, then an exact match on the gender set. Example: {MAN, UNISEX} with no
 * department gives MAN. Any combination not listed, such as {WOMAN, MAN}, falls back to the
 * account's gender.
 */
private fun SearchFilter.getViewGender(): String {
    val genderSet = getGenders()
    if (GenderType.values().toSet() == genderSet) {
        return "Undefined"
    } else {
        val genderType = this.toBuilder().departments?.firstOrNull()?.genderType
            ?: when {
                genderSet == setOf(GenderType.WOMAN) || genderSet == setOf(
                    GenderType.WOMAN,
                    GenderType.UNISEX
                ) ->
                    GenderType.WOMAN
                genderSet == setOf(GenderType.MAN) || genderSet == setOf(
                    GenderType.MAN,
                    GenderType.UNISEX
                ) ->
                    GenderType.MAN
                genderSet == setOf(GenderType.UNISEX) -> GenderType.UNISEX
                genderSet == setOf(GenderType.KID) -> GenderType.KID
                else -> accountRepo.gender
            }
        return genderType.displayName
    }
}

/**
 * Default sort reads "Our Picks" only when the filter carries a non-empty ids set. With no filter
 * passed, or no ids, it reads "Ranking". Price sorts that are not ASC all read high to low.
 */
fun ProductListingSortModel.sortType(
    currentSearchFilter: SearchFilter? = null,
): String {
    return when (this) {
        is ProductListingSortModel.Default -> {
            val idSet = currentSearchFilter?.toBuilder()?.ids
            if (idSet.isNullOrEmpty()) "Ranking" else "Our Picks"
        }
        is ProductListingSortModel.Discount -> "Discount: high to low"
        is ProductListingSortModel.NewIn -> "Newest First"
        is ProductListingSortModel.Price -> if (this.order == ProductListingSortModel.Price.Order.ASC) "Price: low to high" else "Price: high to low"
    }
}

/**
 * A null source type is neither a look listing nor a recommendation.
 */
private fun ProductListDataSource.SourceType?.isLookListing(): Boolean =
    this == ProductListDataSource.SourceType.LOOKALIKE_RECOMMENDATION || this == ProductListDataSource.SourceType.LOOKALIKE_IN_BAG

private fun ProductListDataSource.SourceType?.isRecommendation() =
    this == ProductListDataSource.SourceType.TODAY_FASHION

@Aspect
internal class ProductListingFragmentAspect : BaseTrackingAwareAspect<ProductListingTrackingData>() {

    /**
     * Replaced with a fresh instance in resetData, which also gives a new uniqueViewId if the data
     * class creates one on construction; all page actions below read it at call time.
     */
    override var trackingData: ProductListingTrackingData = ProductListingTrackingData()

    /**
     * The impression maps and sets are cleared together with trackingData so that visibility and
     * interaction state never carries into the next page. visibleRect is not cleared, so the
     * rectangle measured first is kept.
     */
    override fun resetData() {
        trackingData = ProductListingTrackingData()
        brandIds.clear()
        productIndexes.clear()
        sectionIndexes.clear()
        sectionTracked.clear()
        visibleIndexes.clear()
    }

    /**
     * Parses the JSON string from findAppliedFilters into a map that is merged into the page-view
     * event. Built on first use with the pandakit Moshi instance rather than the appkit one used
     * elsewhere in this class.
     */
    val mapJsonAdapter: JsonAdapter<Map<String, Any>> by lazy {
        serializationMoshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            )
        )
    }

    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        // Runs after the fragment's onCreate, so the base aspect is bound to the fragment before
        // any tracking advice fires.
        bindWithFragment(joinPoint)
    }

    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.initObservers())")
    fun initParentId(joinPoint: JoinPoint) {
        // Runs after initObservers, giving the join point the current uniqueViewId as its parent
        // id.
        joinPoint.initializeParentId(trackingData.uniqueViewId)
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.analytics_onDeepLinkOpened(*)) && args(uri)")
    fun trackEnterPlp(uri: String) {
        PageAction(
            OmniPageActions.ENTER_PLP.tid,
            trackingData.uniqueViewId,
            uri
        ).apply {
            // The PageAction is converted to a JSON value and cast to a map; if that cast fails,
            // null is passed to tagOmniPageAction.
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
        }
    }

    /**
     * Does nothing when the join point is not a ProductListingFragment or its viewModel is null.
     * The AppsFlyer event is sent only when there is an applied filter. The impressions sent at
     * the end use the indexes that trackImpressions recorded earlier, so they are empty until that
     * has run.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.`this` as? ProductListingFragment ?: return
        val vm = fragment.viewModel ?: return

        // appsFlyer
        vm.appliedFilter?.toBuilder()?.filter?.toBuilder()?.getAppsFlyer()?.apply {
            AnalyticsSdk.trackEvent(
                eventName,
                moshi.adapter(ProductListingTrackingData.AppsFlyerListing::class.java).toJsonValue(this) as? Map<String, Any>,
                setOf(Supplier.APPSFLYER)
            )
        }

        // omni
        tagOmniListingPageView(fragment, vm)
        vm.trackAccessTouchpointImpression()
        trackProductImpressions()
        vm.trackBillboardImpression()
        trackSalesBannerImpression(vm)
    }

    @After(
        "execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel." +
        "onMenuItemClicked(..)) && args(type)"
    )
    /**
     * The two mappings differ. Only Home, Category, Bag and Me set an exit interaction (Me as "my
     * account"), and other types keep whatever exit interaction was already stored. The page
     * action maps Me to "myaccount", adds Message, LiveChat and WishList, and labels null or any
     * other type as "close".
     */
    fun trackMenuClick(type: MenuType?) {
        val exitInteraction = when (type) {
            MenuType.Home -> "homepage"
            MenuType.Category -> "category"
            MenuType.Bag -> "shoppingbag"
            MenuType.Me -> "my account"
            else -> null
        }
        exitInteraction?.let { trackingData.omniTracking.exitInteraction = it }

        PageAction(
            OmniPageActions.PLP_MENU.tid,
            trackingData.uniqueViewId,
            when (type) {
                MenuType.Home -> "homepage"
                MenuType.Category -> "category"
                MenuType.Bag -> "shoppingbag"
                MenuType.Me -> "myaccount"
                MenuType.Message -> "messagecenter"
                MenuType.LiveChat -> "livechat"
                MenuType.WishList -> "wishlist"
                else -> "close"
            }
        ).apply {
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
        }
    }

    /**
     * Because tagOmniListingPageView keeps an exit interaction that is already set, this "back"
     * value is the one sent with the next page view.
     */
    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.onClickBack())")
    fun trackBackClick() {
        trackingData.omniTracking.exitInteraction = "back"
    }

    /**
     * Shares its pointcut with trackSalesBannerClick: both run after every navigate call, and each
     * reacts only to its own item type, taken from the second argument.
     */
    @After("execution(* com.raldeno.listingslice.plp.models.ProductListingItemModelKtKt.navigate(..)) && args(*, itemModel, *)")
    fun trackProductClick(itemModel: ProductListingItemModel) {
        if (itemModel is ProductListingProductModel) {
            PageAction(
                OmniPageActions.PRODUCT_CLICKED.tid,
                trackingData.uniqueViewId,
                itemModel.uiState.productId
            ).apply {
                tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
            }
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.models.ProductListingItemModelKtKt.navigate(..)) && args(*, itemModel, *)")
    fun trackSalesBannerClick(itemModel: ProductListingItemModel) {
        if (itemModel is ProductListingSalesBannerModel) {
            // The module is marked as interacted before the index check, so the flag is set even
            // when no position was recorded; in that case no exit interaction is stored.
            sectionTracked[MODULE_SALES_BANNER] = true
            val adapterIndex = sectionIndexes[MODULE_SALES_BANNER] ?: return

            // The exit interaction is stored as the string form of the Fields object. Its target
            // type and id come from the banner's search filter and become empty strings when none
            // are found.
            trackingData.omniTracking.exitInteraction = ExitInteraction.Fields(
                itemIndex = getNonProductItemIndex(adaptIndex = adapterIndex),
                moduleType = MODULE_SALES_BANNER,
                contentType = ExitInteraction.ContentType.DYNAMIC.value,
                sourceType = itemModel.salesTitle,
                interactionType = "cell"
            ).apply {
                val targetFields = with(ExitInteraction) { itemModel.searchFilter.toBuilder().searchFilterFields() }
                targetType = targetFields?.first ?: ""
                targetId = targetFields?.second ?: ""
            }.toString()
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.views.BillboardBannerItemKt.analytics_onBillboardImpressed(..)) && args(index, layoutCoordinates)")
    fun recordVisibleIndex(index: Int, layoutCoordinates: LayoutCoordinates) {
        // Each billboard slot index is recorded once, and only when more than half of it lies
        // inside visibleRect. Until trackImpressions has measured the RecyclerView, that rectangle
        // is empty.
        if (!visibleIndexes.contains(index) && layoutCoordinates.isMoreThanHalfVisible(visibleRect)) {
            visibleIndexes.add(index)
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.claimFreeShippingReward(..))")
    fun trackFreeShippingRewardClick() {
        // Marks the access touchpoint as interacted, so its next impression reports
        // moduleWasInteracted true.
        sectionTracked[MODULE_ACCESS_MESSAGE] = true

        PageAction(
            OmniPageActions.USE_COUPON.tid,
            trackingData.uniqueViewId,
            "freeshipping reward"
        ).apply {
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.onBannerClicked(..)) && args(bannerItem, index)")
    fun trackBillboardBannerClick(bannerItem: BannerItem, index: Int) {
        // As with the sales banner, the interaction flag is set before the index check. Example: a
        // billboard at adapter index 4 with banner index 1 gives the item index "[3,1.2]".
        sectionTracked[MODULE_FASHION_BILLBOARD] = true
        val adapterIndex = sectionIndexes[MODULE_FASHION_BILLBOARD] ?: return

        trackingData.omniTracking.exitInteraction = ExitInteraction.Fields(
            itemIndex = getNonProductItemIndex(
                adaptIndex = adapterIndex,
                subIndex = index
            ),
            moduleType = MODULE_FASHION_BILLBOARD,
            contentType = ExitInteraction.ContentType.DYNAMIC.value,
            sourceType = bannerItem.title ?: "",
            interactionType = "cell"
        ).apply {
            val contentType = bannerItem.deepLink?.let { with(ExitInteraction) { it.targetFields() } }
            targetType = contentType?.first ?: ""
            targetId = contentType?.second ?: ""
        }.toString()
    }

    /**
     * Measures the RecyclerView's global visible rectangle once and reuses it afterwards.
     * clearFlag empties only productIndexes, while brandIds keeps every product id added since the
     * last resetData.
     */
    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.trackImpressions(..)) && args(rv, clearFlag)")
    fun trackImpressions(rv: RecyclerView, clearFlag: Boolean) {
        if (visibleRect.isEmpty) {
            rv.getGlobalVisibleRect(visibleRect)
        }
        if (clearFlag) {
            productIndexes.clear()
        }

        (rv.adapter as? ProductListingAdapter)?.let { adapter ->
            rv.layoutManager?.let { layoutManager ->
                try {
                    // Drop recorded products whose views are no longer laid out
                    productIndexes.values.toList().forEach { index ->
                        val item = adapter.currentList.getOrNull(index)
                        // The loop runs over a copy of the values (toList) because
                        // removeProductIndex changes the map during the loop, which would
                        // otherwise fail on concurrent modification.
                        if (item is ProductListingProductModel) {
                            layoutManager.findViewByPosition(index) ?: run {
                                removeProductIndex(item.uiState.productId)
                            }
                        }
                    }

                    // Only attached children are checked, and each child position is mapped to its
                    // adapter index so that it lines up with currentList.
                    for (index in 0 until rv.childCount) {
                        val view = rv.getChildAt(index)
                        val adapterIndex = rv.getAdapterIndex(index)
                        when (val item = adapter.currentList.getOrNull(adapterIndex)) {
                            is ProductListingProductModel -> {
                                when (view.getVisibilityType()) {
                                    VisibilityType.MORE_THAN_HALF_VISIBLE -> {
                                        // A product is recorded only once, when it is first more
                                        // than half visible: its id goes into brandIds and its
                                        // adapter index into productIndexes. Partly visible states
                                        // leave both untouched.
                                        if (productIndexes[item.uiState.productId] == null) {
                                            brandIds.add(item.uiState.productId)
                                            productIndexes[item.uiState.productId] = adapterIndex
                                        }
                                    }
                                    VisibilityType.NOT_VISIBLE -> {
                                        removeProductIndex(item.uiState.productId)
                                    }
                                    else -> Unit
                                }
                            }
                            is BillboardBannerCollectionModel -> {
                                // The billboard records its position and slot index whenever it is
                                // attached, with no visibility check.
                                sectionIndexes[MODULE_FASHION_BILLBOARD] = adapterIndex
                                visibleIndexes.add(item.index)
                            }
                            is ProductListingSalesBannerModel -> {
                                // Sales banner and access message indexes are recorded only when
                                // more than half visible, and nothing in this method removes them.
                                if (view.isMoreThanHalfVisible()) {
                                    sectionIndexes[MODULE_SALES_BANNER] = adapterIndex
                                }
                            }
                            is ProductListingAccessMessage -> {
                                if (view.isMoreThanHalfVisible()) {
                                    sectionIndexes[MODULE_ACCESS_MESSAGE] = adapterIndex
                                }
                            }
                            null -> Unit
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while reading the list is logged and swallowed, leaving whatever
                    // state was recorded before it.
                    Logger.error("Fail to impress product in PLP", e)
                }
            }
        }
    }

    /**
     * cflow limits this to sort saves made while onSortSelected is on the call stack.
     */
    @After("execution(void com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.applySortModel(..)) && cflow(execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.onSortSelected(..))) && args(sortModel)")
    fun trackSortOption(joinPoint: JoinPoint, sortModel: ProductListingSortModel) {
        (joinPoint.`this` as? ProductListingViewModel)?.let { viewModel ->
            PageAction(
                OmniPageActions.SORT_OPTION.tid,
                trackingData.uniqueViewId,
                sortModel.sortType(viewModel.appliedFilter)
            ).apply {
                // The value is sortType with the view model's applied filter. Nothing is tagged
                // when the join point's target is not a ProductListingViewModel.
                tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
            }
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.trackBrandExpandedState(*, *)) && args(brandId, expand)")
    fun trackBrandStoryToggle(brandId: String, expand: Boolean) {
        // The toggle state becomes "open" or "close", and brandId is passed as the fourth
        // argument.
        ProductListingTrackingData.BrandPageAction(
            OmniPageActions.TOGGLE_BRAND_STORY.tid,
            trackingData.uniqueViewId,
            if (expand) "open" else "close",
            brandId
        ).apply {
            tagOmniPageAction(
                moshi.adapter(ProductListingTrackingData.BrandPageAction::class.java).toJsonValue(this) as? Map<String, Any>
            )
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.onBrandPronunciationClicked(*)) && args(brandId)")
    fun trackBrandPronunciationClick(brandId: String) {
        // Only the brand id is filled in by name; the action's value is left to its default.
        ProductListingTrackingData.BrandPageAction(
            OmniPageActions.CLICK_BRAND_PRONUNCIATION.tid,
            trackingData.uniqueViewId,
            designerId = brandId
        ).apply {
            tagOmniPageAction(
                moshi.adapter(ProductListingTrackingData.BrandPageAction::class.java).toJsonValue(this) as? Map<String, Any>
            )
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.viewmodels.ProductListingViewModel.analytics_onOptInClicked(*, *)) && args(hasError, errorMessage)")
    fun trackOptInButtonClick(hasError: Boolean, errorMessage: String?) {
        // Records whether the opt-in attempt failed, together with its error message, which may be
        // null.
        ProductListingTrackingData.ListingPageOptInPageAction(
            OmniPageActions.CLICK_OPT_IN_BUTTON.tid,
            trackingData.uniqueViewId,
            hasError,
            errorMessage
        ).apply {
            tagOmniPageAction(
                moshi.adapter(ProductListingTrackingData.ListingPageOptInPageAction::class.java).toJsonValue(this) as? Map<String, Any>
            )
        }
    }

    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.onCloseOptInBanner())")
    fun trackCloseOptInBanner() {
        PageAction(
            OmniPageActions.CLOSE_OPT_IN_BANNER.tid,
            trackingData.uniqueViewId
        ).apply {
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any>)
        }
    }

    fun ProductListingViewModel.trackBillboardImpression() {
        val moduleTitle = MODULE_FASHION_BILLBOARD

        // Returns without tracking unless there is a billboard, a recorded position and at least
        // one visible slot. Example: position 4 with visible slots {2, 0} gives coordinates row
        // "3", columns "1.1" then "1.3". slotIndex always lists every banner slot, whether it is
        // visible or not.
        val item = billboardBanner ?: return
        val index = sectionIndexes[moduleTitle] ?: return
        val visibleIndex = visibleIndexes.takeIf { it.isNotEmpty() } ?: return

        val gtvModel = GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = visibleIndex.sortedBy { it }.map { getNonProductItemCoordinate(adaptIndex = index, subIndex = it) },
            sourceType = moduleTitle,
            contentType = ExitInteraction.ContentType.DYNAMIC,
            sourceDescription = item.bannerItems.map { it.title ?: "" },
            sourceGroupDescription = item.bannerItems.map { GTVModel.SourceGroupDescription.CONTENT },
            moduleWasInteracted = sectionTracked.getOrDefault(moduleTitle, false),
            slotIndex = List(item.bannerItems.size) { getNonProductItemCoordinate(adaptIndex = index, subIndex = it) }
        )

        gtvModel.trackImpression()
    }

    fun trackProductImpressions() {
        // The recorded product ids are sent as one comma-separated value; when no product has been
        // seen, nothing is sent.
        if (brandIds.isEmpty()) return

        val provider = ProductListingTrackingData.BrandPageAction(
            OmniPageActions.PRODUCT_IMPRESSION.tid,
            trackingData.uniqueViewId,
            brandIds.joinToString(",")
        )
        tagOmniPageAction(
            moshi.adapter(ProductListingTrackingData.BrandPageAction::class.java).toJsonValue(provider) as? Map<String, Any>
        )
    }

    /**
     * Assumes two items per row. Example: adapter index 5 gives row "3".
     */
    fun getRowNumber(adaptIndex: Int): String {
        return "${(adaptIndex / 2) + 1}"
    }

    /**
     * Example: adapter index 5 gives column "2"; with subIndex 0 it gives "2.1", the sub-position
     * counted from 1.
     */
    fun getNonProductColumnIndex(adaptIndex: Int, subIndex: Int? = null): String {
        return "${(adaptIndex % 2) + 1}${subIndex?.let { ".${it + 1}" } ?: ""}"
    }

    fun getNonProductItemCoordinate(adaptIndex: Int, subIndex: Int? = null): GTVModel.ItemCoordinate {
        return GTVModel.ItemCoordinate(
            row = getRowNumber(adaptIndex),
            column = getNonProductColumnIndex(adaptIndex, subIndex)
        )
    }

    /**
     * Example: adapter index 5 with subIndex 0 gives "[3,2.1]".
     */
    fun getNonProductItemIndex(adaptIndex: Int, subIndex: Int? = null): String {
        return "[${getRowNumber(adaptIndex)},${getNonProductColumnIndex(adaptIndex, subIndex)}]"
    }

    fun trackSalesBannerImpression(vm: ProductListingViewModel) {
        val moduleTitle = MODULE_SALES_BANNER

        // Needs both the view model's sales banner and a recorded position. The single coordinate
        // is sent both as the visible item and as the slot.
        val item = vm.salesBanner ?: return
        val adapterIndex = sectionIndexes[moduleTitle] ?: return

        val itemCoordinates = listOf(getNonProductItemCoordinate(adaptIndex = adapterIndex))
        val gtvModel = GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = itemCoordinates,
            sourceType = moduleTitle,
            contentType = ExitInteraction.ContentType.DYNAMIC,
            sourceDescription = listOf(item.salesTitle),
            sourceGroupDescription = listOf(GTVModel.SourceGroupDescription.LISTING),
            moduleWasInteracted = sectionTracked.getOrDefault(moduleTitle, false),
            slotIndex = itemCoordinates
        )

        gtvModel.trackImpression()
    }

    fun ProductListingViewModel.trackAccessTouchpointImpression() {
        val moduleTitle = MODULE_ACCESS_MESSAGE
        // Tracked only after trackImpressions has seen the access message more than half visible.
        // The message text is taken from the current flow value and is empty when there is none.
        if (sectionIndexes[moduleTitle] == null) return

        val message = getAccessMessageFlow().value
        // The access touchpoint always sits at the top of the listing
        val itemCoordinates = listOf(GTVModel.ItemCoordinate(row = "0", column = "1.1"))
        val gtvModel = GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = itemCoordinates,
            sourceType = moduleTitle,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = listOf(message?.accessMessage?.message ?: ""),
            sourceGroupDescription = listOf(GTVModel.SourceGroupDescription.CONTENT),
            moduleWasInteracted = sectionTracked[moduleTitle] ?: false,
            slotIndex = itemCoordinates
        )

        gtvModel.trackImpression()
    }

    @After("execution(* com.raldeno.listingslice.plp.fragments.ProductListingFragment.onAccessMessageClick(..)) && args(model)")
    fun trackAccessTouchpointClick(model: ProductListingAccessMessage) {
        // The access touchpoint is marked as interacted before the position check, as in the other
        // click advice.
        sectionTracked[MODULE_ACCESS_MESSAGE] = true
        sectionIndexes[MODULE_ACCESS_MESSAGE] ?: return

        // Birthday-capture messages store no exit interaction. For the others, the target is read
        // from the deeplink parsed as a Uri and stays unset when there is no deeplink or no target
        // fields.
        if (model.accessMessage.type != AccessMessage.AccessType.BIRTHDAY_CAPTURE) {
            trackingData.omniTracking.exitInteraction = ExitInteraction.Fields(
                itemIndex = "[0,1.1]",
                moduleType = MODULE_ACCESS_MESSAGE,
                contentType = ExitInteraction.ContentType.CURATED.value,
                sourceType = model.accessMessage.message ?: "",
                interactionType = "cell"
            ).apply {
                model.accessMessage.deeplink?.let {
                    with(ExitInteraction) { it.toUri().targetFields() }?.let { destination ->
                        targetType = destination.first
                        targetId = destination.second
                    }
                }
            }.toString()
        }
    }

    fun removeProductIndex(productId: String) {
        // Only the visibility index is removed; the id stays in brandIds, so it is still reported
        // by trackProductImpressions.
        productIndexes.remove(productId)
    }

    /**
     * Fills trackingData.omniTracking from the view model and sends it as LISTING_PAGE_VISITED.
     * The set and boutique ids are the first entry parsed as an Int, so a non-numeric first entry
     * counts as no set or boutique.
     */
    fun tagOmniListingPageView(fragment: ProductListingFragment, viewModel: ProductListingViewModel) {
        val appliedFilter = viewModel.appliedFilter?.toBuilder()
        val selectedFilter = viewModel.selectedFilter?.toBuilder()
        val filter = appliedFilter?.filter?.toBuilder()
        val products = (viewModel.getProductItems() ?: listOf()).filterIsInstance<ProductListingProductModel>().map { it.uiState }
        val categories = filter?.let { filter.categoriesExcludeTop } ?: listOf()
        val brands = filter?.brands ?: setOf()
        val set = filter?.sets?.firstOrNull()?.toIntOrNull()
        val query = filter?.query
        val boutique = filter?.boutiques?.firstOrNull()?.toIntOrNull()
        val searchTrackingParams = viewModel.listingParameter?.searchTrackingParameter
        val priceTypes = viewModel.getPriceTypes()
        val dataSource = viewModel.listingParameter?.dataSource?.sourceType

        with(trackingData.omniTracking) {
            viewGender = viewModel.appliedFilter?.getViewGender()
            pageName = viewModel.listingParameter?.pageName

            // The first matching rule wins: search parameters, set, boutique, look listing,
            // recommendation, then designers and categories, then "Listing". viewType is written
            // only in the search and set branches, so other branches keep the previous value.
            viewSubType = when {
                searchTrackingParams != null -> {
                    viewType = "Search Listing"
                    "Search Results"
                }
                set != null -> {
                    viewType = "Curated Listing"
                    if (isNewInSetId(set.toString())) {
                        "New In"
                    } else {
                        // A set that is not a New In set stores its id, and Fashion Concierge sets
                        // also replace the page name assigned above.
                        setId = set
                        if (set.toString().isFCSetId()) {
                            pageName = "Fashion Concierge"
                        }
                        "Sets"
                    }
                }
                boutique != null -> {
                    storeId = boutique
                    "Boutiques"
                }
                dataSource.isLookListing() -> {
                    "Look Listing"
                }
                // pageName here is the value just assigned from the listing parameter.
                dataSource.isRecommendation() || pageName.equals(RecommendationStrategy.EMPTY_BAG_RECS.rawValue) -> {
                    "Recommendations"
                }
                brands.isNotEmpty() && categories.isNotEmpty() -> {
                    "Categories + Designers"
                }
                brands.isNotEmpty() -> {
                    "Designers"
                }
                categories.isNotEmpty() -> {
                    "Categories"
                }
                else -> {
                    "Listing"
                }
            }

            pageId = viewModel.listingParameter?.dataSource?.pageToken

            // The product lists are derived from the ui states of the product items only; other
            // item types are dropped above.
            val productsData = products.toTrackingData()
            itemPriceList = productsData.itemPriceList
            itemStoreList = productsData.itemStoreList
            itemSalePriceList = productsData.itemSalePriceList
            itemStockList = productsData.itemStockList
            skuItemList = productsData.skuItemList

            priceType = priceTypes?.getToPriceTypeText()
            // Takes the highest-ordinal price type other than FULL_PRICE. It is null when only
            // full price is present or when there are no price types.
            saleType = priceTypes?.filter { it != PriceType.FULL_PRICE }?.maxByOrNull { it.ordinal }?.toString()
            sortOption = viewModel.getSortModel().value?.sortType(viewModel.appliedFilter)
            // Reset to false on every view. It becomes true only when every selected brand is
            // found in brandMap and is exclusive, so an unknown brand leaves it false.
            isExclusive = false

            // set category and designer info
            if (viewSubType == "Designers" ||
                viewSubType == "Categories" ||
                viewSubType == "Categories + Designers" ||
                viewSubType == "Search Results"
            ) {
                if (categories.isNotEmpty()) {
                    categoryId = categories.joinToString(",")
                    // Names use the default ", " separator while ids use ","; a category missing
                    // from the cache contributes an empty name.
                    categoryName = categories.joinToString { MemoryCache.categories?.map?.get(it)?.name ?: "" }
                }
                if (brands.isNotEmpty()) {
                    designerId = brands.joinToString(",")
                    val designers = brands.map { brandMap?.get(it) }
                    designerName = designers.joinToString { it?.name ?: "" }
                    isExclusive = designers.all { it?.isExclusive == true }
                }
            }

            // Set search result omni tracking
            if (viewSubType == "Search Results") {
                searchResultCount = viewModel.selectedIndex
                searchResultsType = getSearchResultsType(categories, brands.toList())
                // The query from the filter takes precedence over the one in the search tracking
                // parameters.
                searchQuery = query ?: searchTrackingParams?.searchQuery
                searchSuggestion = searchTrackingParams?.searchSuggestion
                startedTyping = searchTrackingParams?.startedTyping
                searchType = searchTrackingParams?.searchType
                didYouMean = searchTrackingParams?.didYouMean?.let { moshi.adapter(DidYouMean::class.java).toJson(it) }
                suggestionType = searchTrackingParams?.suggestionType?.value?.orNotAvailable()
            }

            // Set filter applied table
            exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            var extraData: Map<String, Any>? = null
            // Filter details are added only when both an applied and a selected filter exist. The
            // second value of the pair is a JSON string that is parsed into extraData.
            if (appliedFilter != null && selectedFilter != null) {
                val filterInfo = selectedFilter.findAppliedFilters(appliedFilter)
                try {
                    extraData = mapJsonAdapter.fromJson(filterInfo.second)
                } catch (e: Exception) {
                    // Unparsable filter data is left out of the event
                }
                appendFilterData(filterInfo)
            }
            referrerUnionId = viewModel.listingParameter?.shareId

            // Parent ids are appended to the serialized page view, then extraData is merged with
            // plus, so its keys replace any same-named ones. If the page view does not serialize
            // to a map, the event carries null data.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.LISTING_PAGE_VISITED.value,
                data = (
                    moshi.adapter(ProductListingTrackingData.OmniListingPageView::class.java)
                        .toJsonValue(trackingData.omniTracking) as? Map<String, Any>
                    )?.let { fragment.appendParentIds(it).plus(extraData ?: emptyMap()) },
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    /**
     * Product ids added by trackImpressions, reported as impressions, and cleared only by
     * resetData.
     */
    val brandIds: MutableSet<String> = mutableSetOf()
    /**
     * Product id mapped to adapter index for products currently counted as visible.
     */
    val productIndexes: MutableMap<String, Int> = mutableMapOf()
    /**
     * Module title mapped to the adapter index where that module was last seen.
     */
    val sectionIndexes: MutableMap<String, Int> = mutableMapOf()
    /**
     * Module title mapped to whether that module was clicked since the last reset.
     */
    val sectionTracked: MutableMap<String, Boolean> = mutableMapOf()
    /**
     * Billboard slot indexes seen on screen.
     */
    val visibleIndexes: MutableSet<Int> = mutableSetOf()
    /**
     * Global visible area of the RecyclerView, measured on the first trackImpressions call.
     */
    val visibleRect = Rect()

    companion object {

        // These titles are the keys of sectionIndexes and sectionTracked and are also sent as the
        // source or module type.
        private const val MODULE_FASHION_BILLBOARD = "Fashion Billboard"
        private const val MODULE_SALES_BANNER = "Sales Banner"
        private const val MODULE_ACCESS_MESSAGE = "Access Touchpoint"

    }
}
