/*
 * Records shopping bag screen analytics through AspectJ advice that runs before or after methods
 * of the bag fragment, the view model, the list adapter and Compose view functions. Each piece of
 * advice sends an event right away, stores state in this single shared instance, or both. That
 * state covers changed item ids, recommendation and banner items seen on screen, an
 * out-of-stock-seen flag and the latest exit interaction. onPageView later reads it to send the
 * page view payload and the impression events. The top-level extensions turn bag items into the
 * JSON strings for that payload's item list and line items.
 */
package com.raldeno.bagslice.analytics

import android.graphics.Rect
import android.net.Uri
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.common.jsonName
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.bagslice.R
import com.raldeno.bagslice.adapters.BagAdapter
import com.raldeno.bagslice.fragments.BagFragment
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.RecommendationBrandUiState
import com.raldeno.bagslice.models.RecommendationProductUiState
import com.raldeno.bagslice.models.RecommendationTitleUiState
import com.raldeno.bagslice.models.UnavailableProductItem
import com.raldeno.bagslice.viewmodels.BagViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.FeedbackModuleType
import com.raldeno.pandakit.analytics.FeedbackPageAction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.ProductUtil
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.pandakit.utils.orNotAvailable
import com.raldeno.pandakit.utils.processNavItemDeeplinkEvent
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

/**
 * Splits the bag into available and other items and serializes up to two groups as one JSON array.
 * Only isAvailable == true counts as in stock, so false and null both go to the out-of-stock
 * group, and an empty list gives "[]".
 */
internal val List<Bag.Item>.omniItemsList: String
    get() {
        val inStockItems = mutableListOf<Bag.Item>()
        val outOfStockItems = mutableListOf<Bag.Item>()

        forEach {
            if (it.isAvailable == true) {
                inStockItems.add(it)
            } else {
                outOfStockItems.add(it)
            }
        }

        // The in-stock group comes first, and a group is left out when its half of the split is
        // empty. Example: A (available), B (null) and C (false) give an in-stock group for A
        // followed by an out-of-stock group for B and C.
        val bagItemLists = mutableListOf<BagItemList>()
        inStockItems.omniInStockItemList?.let { bagItemLists.add(it) }
        outOfStockItems.omniOutOfStockItemList?.let { bagItemLists.add(it) }

        return moshi.adapter(List::class.java).toJson(bagItemLists)
    }

private val List<Bag.Item>.omniInStockItemList: BagItemList?
    get() {
        // Items without a product id drop out of the id list, but the group is still created
        // whenever the receiver list is non-empty, so it can carry an empty id list.
        val products = mapNotNull { item -> item.productId }
        return if (isNotEmpty()) {
            BagItemList("inStockProducts", products)
        } else {
            null
        }
    }

private val List<Bag.Item>.omniOutOfStockItemList: BagItemList?
    get() {
        return if (isNotEmpty()) {
            BagItemList("outOfStockProducts", map(BagItemList.OOSDetail.Companion::getOOSDetailFrom))
        } else {
            null
        }
    }

/**
 * Builds one line-item record per bag item, with sale, full and dropped prices rounded to two
 * places and a comma-joined tag list, then serializes them all as one JSON array.
 */
internal val List<Bag.Item>.omniLineItems: String
    get() {
        val lineItems = map { bagItem ->
            val urgency = mutableListOf<String>()
            // Adds the last-one-left label only when the size-quantity entry that matches the
            // item's selected size reports exactly 1; a missing entry or any other quantity adds
            // nothing.
            if (bagItem.sizeQuantities?.find { it.sizeVariant?.size == bagItem.sizeVariant?.size }?.quantity == 1) {
                urgency.add(localizedString(R.string.bag_shoppingBagLastOneLeft))
            }
            // Promotion aliases follow in their given order, skipping null aliases, and the
            // product display label, if there is one, comes last.
            bagItem.promotions?.let { urgency.addAll(it.mapNotNull { promoCode -> promoCode.alias }) }
            ProductUtil.displayLabel(bagItem.labels)?.let { productDisplayLabel ->
                urgency.add(productDisplayLabel)
            }
            // The sale price is priceInclTaxes plus discountInclTaxes, or priceInclTaxes alone
            // when there is no discount; with no priceInclTaxes it is null even when a discount
            // exists.
            val price = bagItem.price?.let {
                val priceInclTaxes = it.priceInclTaxes
                val discountInclTaxes = it.discountInclTaxes
                val discountedPrice = if (priceInclTaxes != null) {
                    if (discountInclTaxes != null) {
                        priceInclTaxes + discountInclTaxes
                    } else {
                        priceInclTaxes
                    }
                } else {
                    null
                }
                when {
                    discountedPrice != null -> DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                        BigDecimal(discountedPrice.toString()).setScale(2, RoundingMode.HALF_UP)
                    ).toDoubleOrNull()
                    else -> null
                }
            }
            val originalPrice = bagItem.price?.priceInclTaxes?.let {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                    BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            // Only a positive priceDropped is reported; zero, a negative value or a missing value
            // gives null.
            val discountPrice = bagItem.price?.priceDropped?.takeIf { it > 0.0 }?.let {
                DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(
                    BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP)
                ).toDoubleOrNull()
            }
            // An item with no tags gets an empty tagList string instead of null.
            BagLineItemDetail(
                productId = bagItem.productId,
                storeId = bagItem.merchantId,
                itemSalePrice = price,
                itemFullPrice = originalPrice,
                priceDecrease = discountPrice,
                designerName = bagItem.brandName,
                sizeId = bagItem.sizeVariant?.sizeDescription,
                itemQuantity = bagItem.quantity,
                tagList = urgency.joinToString(","),
                shippingFromCountry = bagItem.merchant?.address?.country?.alpha2Code
            )
        }
        return moshi.adapter(List::class.java).toJson(lineItems)
    }

