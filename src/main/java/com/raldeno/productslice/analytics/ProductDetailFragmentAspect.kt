package com.raldeno.productslice.analytics

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.SizeSelectAnalyticManager
import com.raldeno.pandakit.analytics.tagPageAction
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.size.ATBRecommendationItem
import com.raldeno.pandakit.taskbanner.TaskDetailUiState
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.fragments.ProductDetailFragment
import com.raldeno.productslice.model.BannerListUiState
import com.raldeno.productslice.model.BrandInfo
import com.raldeno.productslice.model.MainProductInfoUiState
import com.raldeno.productslice.model.OutfitUiState
import com.raldeno.productslice.viewmodel.ProductDetailViewModel
import com.squareup.moshi.JsonClass
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Tracks the product page: its page view (filled when the product loads, sent when the page is
 * left), the clicks on images, billboard, USP, outfits and the add-to-bag recommendation popup,
 * and the impressions of its modules (promotions, banners, outfit, recommendations, the
 * shop-the-look sheet), each module once per page. The compose views and popups call it through
 * aspectOf(); the fragment's and view model's analytics hooks are advised.
 */
@Aspect
internal class ProductDetailFragmentAspect : BaseTrackingAwareAspect<ProductTrackingData>() {

    override var trackingData = ProductTrackingData()

    /** Top and bottom, in window pixels, of the part of the content that is not under the header. */
    private var visibleTop = 0f
    private var visibleBottom = Float.MAX_VALUE

    /** Modules (or module rows) already reported for this page. */
    private val impressedModules = mutableSetOf<String>()

    /** Outfit products seen in the outfit module, in order. */
    private val outfitImpressions = linkedSetOf<String>()

    /** Shop-the-look sheet items seen, in order. */
    private val stlImpressions = linkedSetOf<String>()

    private var atbItems: List<ATBRecommendationItem> = emptyList()
    private val atbImpressedIndexes = sortedSetOf<Int>()

    @JsonClass(generateAdapter = true)
    data class VariantInfo(
        val sizeId: String,
        val storeId: Int?
    )