/**
 * All advice below reads and writes the fields of the one instance returned by aspectOf, so the
 * state gathered by scroll, visibility and click advice is what onPageView reports.
 */
@Aspect
internal class BagViewAspect : BaseTrackingAwareAspect<BagTrackingData>() {
    /**
     * Item ids of products moved to the wishlist, added by onAddToWishlist and cleared by
     * resetData.
     */
    private val addedProductIds = mutableSetOf<String>()
    /**
     * Item ids whose size (here) or quantity (next line) changed through updateItem; an update
     * that changes both is recorded only as a size change.
     */
    private val sizeChangedIds = mutableSetOf<String>()
    private val quantityChangedIds = mutableSetOf<String>()
    /**
     * Product ids of recommendation rows that were more than half on screen while scrolling.
     * updateRecommendationImpressions turns them into list indexes and then empties the set.
     */
    private val visibleRecommendationIds = mutableSetOf<String>()
    /**
     * Becomes true the first time an unavailable row is fully on screen and stays true until
     * reset; it decides whether onPageView sends the see-similar impression.
     */
    private var hasOutOfStock = false
    /**
     * Set when see similar is clicked, and passed as the interacted flag of the see-similar
     * impression.
     */
    private var seeSimilarShown = false

    /**
     * Impression state for recommendation widgets: updateRecommendationImpressions supplies its
     * items and seen indexes, and flushRecommendations marks it interacted.
     */
    private val recommendationImpressions = ImpressionModel<BagRecommendationWidget>(1)
    /**
     * The first title seen for each recommendation type. Its presence also decides whether the
     * title slot counts as impressed.
     */
    private val impressedTitles = mutableMapOf<RecommendationTitleUiState.Type, String>()
    /**
     * Types the user clicked on, which become the interacted flag of that type's impression.
     */
    private val recommendationTypesShown = mutableSetOf<RecommendationTitleUiState.Type>()
    /**
     * Zero-based positions of recommended products (here) and brands (next line) seen more than
     * half on screen; each index is added once and kept until reset.
     */
    private val impressedProductIndices = mutableSetOf<Int>()
    private val impressedBrandIndices = mutableSetOf<Int>()

    /**
     * Holds at most one banner at a time, because onBannerVisible resets it before storing a
     * different banner.
     */
    private val bannerImpressions = ImpressionModel<BannerUiState>(10001)
    /**
     * The running recommendation impression; each new one is merged into it in
     * updateRecommendationImpressions, and onPageView sends it.
     */
    private var gtvModel: GTVModel? = null

    override var trackingData = BagTrackingData()

    /**
     * Woven code obtains the aspect through aspectOf, so every bag screen shares this one
     * instance, and its state lasts until resetData clears it.
     */
    companion object {
        private val INSTANCE = BagViewAspect()
        @JvmStatic fun aspectOf() = INSTANCE
        @JvmStatic fun hasAspect() = true
    }

    override fun resetData() {
        addedProductIds.clear()
        sizeChangedIds.clear()
        quantityChangedIds.clear()
        trackingData = BagTrackingData()
        hasOutOfStock = false
        seeSimilarShown = false
        impressedTitles.clear()
        recommendationTypesShown.clear()
        impressedProductIndices.clear()
        impressedBrandIndices.clear()
        bannerImpressions.reset()
        recommendationImpressions.reset()
        gtvModel = null
        visibleRecommendationIds.clear()
    }

    @After(
        "execution(* com.raldeno.bagslice.fragments.BagFragment.onViewCreated(..))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Sends in this order: the page view payload when a bag is loaded, the merged recommendation
     * impression, banner loaded and banner impression, see similar, then recommendation load and
     * the per-type impressions. A target that is not a BagFragment returns at once and sends
     * nothing.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? BagFragment ?: return
        fragment.vm.bagRepository.bag?.let { bag ->
            val shoppingBagView = trackingData.omniShoppingBagView
            with(shoppingBagView) {
                // Keeps an exit interaction that a click advice already set, and fills in the
                // fragment's default only when none is set.
                exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
                basketId = bag.id
                basketCurrency = bag.currency.orNotAvailable()
                bag.items?.let { items ->
                    val selectedItems = items.filter {
                        // Only pending items count toward basket value, quantity and line items;
                        // itemList below still covers every item in the bag.
                        fragment.vm.bagRepository.isPendingItem(it.id)
                    }
                    // A missing price counts as 0. Example: 12.5 × 2 plus 4.125 × 1 is 29.125,
                    // which rounds HALF_UP to 29.13 and prints as "29.13"; a total of 30.0 prints
                    // as "30" because "#.##" drops trailing zeros.
                    val totalAmount = selectedItems.sumOf { (it.price?.priceInclTaxes ?: 0.0) * it.quantity }
                    val roundedAmount = totalAmount.toBigDecimal().setScale(2, RoundingMode.HALF_UP)
                    basketValue = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT)).format(roundedAmount).toDoubleOrNull()
                    basketQuantity = selectedItems.sumOf { it.quantity }
                    lineItems = selectedItems.omniLineItems.orNotAvailable()
                }
                itemList = bag.items?.omniItemsList
            }
            // If the converted value is not a map, the cast gives null and null is passed as the
            // event properties.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(BagTrackingData.OmniShoppingBagView::class.java)
                    .toJsonValue(shoppingBagView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
        // Folds in any recommendation ids seen since the last update, then sends the stored
        // recommendation impression.
        refreshRecommendations(fragment.vm.getDisplayedItems())
        // Only the first banner in the live data is checked; an empty or missing list sends no
        // banner-loaded action.
        val hasBanner = fragment.vm.getBannerLiveData().value?.firstOrNull() != null
        if (hasBanner) {
            tagPageAction(
                pageAction = OmniPageActions.ENGAGEMENT_BANNER_LOADED
            )
        }
        trackBannerImpression()
        if (hasOutOfStock) {
            // Module 2, slot 1 matches the "[2,1]" index that trackSeeSimilar writes into the exit
            // interaction.
            val seeSimilar = listOf(GTVModel.ItemCoordinate("2", "1"))
            GTVModel(
                trackingData.uniqueViewId,
                seeSimilar,
                "See Similar",
                ExitInteraction.ContentType.DYNAMIC,
                listOf(localizedString(R.string.bag_shoppingBagOutOfStockSeeSimilar)),
                listOf(GTVModel.SourceGroupDescription.LISTING),
                seeSimilarShown,
                slotIndex = seeSimilar
            ).trackImpression()
        }
        // Recommendation items are read only when the concat model's empty-state flag is set;
        // otherwise the list is empty and the calls below send nothing.
        val items = fragment.vm.getConcatUIModel().value?.takeIf { it.emptyStatePresent }?.bagItems.orEmpty()
        trackRecommendationLoad(items)
        // One impression per recommendation type; a type with no matching row in the list is
        // skipped.
        RecommendationTitleUiState.Type.values().forEach { type ->
            trackRecommendationImpression(type, items)
        }
    }

    override fun onSyncEvent(joinPoint: JoinPoint) {
        super.onSyncEvent(joinPoint)
        processNavItemDeeplinkEvent(NavItemName.BAG, trackingData.uniqueViewId)
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.updateItem(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Compares the updated item with the bag entry that has the same item id in getBagItems. If no
     * entry matches, ogItem is null, and any non-null new size counts as a size change.
     */
    fun onCreateCartItemChanged(joinPoint: JoinPoint) {
        val original = (joinPoint.target as? BagViewModel)?.getBagItems()?.value
        val item = joinPoint.args.firstOrNull() as? ProductItem
        if (item != null) {
            val ogItem = original?.firstOrNull { it.id == item.itemId }
            val isSizeChanged = ogItem?.sizeVariant?.size != item.curSizeVariant?.size
            val isQuantityChanged = ogItem?.quantity != item.quantity
            // Size takes priority, so a change of both size and quantity is recorded only in
            // sizeChangedIds.
            if (isSizeChanged) {
                sizeChangedIds.add(item.itemId)
            } else if (isQuantityChanged) {
                quantityChangedIds.add(item.itemId)
            }
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onItemUpdated(..)) && args(old, item, hasError, errorMessage) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * For a pending item with a new value, tags a size change as "productId:old-new" (for example
     * "P1:M-L"), or, when the size is the same, a quantity change such as "P1:1-3". Every other
     * case, including a null item, goes to the out-of-stock change-size action with the error
     * details.
     */
    fun onUpdate(
        old: Bag.Item,
        item: ProductItem?,
        hasError: Boolean,
        errorMessage: String?
    ) {
        if (bagRepo.isPendingItem(old.id) && item != null) {
            val isSizeChanged = item.curSizeVariant?.size != old.sizeVariant?.size
            if (isSizeChanged) {
                val sizeNameOld = old.sizeVariant?.size
                val sizeNameNew = item.curSizeVariant?.size
                // A size change where either size is null sends nothing.
                if (sizeNameOld != null && sizeNameNew != null) {
                    trackSizeChange(
                        value = "${old.productId}:$sizeNameOld-$sizeNameNew"
                    )
                }
            } else if (old.quantity != item.quantity) {
                trackQuantityChange(
                    value = "${old.productId}:${old.quantity}-${item.quantity}"
                )
            }
        } else {
            trackOutOfStockChangeSize(
                old = old,
                item = item,
                hasError = hasError,
                errorMessage = errorMessage
            )
        }
    }

    @Before(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onPartlySelection(..)) && args(id, hasError, errorMessage, content) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Runs before analytics_onPartlySelection and takes every argument from that call, so the
     * Kotlin defaults declared here never supply the values. id is sent as productId and content
     * as val.
     */
    fun onPartlySelection(
        id: String,
        hasError: Boolean = false,
        errorMessage: String? = null,
        content: String? = null
    ) {
        val model = BagTrackingData.PartlySelectionPageAction(
            OmniPageActions.PARTIAL_SELECTION.tid,
            trackingData.uniqueViewId,
            content,
            hasError,
            errorMessage,
            id
        )
        val payload = moshi.adapter(
            BagTrackingData.PartlySelectionPageAction::class.java
        ).toJsonValue(model)
        (payload as? Map<String, Any?>).tagOmniPageAction()
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onClearOOSItems(..)) && args(confirm, count) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onClearItemsOutOfStock(
        confirm: Boolean,
        count: Int?
    ) {
        // Example: confirm with count 3 sends "confirm_3", confirm with a null count sends
        // "confirm_0", and no confirm sends "cancel".
        tagPageAction(
            pageAction = OmniPageActions.CLEAR_OOS,
            value = if (confirm) {
                "confirm_${count ?: 0}"
            } else {
                "cancel"
            }
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.onExpandUnavailableItems(..)) && args(hasExpand) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onTriggerExpandOutOfStock(hasExpand: Boolean) {
        // A true flag sends "collapse" and a false one sends "expand".
        tagPageAction(
            pageAction = OmniPageActions.TOGGLE_EXPAND_OOS,
            value = if (hasExpand) {
                "collapse"
            } else {
                "expand"
            }
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onCheckout(..)) && args(items, checkoutResult) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onCheckoutResult(
        items: List<Bag.Item>,
        checkoutResult: Result<CheckoutOrder>
    ) {
        // Each product id is repeated once per unit of quantity, and items without a product id
        // are skipped. Example: P1 × 2 and P2 × 1 give "P1,P1,P2".
        val productIds = items.mapNotNull { item ->
            val productId = item.productId
            productId?.let {
                val quantity = item.quantity
                ArrayList<String>(quantity).apply {
                    repeat(quantity) {
                        add(productId)
                    }
                }
            }
        }
        val productIdsValue = productIds.flatten().joinToString(",")
        // Any result that is not a Failure is reported as a success with no error message.
        if (checkoutResult is Result.Failure) {
            trackProceedToCheckout(
                productIds = productIdsValue,
                hasError = true,
                errorMessage = checkoutResult.message
            )
        } else {
            trackProceedToCheckout(
                productIds = productIdsValue,
                hasError = false,
                errorMessage = null
            )
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.EmptyBagViewKt.analytic_onRecommendationBrandClick(..)) && args(brandUiState, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBrandClick(
        brandUiState: HotBrandItemUiState,
        index: Int
    ) {
        recommendationTypesShown.add(RecommendationTitleUiState.Type.BRAND)
        // Column 0 of a module is its title, so brand positions are shifted by one; the brand at
        // index 2 is reported in column 3.
        trackInteraction(
            type = RecommendationTitleUiState.Type.BRAND,
            columnIndex = index + 1,
            sourceType = brandUiState.brandName,
            targetType = ExitInteraction.TargetType.BRANDS,
            targetId = brandUiState.brandId,
            interactionType = ExitInteraction.InteractionType.BRAND
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.EmptyBagViewKt.analytic_onRecommendationBrandPositioned(..)) && args(index, layoutCoordinates, containerRect) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBrandVisible(
        index: Int,
        layoutCoordinates: LayoutCoordinates,
        containerRect: Rect
    ) {
        // An index is recorded once, the first time more than half of the item lies inside the
        // container rectangle; later visibility changes leave the set as it is.
        if (impressedBrandIndices.contains(index).not() && layoutCoordinates.isMoreThanHalfVisible(containerRect)) {
            impressedBrandIndices.add(index)
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.RecommendationProductKt.analytic_onRecommendationProductClick(..)) && args(productUiState, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onProductClick(
        productUiState: ProductItemUiModel,
        index: Int
    ) {
        val type = RecommendationTitleUiState.Type.PRODUCT
        recommendationTypesShown.add(type)
        // A missing product name is sent as an empty source.
        trackInteraction(
            type = type,
            columnIndex = index + 1,
            sourceType = productUiState.productName ?: "",
            targetType = ExitInteraction.TargetType.PRODUCT,
            targetId = productUiState.productId,
            interactionType = ExitInteraction.InteractionType.PRODUCT
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.fragments.BagFragment.analytics_onFeedbackClick(..)) && " +
            "args(productId, option) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Passes the join point on so that tagFeedbackPageAction can read the fragment's displayed
     * items.
     */
    fun onFeedbackAction(
        joinPoint: JoinPoint,
        productId: String,
        option: Feedback.QuestionSheet.Question.Option?
    ) {
        tagFeedbackPageAction(
            joinPoint = joinPoint,
            productId = productId,
            option = option
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.EmptyBagViewKt.analytic_onRecommendationProductPositioned(..)) && args(index, layoutCoordinates, containerRect) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onProductVisible(
        index: Int,
        layoutCoordinates: LayoutCoordinates,
        containerRect: Rect
    ) {
        if (impressedProductIndices.contains(index).not() &&
            layoutCoordinates.isMoreThanHalfVisible(containerRect)
        ) {
            impressedProductIndices.add(index)
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.onRecommendationClick(..)) && args(clickedUIModel, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onRecommendationClick(
        clickedUIModel: BagRecommendationWidget,
        index: Int
    ) {
        // The exit interaction always gets the module, the content type and the index
        // "[1,index+1]", so index 0 gives "[1,1]". Product fields are added only when the widget
        // has a product summary.
        val omniInteractionFields = ExitInteraction.Fields(
            moduleType = "Recommend",
            contentType = ExitInteraction.ContentType.DYNAMIC.value
        )
        omniInteractionFields.itemIndex = "[1,${index + 1}]"
        clickedUIModel.productDetail.productSummary?.let { product ->
            with(omniInteractionFields) {
                sourceType = "${product.brandName.orEmpty()} ${product.shortDescription.orEmpty()}"
                interactionType = "product"
                targetType = "product"
                targetId = product.id.orEmpty()
            }
        }
        with(trackingData.omniShoppingBagView) {
            exitInteraction = omniInteractionFields.toString()
        }
        // Marks the recommendation impressions as interacted once the click is recorded.
        flushRecommendations()
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.RecommendationProductKt.analytic_onRecommendationTitleClick(..)) && args(type, sourceType, categoryId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onRecommendationTitleClick(
        type: RecommendationTitleUiState.Type,
        sourceType: String?,
        categoryId: String?
    ) {
        // The type is marked as interacted even when sourceType is null; in that case no exit
        // interaction is written. Column 0 is the title slot.
        recommendationTypesShown.add(type)
        if (sourceType != null) {
            trackInteraction(
                type = type,
                columnIndex = 0,
                sourceType = sourceType,
                targetType = ExitInteraction.TargetType.LISTING,
                targetId = categoryId.orEmpty(),
                interactionType = ExitInteraction.InteractionType.TITLE
            )
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.onLiveChatClick(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onLiveChatClick() {
        with(trackingData.omniShoppingBagView) {
            exitInteraction = "livechat"
        }
        tagPageAction(OmniPageActions.LIVE_CHAT)
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.EmptyBagViewKt.analytic_onRecommendationTitlePositioned(..)) && args(titleUiState, layoutCoordinates, containerRect) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onTitleVisible(
        titleUiState: RecommendationTitleUiState,
        layoutCoordinates: LayoutCoordinates,
        containerRect: Rect
    ) {
        // Only the first title for each type is stored; later titles for the same type are
        // ignored.
        if (impressedTitles.keys.contains(titleUiState.type).not() &&
            layoutCoordinates.isMoreThanHalfVisible(containerRect)
        ) {
            impressedTitles[titleUiState.type] = titleUiState.title
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.fragments.BagFragment.trackListView*(..)) && args(recyclerView) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Runs after each trackListView* call on the fragment. It collects the product ids of visible
     * recommendation rows and sets hasOutOfStock once an unavailable row is seen.
     */
    fun onRecyclerScroll(
        recyclerView: RecyclerView
    ) {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val adapter = recyclerView.adapter as? BagAdapter ?: return
        val items = adapter.currentList
        val hasRecommendation = items.any {
            it is BagRecommendationWidget
        }
        if (hasRecommendation) {
            val start = layoutManager.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()
            // Rejects the -1 position that RecyclerView reports when nothing is visible, and
            // ranges that run past the adapter list. Example: visible positions 3..7 with a
            // six-item list return before any indexing.
            if (start < 0 || start > end || (end >= 0 && end < items.size).not()) {
                return
            }
            for (i in start..end) {
                val item = items[i] as? BagRecommendationWidget ?: continue
                val view = layoutManager.findViewByPosition(i)
                // Half visibility is judged per row view; rows with no laid-out view or no product
                // id are skipped.
                if (view != null && view.isMoreThanHalfVisible()) {
                    item.productDetail.productSummary?.id?.let { productId ->
                        visibleRecommendationIds.add(productId)
                    }
                }
            }
        }
        // Uses completely visible positions: out of stock counts as seen when any position from
        // the first to the last unavailable row is fully on screen. When nothing is fully visible
        // both ends are -1 and no index matches.
        if (hasOutOfStock.not()) {
            val firstUnvailableProductIndex = items.indexOfFirst { it is UnavailableProductItem }
            if (firstUnvailableProductIndex >= 0) {
                val lastUnvailableProductIndex = items.indexOfLast { it is UnavailableProductItem }
                val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                val hasVisible = (firstUnvailableProductIndex..lastUnvailableProductIndex).any {
                    it in firstVisible..lastVisible
                }
                if (hasVisible) {
                    hasOutOfStock = true
                }
            }
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.adapters.BagAdapter.trackView(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onImpressionsFlush() {
        flushRecommendations()
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.onFindSimilarClick(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun trackSeeSimilar() {
        // The hard-coded "[2,1]" index matches the coordinate onPageView uses for the see-similar
        // impression.
        val fields = ExitInteraction.Fields(
            "[2,1]",
            "See Similar",
            ExitInteraction.ContentType.DYNAMIC.value,
            localizedString(R.string.bag_shoppingBagOutOfStockSeeSimilar),
            targetType = ExitInteraction.TargetType.LISTING.value,
            interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName
        )
        with(trackingData.omniShoppingBagView) {
            exitInteraction = fields.toString()
        }
        // Later page views report the see-similar impression as interacted.
        seeSimilarShown = true
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.moveItemToWishList(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Sends an add-to-wishlist event to the APPSFLYER supplier with product id, price and the
     * bag's currency, each passed through orNotAvailable. A first argument that is not a
     * ProductItem sends nothing.
     */
    fun onAddToWishlist(joinPoint: JoinPoint) {
        val viewModel = joinPoint.target as? BagViewModel
        val item = joinPoint.args.firstOrNull() as? ProductItem
        if (item != null) {
            addedProductIds.add(item.itemId)
            AnalyticsSdk.trackEvent(
                "af_add_to_wishlist",
                mapOf(
                    "af_content_id" to item.productId.orNotAvailable(),
                    "af_price" to item.priceInclTaxes.orNotAvailable(),
                    "af_currency" to viewModel?.bagRepository?.bag?.currency.orNotAvailable()
                ),
                setOf(Supplier.APPSFLYER)
            )
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.BannerViewKt.analytic_onBagBannerImpressed(..)) && args(bannerUiState) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBannerVisible(bannerUiState: BannerUiState) {
        // A banner that is already held is ignored; a different one replaces it, with slot 0
        // already marked as seen.
        if (bannerImpressions.items.contains(bannerUiState).not()) {
            bannerImpressions.reset()
            bannerImpressions.items = listOf(bannerUiState)
            bannerImpressions.selectedIndexes.add(0)
        }
    }

    @After(
        value = "execution(* com.raldeno.bagslice.views.BannerViewKt.analytic_onBagBannerInteracted(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun flushBannerImpressions() {
        // Marks the held banner as interacted for the next banner impression.
        bannerImpressions.isImpressed = true
    }

    @After(
        value = "execution(* com.raldeno.bagslice.fragments.BagFragment.trackBannerView(..)) && args(uiState) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBannerClick(uiState: BannerUiState) {
        // The "[10001,1]" index uses the same module number given to bannerImpressions; the source
        // key is filled only for task banners.
        val fields = ExitInteraction.Fields(
            "[10001,1]",
            "Engagement Banner",
            ExitInteraction.ContentType.CURATED.value,
            uiState.title.orEmpty(),
            (uiState as? TaskUiState)?.let { task ->
                getTaskSourceKey(task)
            }.orEmpty(),
            interactionType = ExitInteraction.InteractionType.CELL.lowerCaseName,
        )
        // Target type and id come from an engagement banner's link; other banners, and banners
        // without a link, get empty strings.
        val targetFields = getTargetFields(uiState)
        fields.targetType = targetFields?.first.orEmpty()
        fields.targetId = targetFields?.second.orEmpty()
        trackingData.omniShoppingBagView.exitInteraction = fields.toString()
    }

    /**
     * Called by onRecommendationClick and onImpressionsFlush.
     */
    fun flushRecommendations() {
        recommendationImpressions.isImpressed = true
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onDeleteItem(..)) && args(productId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onItemRemove(productId: String) {
        tagPageAction(OmniPageActions.ITEM_REMOVE, productId)
    }

    @After(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.analytics_onMoveToWishList(..)) && args(productId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onMoveToWishlist(productId: String) {
        tagPageAction(OmniPageActions.ITEM_MOVE_TO_WISHLIST, productId)
    }

    @Before(
        value = "execution(* com.raldeno.bagslice.viewmodels.BagViewModel.fetchBagRecommendation(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Runs before the fetch, so the ids gathered while scrolling are matched against the list that
     * was displayed before new recommendations arrive.
     */
    fun onRecommendationFetched(joinPoint: JoinPoint) {
        val model = (joinPoint.target as? BagViewModel)?.getDisplayedItems()
        updateRecommendationImpressions(model)
    }

    @After(
        value = "execution(* com.raldeno.bagslice.fragments.BagFragment.trackAmountDetailClick(..)) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onDiscountDetailClick() {
        tagPageAction(OmniPageActions.DISCOUNT_DETAIL)
    }

    private fun tagFeedbackPageAction(
        joinPoint: JoinPoint,
        productId: String,
        option: Feedback.QuestionSheet.Question.Option? = null
    ) {
        // Finds the recommendation whose product id matches. A non-fragment target, no displayed
        // items, or no match (index -1 makes getOrNull return null) sends nothing.
        val fragment = joinPoint.target as? BagFragment ?: return
        fragment.vm.getDisplayedItems()?.let { items ->
            val recommendationItems = items.filterIsInstance<BagRecommendationWidget>()
            var index = recommendationItems.indexOfFirst {
                it.getProductId() == productId
            }
            val product = recommendationItems.getOrNull(index)?.getProductItemUiModel() ?: return
            // The slot is 1-based, so the pre-increment turns list index 0 into slot "1".
            val model = FeedbackPageAction.fromProductItem(
                product,
                option,
                FeedbackModuleType("Shopping Bag", "Shopping Bag", "Recommend"),
                trackingData.uniqueViewId,
                "(" + GTVModel.ItemCoordinate("1", (++index).toString()) + ")"
            )
            (moshi.adapter(FeedbackPageAction::class.java).toJsonValue(model) as? Map<String, Any?>)?.tagOmniPageAction()
        }
    }

    /**
     * Every page action carries the action's tid and the current uniqueViewId; value may be null.
     */
    private fun tagPageAction(pageAction: OmniPageActions, value: String? = null) {
        val model = PageAction(
            pageAction.tid,
            trackingData.uniqueViewId,
            value
        )
        val payload = moshi.adapter(
            PageAction::class.java
        ).toJsonValue(model)
        (payload as? Map<String, Any?>).tagOmniPageAction()
    }

    private fun trackQuantityChange(value: String?) {
        tagPageAction(OmniPageActions.ITEM_CHANGE_QUANTITY, value)
    }

    private fun trackSizeChange(value: String?) {
        tagPageAction(OmniPageActions.ITEM_CHANGE_SIZE, value)
    }

    private fun trackOutOfStockChangeSize(
        old: Bag.Item,
        item: ProductItem?,
        hasError: Boolean,
        errorMessage: String?
    ) {
        // The new size goes into val and is null when item is null.
        val model = BagTrackingData.OOSChangeSizePageAction(
            OmniPageActions.OOS_CHANGE_SIZE.tid,
            trackingData.uniqueViewId,
            item?.curSizeVariant?.size,
            hasError,
            errorMessage,
            old.productId
        )
        val payload = moshi.adapter(
            BagTrackingData.OOSChangeSizePageAction::class.java
        ).toJsonValue(model)
        (payload as? Map<String, Any?>).tagOmniPageAction()
    }

    private fun trackProceedToCheckout(productIds: String, hasError: Boolean, errorMessage: String?) {
        val model = BagTrackingData.ProceedToCheckoutPageAction(
            OmniPageActions.PROCEED_TO_CHECKOUT.tid,
            trackingData.uniqueViewId,
            productIds,
            hasError,
            errorMessage
        )
        val payload = moshi.adapter(
            BagTrackingData.ProceedToCheckoutPageAction::class.java
        ).toJsonValue(model)
        (payload as? Map<String, Any?>).tagOmniPageAction()
    }

    /**
     * The module number is the type's ordinal plus one, and column 0 is the title. Example: a type
     * with ordinal 1 clicked in column 3 writes "[2,3]". Only the latest interaction remains,
     * because each call overwrites exitInteraction.
     */
    private fun trackInteraction(
        type: RecommendationTitleUiState.Type,
        columnIndex: Int,
        sourceType: String,
        targetType: ExitInteraction.TargetType,
        targetId: String,
        interactionType: ExitInteraction.InteractionType
    ) {
        val omniInteractionFields = ExitInteraction.Fields(
            "[${type.ordinal + 1},$columnIndex]",
            getModuleName(type),
            ExitInteraction.ContentType.DYNAMIC.value,
            sourceType,
            targetType = targetType.value,
            targetId = targetId,
            interactionType = interactionType.lowerCaseName
        )
        with(trackingData.omniShoppingBagView) {
            exitInteraction = omniInteractionFields.toString()
        }
    }

    private fun trackBannerImpression() {
        if (bannerImpressions.isEmptyImpression()) return
        with(bannerImpressions) {
            // The source, group and category lists are built per held banner in the same order;
            // val keeps only task ids and becomes null when there are none.
            GTVModel(
                trackingData.uniqueViewId,
                getSelectedCoordinates(),
                "Engagement Banner",
                ExitInteraction.ContentType.CURATED,
                items.map { getSourceDescription(it) },
                items.map { resolveSourceGroup(it) },
                isImpressed,
                categoryName = items.map { bannerCategoryName(it) },
                `val` = items.mapNotNull { getTrackingValue(it) }.takeIf { it.isNotEmpty() },
                slotIndex = getItemCoordinatesFromItems()
            ).trackImpression()
        }
    }

    private fun trackRecommendationImpression(
        type: RecommendationTitleUiState.Type,
        bagItemUiStates: List<BagItemUIModel>
    ) {
        // Each builder returns a title and an item list; when the list has no ui state for the
        // type, the method ends here.
        val (title, items) = when (type) {
            RecommendationTitleUiState.Type.PRODUCT -> {
                bagItemUiStates.filterIsInstance<RecommendationProductUiState>().firstOrNull()
                    ?.let { item ->
                        RecommendationModuleTrackingModel.fromProductUiState(item)
                    }
            }
            RecommendationTitleUiState.Type.BRAND -> {
                bagItemUiStates.filterIsInstance<RecommendationBrandUiState>().firstOrNull()
                    ?.let { item ->
                        RecommendationModuleTrackingModel.fromBrandUiState(item)
                    }
            }
        } ?: return
        if (items.isEmpty()) return
        // Slot 0 always appears in the slot list, but it is reported as impressed only if the
        // title was seen on screen.
        val isSelectAvailable = impressedTitles.keys.contains(type)
        val impressedCoordinates = mutableListOf<GTVModel.ItemCoordinate>()
        val itemIds = mutableListOf<String>()
        val itemCoordinate = mutableListOf<GTVModel.ItemCoordinate>()
        val localDescriptions = mutableListOf<GTVModel.SourceGroupDescription>()
        val sourceIds = mutableListOf<String>()
        val descriptions = mutableListOf<String>()
        val prices = mutableListOf<String>()
        val originalPrices = mutableListOf<String>()
        val moduleId = (type.ordinal + 1).toString()
        val isProduct = type == RecommendationTitleUiState.Type.PRODUCT
        if (isSelectAvailable) impressedCoordinates.add(
            GTVModel.ItemCoordinate(
                moduleId,
                "0"
            )
        )
        // Index 0 of every parallel list is the title row, so item entries start at 1 and all
        // lists keep the same length; price lists are filled only for products.
        itemCoordinate.add(GTVModel.ItemCoordinate(moduleId, "0"))
        itemIds.add(impressedTitles[type] ?: "")
        localDescriptions.add(GTVModel.SourceGroupDescription.LISTING)
        sourceIds.add(title ?: "")
        descriptions.add("")
        if (isProduct) {
            prices.add("")
            originalPrices.add("")
        }
        // Coordinates of the items seen on screen; index 0 is the module title.
        impressedCoordinates.addAll(
            getImpressedSet(type).sorted().map {
                // Example: three products, with indices 0 and 2 seen and the title seen, give
                // impressed slots 0, 1 and 3 out of slots 0 to 3 for that module.
                GTVModel.ItemCoordinate(
                    moduleId,
                    (it + 1).toString()
                )
            }
        )
        items.forEachIndexed { index, item ->
            itemCoordinate.add(
                GTVModel.ItemCoordinate(
                    moduleId,
                    (index + 1).toString()
                )
            )
            itemIds.add(item.sourceDescription)
            sourceIds.add(item.sourceId)
            descriptions.add(item.recsStrategy)
            if (isProduct) {
                localDescriptions.add(GTVModel.SourceGroupDescription.PDP)
                prices.add(item.itemSalePrice ?: "")
                originalPrices.add(item.itemPrice ?: "")
            } else {
                localDescriptions.add(GTVModel.SourceGroupDescription.LISTING)
            }
        }
        // The interacted flag is true once any click advice for this type has run.
        val impressionModel = GTVModel(
            trackingData.uniqueViewId,
            impressedCoordinates,
            getModuleName(type),
            ExitInteraction.ContentType.DYNAMIC,
            itemIds,
            localDescriptions,
            recommendationTypesShown.contains(type),
            recsStrategy = descriptions,
            itemSalePriceList = prices,
            itemPriceList = originalPrices,
            priceCurrency = if (isProduct) {
                jurisdiction.currencyCode
            } else {
                null
            },
            slotIndex = itemCoordinate,
            sourceId = sourceIds
        )
        impressionModel.trackImpression()
    }

    private fun updateRecommendationImpressions(allBagItems: List<BagItemUIModel>?) {
        // With no new visible ids, the stored impression is left as it is.
        if (visibleRecommendationIds.isEmpty()) {
            return
        }
        val updatedParams = allBagItems?.filterIsInstance<BagRecommendationWidget>().orEmpty()
        // Each visible product id is turned into its position in the current widget list; ids that
        // are not found are dropped, and the set is emptied either way.
        recommendationImpressions.updateItems(updatedParams)
        visibleRecommendationIds.forEach { visibleId ->
            val index = updatedParams.indexOfFirst { it.getProductId() == visibleId }
            if (index >= 0) {
                recommendationImpressions.selectedIndexes.add(index)
            }
        }
        visibleRecommendationIds.clear()
        // Builds an impression covering all known widgets; if one was already stored, the two are
        // merged with mergeWith and the result replaces it.
        recommendationImpressions.takeUnless { it.isEmptyImpression() }?.let {
            var model = GTVModel(
                trackingData.uniqueViewId,
                it.getSelectedCoordinates(),
                "Recommend",
                ExitInteraction.ContentType.DYNAMIC,
                it.items.map { widget ->
                    widget.getProductId().orEmpty()
                },
                it.items.map { GTVModel.SourceGroupDescription.PDP },
                it.isImpressed,
                recsStrategy = it.items.map { widget ->
                    widget.getProductItemUiModel()?.source.orEmpty()
                },
                itemSalePriceList = it.items.map { widget ->
                    widget.getProductItemUiModel()?.price.toString()
                },
                itemPriceList = it.items.map { widget ->
                    widget.getProductItemUiModel()?.priceWithoutDiscount.toString()
                },
                priceCurrency = it.items.firstNotNullOfOrNull { widget ->
                    widget.getProductItemUiModel()?.currencyIsoCode
                },
                categoryList = it.items.map { widget ->
                    widget.getProductItemUiModel()?.brandName.orEmpty()
                },
                slotIndex = it.getItemCoordinatesFromItems()
            )
            gtvModel?.let { current ->
                current.mergeWith(model).let { update ->
                    model = update
                }
            }
            gtvModel = model
        }
    }

    private fun refreshRecommendations(allBagItems: List<BagItemUIModel>?) {
        updateRecommendationImpressions(allBagItems)
        // Sends the merged impression if one exists; it is not cleared here, so every page view
        // sends it again until reset.
        gtvModel?.trackImpression()
    }

    private fun trackRecommendationLoad(bagItemUiStates: List<BagItemUIModel>) {
        // Example: one product title and one brand title give "recommend category,recommend
        // brand"; with no titles nothing is sent.
        val titles = bagItemUiStates.filterIsInstance<RecommendationTitleUiState>().map {
            getModuleName(it.type).lowercase()
        }
        if (titles.isNotEmpty()) {
            tagPageAction(
                pageAction = OmniPageActions.PDP_RECOMMENDATION_LOAD,
                value = titles.joinToString(",")
            )
        }
    }

    private fun getModuleName(module: RecommendationTitleUiState.Type) = when (module) {
        RecommendationTitleUiState.Type.PRODUCT -> "Recommend Category"
        RecommendationTitleUiState.Type.BRAND -> "Recommend Brand"
    }

    private fun getImpressedSet(impressedSet: RecommendationTitleUiState.Type) = when (impressedSet) {
        RecommendationTitleUiState.Type.PRODUCT -> impressedProductIndices
        RecommendationTitleUiState.Type.BRAND -> impressedBrandIndices
    }

    /**
     * Example: a task "t1" whose status json name is "DONE" gives "t1_done".
     */
    private fun getTaskSourceKey(sourceDescription: TaskUiState) =
        "${sourceDescription.taskId}_${sourceDescription.userTaskStatus.jsonName.lowercase()}"

    private fun BagRecommendationWidget.getProductId() = productDetail.productSummary?.id

    private fun BagRecommendationWidget.getProductItemUiModel() = productDetail.uiModel

    /**
     * Engagement banners take their group from the parsed link, and a banner without a link passes
     * null to sourceGroupDescription.
     */
    private fun resolveSourceGroup(sourceGroupDes: BannerUiState) = when (sourceGroupDes) {
        is TaskUiState -> GTVModel.SourceGroupDescription.TASK_CENTER_MAIN
        is EngagementBanner -> sourceGroupDes.link?.let { Uri.parse(it) }.sourceGroupDescription
        else -> GTVModel.SourceGroupDescription.OTHERS
    }

    /**
     * Only task banners supply a tracking value.
     */
    private fun getTrackingValue(trackingVal: BannerUiState) = when (trackingVal) {
        is TaskUiState -> trackingVal.taskId
        else -> null
    }

    /**
     * Banner kinds other than tasks and engagement banners get an empty description.
     */
    private fun getSourceDescription(sourceDescription: BannerUiState) = when (sourceDescription) {
        is TaskUiState -> getTaskSourceKey(sourceDescription)
        is EngagementBanner -> sourceDescription.title
        else -> null
    }.orEmpty()

    private fun getTargetFields(targetFields: BannerUiState) = when (targetFields) {
        is EngagementBanner -> targetFields.link?.let { Uri.parse(it) }?.let { uri ->
            with(ExitInteraction) { uri.targetFields() }
        }
        else -> null
    }

    /**
     * Task banners report their group name, engagement banners their touchpoint, and any other
     * banner an empty string.
     */
    private fun bannerCategoryName(categoryName: BannerUiState) = when (categoryName) {
        is TaskUiState -> categoryName.taskGroupName
        is EngagementBanner -> categoryName.touchpoint
        else -> null
    }.orEmpty()
}