    // region page view
    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? ProductDetailFragment)?.let { fragment ->
            val pageView = trackingData.pageView.also {
                it.exitInteraction = ExitInteraction.exitInteraction(fragment)
            }
            @Suppress("UNCHECKED_CAST")
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.PRODUCT_PAGE_VISITED.value,
                moshi.adapter(ProductTrackingData.PDPPageView::class.java).toJsonValue(pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        trackingData = ProductTrackingData()
        impressedModules.clear()
        outfitImpressions.clear()
        stlImpressions.clear()
    }

    /**
     * The page view carries the product as it loaded: ids, brand, category, stock and the price
     * of the shown size.
     */
    @After("execution(* com.raldeno.productslice.viewmodel.ProductDetailViewModel.analytics_onProductDataLoaded(..))")
    fun onProductDataLoaded(joinPoint: JoinPoint) {
        val viewModel = joinPoint.getThis() as? ProductDetailViewModel ?: return
        val product = viewModel.productLiveData.value ?: return
        trackingData.pageView.fill(product, viewModel.merchantSizeVariant)
    }

    private fun ProductTrackingData.PDPPageView.fill(product: Product, variant: MerchantSizeVariant?) {
        productId = product.id.toIntOrNull()
        designerId = product.brandId?.toIntOrNull()
        designerName = product.brandName
        viewGender = product.gender?.name
        categoryId = product.categories?.lastOrNull()?.id?.toIntOrNull()
        categoryName = product.categories?.lastOrNull()?.name
        seasonId = product.season?.id?.toIntOrNull()
        priceCurrency = jurisdiction.currencyCode
        numberOfSizes = product.variants?.size
        numberOfSizesInStore = product.variants?.count { it.quantity > 0 }
        totalStock = product.variants?.sumOf { it.quantity }
        tagList = product.labels?.mapNotNull { it.name }?.joinToString(",")
        variant?.let { selected ->
            variantId = selected.variantId
            storeId = selected.merchantId?.toIntOrNull()
            unitSalePrice = selected.priceInclTaxes
            unitFullPrice = selected.priceWithoutPromotion
        }
    }

    @After("execution(* com.raldeno.productslice.viewmodel.ProductDetailViewModel.analytics_onSizeVariantChanged(..))")
    fun onSizeVariantChanged(joinPoint: JoinPoint) {
        // Runs before the view model stores the new size, so the size the user leaves is sent.
        val viewModel = joinPoint.getThis() as? ProductDetailViewModel ?: return
        trackingData.tagPageAction(OmniPageActions.OOS_CHANGE_SIZE, viewModel.merchantSizeVariant?.sizeVariant?.sizeDescription)
    }
    // endregion

    // region page actions advised
    @After("execution(* com.raldeno.productslice.viewmodel.ProductDetailViewModel.analytic_onAddedToBag(..)) && args(variant)")
    fun onAddedToBag(variant: MerchantSizeVariant?) {
        trackingData.tagPageAction(OmniPageActions.ADD_TO_BAG, variant?.let(VariantInfoJsonConverter)?.toString())
    }

    @After("execution(* com.raldeno.productslice.viewmodel.ProductDetailViewModel.analytics_onPromotionDetailPopUpShow(..)) && args(type, productId)")
    fun onPromotionDetailPopUpShow(type: PromotionType, productId: String?) {
        trackingData.tagPageAction(OmniPageActions.SHOW_POPUP, type.description, mapOf("sourceId" to productId))
    }

    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.trackSizeSelectorDismissed(..))")
    fun onSizeSelectorShown() {
        SizeSelectAnalyticManager.trackSizeDropDown(trackingData.uniqueViewId)
    }

    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.trackContentFeedClick(..)) && args(content, source, index)")
    fun onContentFeedClicked(content: ContentFeedsUiState, source: PDPModule, index: Int) {
        trackingData.tagPageAction(
            OmniPageActions.SHOP_THE_LOOK_CLICK,
            content.code,
            mapOf("moduleType" to source.moduleType, "itemIndex" to (index + 1).toString())
        )
    }

    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.analytics_onSTLBottomSheetInteracted(..))")
    fun onSTLBottomSheetInteracted() {
        trackingData.tagPageAction(OmniPageActions.EXPAND_STL, STLSource.OUTFIT.rawValue)
    }

    /**
     * The sheet's visible items are collected as it is shown and scrolled; the list is sent once
     * per page, when items were seen.
     */
    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.analytics_onSTLBottomSheetImpressed(..)) && args(recyclerView)")
    fun onSTLBottomSheetImpressed(recyclerView: RecyclerView) {
        if (!recyclerView.isShown) return
        val items = (recyclerView.adapter as? androidx.recyclerview.widget.ListAdapter<*, *>)?.currentList ?: return
        val (first, last) = when (val manager = recyclerView.layoutManager) {
            is GridLayoutManager -> manager.findFirstVisibleItemPosition() to manager.findLastVisibleItemPosition()
            is LinearLayoutManager -> manager.findFirstVisibleItemPosition() to manager.findLastVisibleItemPosition()
            else -> return
        }
        if (first < 0 || last < first) return
        (first..last).mapNotNull { items.getOrNull(it) as? GridItemUiModel }.forEach { stlImpressions += it.id }
        if (stlImpressions.isNotEmpty() && impressedModules.add(PDPModule.SHOP_THE_LOOK_POP_UP.name)) {
            trackingData.tagPageAction(OmniPageActions.STL_LOADED, stlImpressions.joinToString(","))
        }
    }

    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.analytics_onTaskDetailLearnMore(..)) && args(uiState)")
    fun onTaskDetailLearnMore(uiState: TaskDetailUiState) {
        trackingData.tagPageAction(OmniPageActions.SHOW_POPUP, "task details", mapOf("sourceId" to uiState.taskId))
    }

    @After("execution(* com.raldeno.productslice.fragments.ProductDetailFragment.analytics_onEngagementBannerClick(..)) && args(engagementBanner)")
    fun onEngagementBannerClick(engagementBanner: EngagementBanner) {
        trackingData.tagPageAction(
            OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_INTERACTION,
            engagementBanner.title,
            mapOf("moduleType" to PDPModule.BANNER_MODULE.name, "targetId" to engagementBanner.link)
        )
    }
    // endregion

    // region calls from the page's views
    fun updateVisibleRectBounds(coordinates: LayoutCoordinates) {
        visibleBottom = coordinates.boundsInWindow().bottom
    }

    fun updateVisibleRectTop(coordinates: LayoutCoordinates) {
        visibleTop = coordinates.boundsInWindow().bottom
    }

    /** At least half of the view lies between the header and the bottom of the content. */
    private fun LayoutCoordinates.isHalfVisible(): Boolean {
        if (!isAttached) return false
        val bounds = boundsInWindow()
        if (bounds.height <= 0f) return false
        val shown = minOf(bounds.bottom, visibleBottom) - maxOf(bounds.top, visibleTop)
        return shown >= bounds.height / 2
    }

    fun onImageClicked(currentPos: Int) {
        trackingData.tagPageAction(OmniPageActions.IMAGE_CLICK, (currentPos + 1).toString())
    }

    fun onImageScrolled(currentPos: Int) {
        trackingData.tagPageAction(OmniPageActions.IMAGE_SCROLL, (currentPos + 1).toString())
    }

    fun onFashionBillboardClicked() {
        trackingData.tagPageAction(OmniPageActions.PDP_UP_RANK)
    }

    fun onUspShown() {
        trackingData.tagPageAction(OmniPageActions.USP_CLICKED, PDPModule.USP.moduleType)
    }

    fun onUSPImpressed(totalList: List<String>) {
        if (totalList.isNotEmpty() && impressedModules.add(PDPModule.USP.name)) {
            trackingData.tagPageAction(OmniPageActions.MODULE_LOADED, totalList.joinToString(","), mapOf("moduleType" to PDPModule.USP.moduleType))
        }
    }

    fun onMainPromotionImpressed(layoutCoordinates: LayoutCoordinates, uiState: MainProductInfoUiState) {
        val label = uiState.promotionLabel ?: return
        if (layoutCoordinates.isHalfVisible() && impressedModules.add(PDPModule.MAIN_PROMOTION.name)) {
            trackingData.tagPageAction(
                OmniPageActions.PDP_PROMOTION_LOADED,
                PromotionType.MainPromotion.description,
                mapOf("sourceId" to label, "itemIndex" to PDPModule.MAIN_PROMOTION.rowIndex.toString())
            )
        }
    }

    fun onSecondaryPromotionsImpressed(
        layoutCoordinates: LayoutCoordinates?,
        impressedList: List<Int>,
        totalList: List<PromoCode>
    ) {
        if (layoutCoordinates?.isHalfVisible() != true) return
        impressedList.mapNotNull { index -> totalList.getOrNull(index) }
            .filter { impressedModules.add("${PDPModule.SECONDARY_PROMOTIONS.name}:${it.promotionId}") }
            .takeIf { it.isNotEmpty() }
            ?.let { promotions ->
                trackingData.tagPageAction(
                    OmniPageActions.PDP_PROMOTION_LOADED,
                    PromotionType.SecondaryPromotions.description,
                    mapOf("sourceId" to promotions.joinToString(",") { it.sourceValue })
                )
            }
    }

    fun onBannerListImpressed(index: Int, layoutCoordinates: LayoutCoordinates, bannerListUiState: BannerListUiState) {
        val banner = bannerListUiState.list.getOrNull(index) ?: return
        if (layoutCoordinates.isHalfVisible() && impressedModules.add("${PDPModule.BANNER_MODULE.name}:$index")) {
            trackingData.tagPageAction(
                OmniPageActions.ENGAGEMENT_BANNER_LOADED,
                (index + 1).toString(),
                mapOf("sourceId" to banner.toString())
            )
        }
    }

    fun onBannerImpressed() {
        trackingData.tagPageAction(OmniPageActions.PRIVATE_DOMAIN_ENTRANCE_INTERACTION, PDPModule.BANNER_MODULE.rowIndex.toString())
    }

    fun onOutfitShown() {
        trackingData.tagPageAction(OmniPageActions.SHOP_THE_LOOK_CLICK, STLSource.COVER.rawValue)
    }

    fun trackOutfitImpression(coordinates: LayoutCoordinates, productItemUiModel: ProductItemUiModel?) {
        if (coordinates.isHalfVisible()) {
            outfitImpressions += productItemUiModel?.productId ?: STLSource.COVER.rawValue
        }
    }

    /** Sends the outfit module once, with the products of the look that were seen. */
    fun collectOutfitImpressions(outfitUiState: OutfitUiState) {
        if (outfitImpressions.isEmpty() || !impressedModules.add(PDPModule.SHOP_THE_LOOK_MAIN_COVER.name)) return
        val seen = outfitUiState.outfitProducts.filter { it.productId in outfitImpressions }
            .map { OutfitImageImpressionData.fromProductItem(it) } +
            listOfNotNull(OutfitImageImpressionData.fromImageTitle(outfitUiState.title).takeIf { STLSource.COVER.rawValue in outfitImpressions })
        trackingData.tagPageAction(
            OmniPageActions.MODULE_LOADED,
            seen.joinToString(",") { it.productId ?: it.imageTitle.orEmpty() },
            mapOf("moduleType" to PDPModule.SHOP_THE_LOOK_MAIN_COVER.moduleType)
        )
    }

    fun trackRecommendationImpressed(
        pdpModule: PDPModule,
        brandInfo: BrandInfo?,
        productList: List<ProductItemUiModel>,
        showMore: Boolean,
        impressionIndex: Int,
    ) {
        if (productList.isEmpty() || !impressedModules.add("${pdpModule.name}:$impressionIndex")) return
        trackingData.tagPageAction(
            OmniPageActions.PDP_RECOMMENDATION_LOAD,
            productList.joinToString(",") { it.productId },
            mapOf(
                "moduleType" to pdpModule.moduleType,
                "contentType" to pdpModule.contentType.value,
                "itemIndex" to impressionIndex.toString(),
                "sourceId" to brandInfo?.brandId,
                "showMore" to showMore.toString(),
            )
        )
    }

    fun trackPromotionClick(productId: String?, promotionId: String?, promotionCode: String?) {
        trackingData.tagPageAction(
            OmniPageActions.DISCOUNT_DETAIL,
            listOfNotNull(promotionId, promotionCode).joinToString("_"),
            mapOf("sourceId" to productId)
        )
    }
    // endregion

    // region add-to-bag recommendation popup
    fun recordAtbImpressionItems(list: List<ATBRecommendationItem>) {
        atbItems = list
        atbImpressedIndexes.clear()
    }

    fun recordAtbImpressionIndexes(list: List<Int>) {
        atbImpressedIndexes += list
    }

    /** Sends the products of the popup that were seen, then starts over for the next showing. */
    fun trackAtbRecommendationImpressions() {
        val seen = atbImpressedIndexes.mapNotNull { atbItems.getOrNull(it)?.productId }
        atbImpressedIndexes.clear()
        if (seen.isEmpty()) return
        trackingData.tagPageAction(
            OmniPageActions.PRODUCT_IMPRESSION,
            seen.joinToString(","),
            mapOf("moduleType" to ProductTrackingData.ATB_RECOMMENDATION_LABEL, "itemIndex" to PDPModule.ATB_RECOMMENDATION.rowIndex.toString())
        )
    }

    fun trackAtbPopupExit(type: ATBRecommendationCloseType?) {
        trackingData.tagPageAction(OmniPageActions.POPUP_EXIT, type?.rawValue ?: ATBRecommendationCloseType.BLANK.rawValue)
    }

    fun onAtbRecommendationClicked(item: ATBRecommendationItem, position: Int) {
        trackingData.tagPageAction(
            OmniPageActions.PRODUCT_CLICKED,
            item.productId,
            mapOf("moduleType" to ProductTrackingData.ATB_RECOMMENDATION_LABEL, "itemIndex" to (position + 1).toString())
        )
    }

    fun onAtbViewBagClicked() {
        trackingData.tagPageAction(OmniPageActions.POPUP_EXIT, ExitInteraction.BAG)
    }
    // endregion

    companion object {
        private val INSTANCE = ProductDetailFragmentAspect()
        @JvmStatic fun aspectOf(): ProductDetailFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
