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
import com.raldeno.appservice.common.getJsonName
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
import com.raldeno.pandakit.analytics.getSourceGroupDescription
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskUiState
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.raldeno.pandakit.utils.orNotAvailable
import com.raldeno.pandakit.utils.processNavItemDeeplinkEvent
import java.math.RoundingMode
import java.text.DecimalFormat
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class BagViewAspect : BaseTrackingAwareAspect<BagTrackingData>() {
    private val addedProductIds = mutableSetOf<String>()
    private val sizeChangedIds = mutableSetOf<String>()
    private val quantityChangedIds = mutableSetOf<String>()
    private val visibleRecommendationIds = mutableSetOf<String>()
    private var hasOutOfStock = false
    private var seeSimilarShown = false

    private val recommendationImpressions = ImpressionModel<BagRecommendationWidget>(1)
    private val impressedTitles = mutableMapOf<RecommendationTitleUiState.Type, String>()
    private val recommendationTypesShown = mutableSetOf<RecommendationTitleUiState.Type>()
    private val impressedProductIndices = mutableSetOf<Int>()
    private val impressedBrandIndices = mutableSetOf<Int>()

    private val bannerImpressions = ImpressionModel<BannerUiState>(10001)
    private var gtvModel: GTVModel? = null

    override var trackingData = BagTrackingData()

    /**
     * Clears all per-page state, including the stored recommendation model, so nothing carries
     * into the next page view.
     */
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
        "(onBindingViewCreated(..) || " +
            "on80ProductImageViewCreated(..) ||" +
            "on55ProductImageViewCreated(..)) && " +
            "target(com.raldeno.bagslice.fragments.BagFragment) && within(com.raldeno.bagslice..*)"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.a() as? BagFragment ?: return
        // The page-view event is sent only when a bag is loaded. The steps after this block run
        // either way.
        fragment.viewModel.bagRepository.bag?.let { bag ->
            val shoppingBagView = trackingData.shoppingBagView
            with(shoppingBagView) {
                // A click handler may already have set the exit interaction. The fragment-derived
                // value is only a fallback when none is set.
                exitInteraction = exitInteraction ?: ExitInteraction.fromFragment(fragment)
                bagId = bag.id
                currency = bag.currency.orNotAvailable()
                bag.items?.let { items ->
                    val selectedItems = items.filter {
                        it.selected == true
                    }
                    // Only selected items count toward the totals. Unpriced items add 0, and each
                    // price is multiplied by its quantity, e.g. 10.50 × 2 + 3.335 × 1 = 24.335.
                    val totalAmount = selectedItems.sumOf { (it.price?.value ?: 0.0) * it.quantity }
                    // Rounding happens here with HALF_UP, so the pattern below only trims trailing
                    // zeros and never rounds again. 24.335 becomes 24.34, and 21.0 becomes 21.00.
                    val roundedAmount = totalAmount.toBigDecimal().setScale(2, RoundingMode.HALF_UP)
                    // "#.##" drops trailing zeros, so 21.00 is formatted as "21" and reported as
                    // 21.0. If the formatted text is not a number, the total is null.
                    totalPrice = DecimalFormat("#.##").format(roundedAmount).toDoubleOrNull()
                    totalQuantity = selectedItems.sumOf { it.quantity }
                    lineItems = selectedItems.getOmniLineItems().orNotAvailable()
                }
                // Unlike the totals, the item list covers every bag item, selected or not.
                itemsList = bag.items?.getOmniItemsList()
            }
            AnalyticsSdk.logEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(BagTrackingData.OmniShoppingBagView::class.java)
                    .toJsonValue(shoppingBagView) as? Map<String, Any?>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
        refreshRecommendations(fragment.viewModel.allBagItems)
        val hasBanner = fragment.viewModel.engagementBanners.value?.firstOrNull() != null
        if (hasBanner) {
            tagPageAction(
                pageAction = OmniPageActions.ENGAGEMENT_BANNER_LOADED
            )
        }
        trackBannerImpression()
        // Sent only if an unavailable item was scrolled into view during this page.
        if (hasOutOfStock) {
            // Uses the same "[2,1]" coordinate that trackSeeSimilar writes on click, so the
            // impression and the click match.
            val seeSimilar = listOf(GTVModel.ItemCoordinate("2", "1"))
            GTVModel(
                trackingData.pageId,
                seeSimilar,
                "See Similar",
                ExitInteraction.ContentType.DYNAMIC,
                listOf(localizedString(R.string.bag_shoppingBagOutOfStockSeeSimilar)),
                listOf(GTVModel.SourceGroupDescription.LISTING),
                seeSimilarShown,
                itemCoordinate = seeSimilar
            ).trackImpression()
        }
        // Recommendations count only while the model says to show them. Otherwise both load and
        // impression tracking see an empty list.
        val items = fragment.viewModel.bagUIModel.value?.takeIf { it.showRecommendations }?.recommendations.orEmpty()
        trackRecommendationLoad(items)
        RecommendationTitleUiState.Type.values().forEach { type ->
            trackRecommendationImpression(type, items)
        }
    }

    override fun onSyncEvent(joinPoint: JoinPoint) {
        // The base handling runs first, before the nav-item deeplink event is processed with this
        // page's id.
        super.onSyncEvent(joinPoint)
        processNavItemDeeplinkEvent(NavItemName.BAG, trackingData.pageId)
    }

    @After(
        value = "onCreateCartItemChanged(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onCreateCartItemChanged(joinPoint: JoinPoint) {
        val original = (joinPoint.a() as? BagViewModel)?.bagItems?.value
        val item = joinPoint.args.firstOrNull() as? ProductItem
        if (item != null) {
            val ogItem = original?.firstOrNull { it.id == item.id }
            // Compared against the item with the same id in the current list. A size change takes
            // precedence, so an edit that changes both is recorded only as a size change.
            val isSizeChanged = ogItem?.sizeVariant?.size != item.sizeVariant?.size
            val isQuantityChanged = ogItem?.quantity != item.quantity
            if (isSizeChanged) {
                sizeChangedIds.add(item.id)
            } else if (isQuantityChanged) {
                quantityChangedIds.add(item.id)
            }
        }
    }

    @After(
        value = "onUpdate(..) && args(old, item, hasError, errorMessage) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onUpdate(
        old: Bag.Item,
        item: ProductItem?,
        hasError: Boolean,
        errorMessage: String?
    ) {
        // For selected items, a size change is logged as "productId:old-new", e.g. "p1:S-M", and
        // only when both sizes are known. Otherwise a quantity change is logged as, e.g.,
        // "p1:1-3".
        if (old.selected == true && item != null) {
            val isSizeChanged = item.sizeVariant?.size != old.sizeVariant?.size
            if (isSizeChanged) {
                val sizeNameOld = old.sizeVariant?.size
                val sizeNameNew = item.sizeVariant?.size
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
            // Unselected items and null results are logged as an out-of-stock size change. In that
            // case the new size may be null.
            trackOutOfStockChangeSize(
                old = old,
                item = item,
                hasError = hasError,
                errorMessage = errorMessage
            )
        }
    }

    @Before(
        value = "onPartlySelection(..) && args(id, hasError, errorMessage, content) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onPartlySelection(
        id: String,
        hasError: Boolean = false,
        errorMessage: String? = null,
        content: String? = null
    ) {
        val model = BagTrackingData.PartlySelectionPageAction(
            OmniPageActions.PARTIAL_SELECTION.id,
            trackingData.pageId,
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
        value = "onClearItemsOutOfStock(..) && args(confirm, count) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onClearItemsOutOfStock(
        confirm: Boolean,
        count: Int?
    ) {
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
        value = "onTriggerExpandOutOfStock(..) && args(hasExpand) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onTriggerExpandOutOfStock(hasExpand: Boolean) {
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
        value = "onCheckoutResult(..) && args(items, checkoutResult) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onCheckoutResult(
        items: List<Bag.Item>,
        checkoutResult: Result<CheckoutOrder>
    ) {
        // Each product id is repeated once per unit. For example, A×2 and B×1 give "A,A,B". Items
        // without a product id are left out, and a quantity of 0 adds nothing.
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
        if (checkoutResult is Result.Failure<CheckoutOrder>) {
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
        value = "onBrandClick(..) && args(brandUiState, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBrandClick(
        brandUiState: HotBrandItemUiState,
        index: Int
    ) {
        recommendationTypesShown.add(RecommendationTitleUiState.Type.BRAND)
        trackInteraction(
            type = RecommendationTitleUiState.Type.BRAND,
            columnIndex = index + 1,
            sourceType = brandUiState.name,
            targetType = ExitInteraction.TargetType.BRANDS,
            targetId = brandUiState.id,
            interactionType = ExitInteraction.InteractionType.BRAND
        )
    }

    @After(
        value = "onBrandVisible(..) && args(index, layoutCoordinates, containerRect) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBrandVisible(
        index: Int,
        layoutCoordinates: LayoutCoordinates,
        containerRect: Rect
    ) {
        // Each index is recorded at most once per page, and only when it is more than half
        // visible. resetData clears the set.
        if (impressedBrandIndices.contains(index).not() && layoutCoordinates.isMoreThanHalfVisible(containerRect)) {
            impressedBrandIndices.add(index)
        }
    }

    @After(
        value = "onProductClick(..) && args(productUiState, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onProductClick(
        productUiState: ProductItemUiModel,
        index: Int
    ) {
        val type = RecommendationTitleUiState.Type.PRODUCT
        recommendationTypesShown.add(type)
        trackInteraction(
            type = type,
            columnIndex = index + 1,
            sourceType = productUiState.name ?: "",
            targetType = ExitInteraction.TargetType.PRODUCT,
            targetId = productUiState.productId,
            interactionType = ExitInteraction.InteractionType.PRODUCT
        )
    }

    @After(
        value = "execution(* com.raldeno.bagslice.fragments.BagFragment.updateFeedbackPageAction(..)) && " +
            "args(productId, option) && " +
            "within(com.raldeno.bagslice..*)"
    )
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
        value = "onProductVisible(..) && args(index, layoutCoordinates, containerRect) && " +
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
        value = "onRecommendationClick(..) && args(clickedUIModel, index) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onRecommendationClick(
        clickedUIModel: BagRecommendationWidget,
        index: Int
    ) {
        val omniInteractionFields = ExitInteraction.Fields(
            moduleName = "Recommend",
            contentType = ExitInteraction.ContentType.DYNAMIC.value
        )
        // The clicked index is 0-based. The coordinate uses a 1-based column, so index 2 gives
        // "[1,3]".
        omniInteractionFields.moduleId = "[1,${index + 1}]"
        // Without a product summary, only the module name, content type and module id are
        // reported.
        clickedUIModel.productDetail.summary?.let { product ->
            with(omniInteractionFields) {
                sourceType = "${product.brandName.orEmpty()} ${product.shortDescription.orEmpty()}"
                interactionType = "product"
                targetType = "product"
                targetId = product.id.orEmpty()
            }
        }
        with(trackingData.shoppingBagView) {
            exitInteraction = omniInteractionFields.toString()
        }
        // Marks the recommendation impression as interacted with before the click leaves the page.
        flushRecommendations()
    }

    @After(
        value = "onTitleClick(..) && args(type, sourceType, categoryId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onRecommendationTitleClick(
        type: RecommendationTitleUiState.Type,
        sourceType: String?,
        categoryId: String?
    ) {
        // The module is marked as interacted with even when no interaction is recorded because
        // sourceType is null.
        recommendationTypesShown.add(type)
        if (sourceType != null) {
            trackInteraction(
                type = RecommendationTitleUiState.Type.PRODUCT,
                columnIndex = 0,
                sourceType = sourceType,
                targetType = ExitInteraction.TargetType.LISTING,
                targetId = categoryId.orEmpty(),
                interactionType = ExitInteraction.InteractionType.TITLE
            )
        }
    }

    @After(
        value = "onLiveChatClick(..) && " +
            "target(com.raldeno.bagslice.fragments.BagFragment) && within(com.raldeno.bagslice..*)"
    )
    fun onLiveChatClick() {
        with(trackingData.shoppingBagView) {
            // Overrides any earlier exit interaction, since the last one set wins.
            exitInteraction = "livechat"
        }
        tagPageAction(OmniPageActions.LIVE_CHAT)
    }

    @After(
        value = "onTitleVisible(..) && args(titleUiState, layoutCoordinates, containerRect) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onTitleVisible(
        titleUiState: RecommendationTitleUiState,
        layoutCoordinates: LayoutCoordinates,
        containerRect: Rect
    ) {
        if (impressedTitles.keys.contains(titleUiState.type).not() &&
            layoutCoordinates.isMoreThanHalfVisible(containerRect)
        ) {
            impressedTitles[titleUiState.type] = titleUiState.title
        }
    }

    @After(
        value = "onRecyclerScroll(..) && args(recyclerView) && " +
            "within(com.raldeno.bagslice..*)"
    )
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
            // Bails out on a negative start, a reversed range, or an end outside the adapter list,
            // so the indexing below cannot go out of bounds.
            val start = layoutManager.e2()
            val end = layoutManager.h2()
            if (start < 0 || start > end || (end >= 0 && end < items.size).not()) {
                return
            }
            for (i in start..end) {
                val item = items[i] as? BagRecommendationWidget ?: continue
                val view = layoutManager.M(i)
                // Only recommendations that are more than half visible are recorded. They are
                // turned into impressions later, in updateRecommendationImpressions.
                if (view != null && view.isMoreThanHalfVisible) {
                    item.productDetail.summary?.id?.let { productId ->
                        visibleRecommendationIds.add(productId)
                    }
                }
            }
        }
        // Once set, hasOutOfStock stays true until resetData. This check is skipped after that.
        if (hasOutOfStock.not()) {
            val firstUnvailableProductIndex = items.indexOfFirst { it is UnavailableProductItem }
            if (firstUnvailableProductIndex >= 0) {
                val lastUnvailableProductIndex = items.indexOfLast { it is UnavailableProductItem }
                val firstVisible = layoutManager.a2()
                val lastVisible = layoutManager.f2()
                // The span from the first to the last unavailable item is treated as one block.
                // Any overlap with the visible range counts as seen.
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
        value = "flushRecommendations(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onImpressionsFlush() {
        flushRecommendations()
    }

    @After(
        value = "trackSeeSimilar(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun trackSeeSimilar() {
        val fields = ExitInteraction.Fields(
            "[2,1]",
            "See Similar",
            ExitInteraction.ContentType.DYNAMIC.value,
            localizedString(R.string.bag_shoppingBagOutOfStockSeeSimilar),
            targetType = ExitInteraction.TargetType.LISTING.value,
            interactionType = ExitInteraction.InteractionType.CELL.value
        )
        with(trackingData.shoppingBagView) {
            exitInteraction = fields.toString()
        }
        // Recorded as the interaction flag of the See Similar impression sent on the next page
        // view.
        seeSimilarShown = true
    }

    @After(
        value = "onAddToWishlist(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onAddToWishlist(joinPoint: JoinPoint) {
        val fragment = joinPoint.a() as? BagFragment
        val viewModel = fragment?.viewModel
        val item = joinPoint.args.firstOrNull() as? ProductItem
        if (item != null) {
            addedProductIds.add(item.id)
            AnalyticsSdk.logEvent(
                "af_add_to_wishlist",
                mapOf(
                    "af_content_id" to item.productId.orNotAvailable(),
                    "af_price" to item.price.orNotAvailable(),
                    "af_currency" to viewModel?.bagRepository?.bag?.currency.orNotAvailable()
                ),
                setOf(Supplier.APPSFLYER)
            )
        }
    }

    @After(
        value = "onBannerVisible(..) && args(bannerUiState) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Only one banner is tracked at a time. A different banner replaces the previous one and is
     * marked impressed at position 0, while the same banner again is a no-op.
     */
    fun onBannerVisible(bannerUiState: BannerUiState) {
        if (bannerImpressions.items.contains(bannerUiState).not()) {
            bannerImpressions.reset()
            bannerImpressions.items = listOf(bannerUiState)
            bannerImpressions.impressedIndexes.add(0)
        }
    }

    @After(
        value = "flushBannerImpressions(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun flushBannerImpressions() {
        // Only sets the interaction flag. The impression itself is sent on the next page view.
        bannerImpressions.hasInteraction = true
    }

    @After(
        value = "onBannerClick(..) && args(uiState) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onBannerClick(uiState: BannerUiState) {
        val fields = ExitInteraction.Fields(
            "[10001,1]",
            "Engagement Banner",
            ExitInteraction.ContentType.CURATED.value,
            uiState.trackingValue.orEmpty(),
            (uiState as? TaskUiState)?.let { task ->
                getTaskSourceKey(task)
            }.orEmpty(),
            interactionType = ExitInteraction.InteractionType.CELL.value,
        )
        // Target fields come only from an engagement banner's link. Other banners leave the target
        // type and id empty.
        val targetFields = getTargetFields(uiState)
        fields.targetType = targetFields?.first.orEmpty()
        fields.targetId = targetFields?.second.orEmpty()
        trackingData.shoppingBagView.exitInteraction = fields.toString()
    }

    fun flushRecommendations() {
        recommendationImpressions.hasInteraction = true
    }

    @After(
        value = "trackRemoveItem(..) && args(productId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onItemRemove(productId: String) {
        tagPageAction(OmniPageActions.ITEM_REMOVE, productId)
    }

    @After(
        value = "trackMoveItemToWishlist(..) && args(productId) && " +
            "within(com.raldeno.bagslice..*)"
    )
    fun onMoveToWishlist(productId: String) {
        tagPageAction(OmniPageActions.ITEM_MOVE_TO_WISHLIST, productId)
    }

    @Before(
        value = "onRecommendationFetched(..) && " +
            "within(com.raldeno.bagslice..*)"
    )
    /**
     * Runs before the fetch, so ids seen so far are matched against the list they were seen in,
     * before it is replaced.
     */
    fun onRecommendationFetched(joinPoint: JoinPoint) {
        val model = (joinPoint.a() as? BagViewModel)?.allBagItems
        updateRecommendationImpressions(model)
    }

    @After(
        value = "onDiscountDetailClick(..) && " +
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
        val fragment = joinPoint.a() as? BagFragment ?: return
        fragment.viewModel.allBagItems?.let { items ->
            val recommendationItems = items.filterIsInstance<BagRecommendationWidget>()
            var index = recommendationItems.indexOfFirst {
                it.getProductId() == productId
            }
            // The index is looked up among recommendation widgets only, not among all bag items.
            // An unknown product id gives -1, so nothing is sent.
            val product = recommendationItems.getOrNull(index)?.getProductItemUiModel() ?: return
            val model = FeedbackPageAction.from(
                product,
                option,
                FeedbackModuleType("Shopping Bag", "Shopping Bag", "Recommend"),
                trackingData.pageId,
                "(" + GTVModel.ItemCoordinate("1", (++index).toString()) + ")"
            )
            (moshi.adapter(FeedbackPageAction::class.java).toJsonValue(model) as? Map<String, Any?>)?.tagOmniPageAction()
        }
    }

    private fun tagPageAction(pageAction: OmniPageActions, value: String? = null) {
        val model = PageAction(
            pageAction.id,
            trackingData.pageId,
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
        val model = BagTrackingData.OOSChangeSizePageAction(
            OmniPageActions.OOS_CHANGE_SIZE.id,
            trackingData.pageId,
            item?.sizeVariant?.size,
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
            OmniPageActions.PROCEED_TO_CHECKOUT.id,
            trackingData.pageId,
            productIds,
            hasError,
            errorMessage
        )
        val payload = moshi.adapter(
            BagTrackingData.ProceedToCheckoutPageAction::class.java
        ).toJsonValue(model)
        (payload as? Map<String, Any?>).tagOmniPageAction()
    }

    private fun trackInteraction(
        type: RecommendationTitleUiState.Type,
        columnIndex: Int,
        sourceType: String,
        targetType: ExitInteraction.TargetType,
        targetId: String,
        interactionType: ExitInteraction.InteractionType
    ) {
        // Uses the same module number (ordinal + 1) as the impression, so a click can be matched
        // to its impression coordinates.
        val omniInteractionFields = ExitInteraction.Fields(
            "[${type.ordinal + 1},$columnIndex]",
            getModuleName(type),
            ExitInteraction.ContentType.DYNAMIC.value,
            sourceType,
            targetType = targetType.value,
            targetId = targetId,
            interactionType = interactionType.value
        )
        with(trackingData.shoppingBagView) {
            exitInteraction = omniInteractionFields.toString()
        }
    }

    private fun trackBannerImpression() {
        // Nothing is sent when no banner was seen.
        if (bannerImpressions.isEmpty()) return
        with(bannerImpressions) {
            GTVModel(
                trackingData.pageId,
                impressedCoordinates,
                "Engagement Banner",
                ExitInteraction.ContentType.CURATED,
                items.map { getSourceDescription(it) },
                items.map { resolveSourceGroup(it) },
                hasInteraction,
                categoryName = items.map { bannerCategoryName(it) },
                targetId = items.mapNotNull { getTrackingValue(it) }.takeIf { it.isNotEmpty() },
                itemCoordinate = itemCoordinates
            ).trackImpression()
        }
    }

    /**
     * Builds one impression per recommendation module. The lists passed to GTVModel are parallel:
     * entry 0 is the module title, and entries 1..n are the items in list order.
     */
    private fun trackRecommendationImpression(
        type: RecommendationTitleUiState.Type,
        bagItemUiStates: List<BagItemUIModel>
    ) {
        val (title, items) = when (type) {
            RecommendationTitleUiState.Type.PRODUCT -> {
                bagItemUiStates.filterIsInstance<RecommendationProductUiState>().firstOrNull()
                    ?.let { item ->
                        RecommendationModuleTrackingModel.fromProduct(item)
                    }
            }
            RecommendationTitleUiState.Type.BRAND -> {
                bagItemUiStates.filterIsInstance<RecommendationBrandUiState>().firstOrNull()
                    ?.let { item ->
                        RecommendationModuleTrackingModel.fromBrand(item)
                    }
            }
        } ?: return
        if (items.isEmpty()) return
        val isSelectAvailable = impressedTitles.keys.contains(type)
        val impressedCoordinates = mutableListOf<GTVModel.ItemCoordinate>()
        val itemIds = mutableListOf<String>()
        val itemCoordinate = mutableListOf<GTVModel.ItemCoordinate>()
        val localDescriptions = mutableListOf<GTVModel.SourceGroupDescription>()
        val sourceIds = mutableListOf<String>()
        val descriptions = mutableListOf<String>()
        val prices = mutableListOf<String>()
        val originalPrices = mutableListOf<String>()
        // The module number is the enum ordinal plus one, so reordering the Type values changes
        // the reported module numbers.
        val moduleId = (type.ordinal + 1).toString()
        val isProduct = type == RecommendationTitleUiState.Type.PRODUCT
        // The title coordinate counts as impressed only if the title was more than half visible at
        // some point.
        if (isSelectAvailable) impressedCoordinates.add(
            GTVModel.ItemCoordinate(
                moduleId,
                "0"
            )
        )
        itemCoordinate.add(GTVModel.ItemCoordinate(moduleId, "0"))
        itemIds.add(impressedTitles[type] ?: "")
        localDescriptions.add(GTVModel.SourceGroupDescription.LISTING)
        sourceIds.add(title ?: "")
        descriptions.add("")
        // Prices are collected only for products. For brands, both price lists stay empty.
        if (isProduct) {
            prices.add("")
            originalPrices.add("")
        }
        // Coordinates of the items seen on screen; index 0 is the module title.
        impressedCoordinates.addAll(
            getImpressedSet(type).sorted().map {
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
            itemIds.add(item.name)
            sourceIds.add(item.sourceId)
            descriptions.add(item.description)
            if (isProduct) {
                localDescriptions.add(GTVModel.SourceGroupDescription.PDP)
                prices.add(item.price ?: "")
                originalPrices.add(item.originalPrice ?: "")
            } else {
                localDescriptions.add(GTVModel.SourceGroupDescription.LISTING)
            }
        }
        val impressionModel = GTVModel(
            trackingData.pageId,
            impressedCoordinates,
            getModuleName(type),
            ExitInteraction.ContentType.DYNAMIC,
            itemIds,
            localDescriptions,
            recommendationTypesShown.contains(type),
            description = descriptions,
            price = prices,
            originalPrice = originalPrices,
            currency = if (isProduct) {
                jurisdiction.currencyCode
            } else {
                null
            },
            itemCoordinate = itemCoordinate,
            sourceId = sourceIds
        )
        impressionModel.trackImpression()
    }

    /**
     * Turns the product ids seen while scrolling into indices of the current recommendation list
     * and folds them into the stored impression model. With no newly seen ids it returns early and
     * leaves the stored model untouched.
     */
    private fun updateRecommendationImpressions(allBagItems: List<BagItemUIModel>?) {
        if (visibleRecommendationIds.isEmpty()) {
            return
        }
        val updatedParams = allBagItems?.filterIsInstance<BagRecommendationWidget>().orEmpty()
        recommendationImpressions.update(updatedParams)
        visibleRecommendationIds.forEach { visibleId ->
            val index = updatedParams.indexOfFirst { it.getProductId() == visibleId }
            if (index >= 0) {
                recommendationImpressions.impressedIndexes.add(index)
            }
        }
        // Cleared after use, so each seen id is counted against only one list.
        visibleRecommendationIds.clear()
        recommendationImpressions.takeUnless { it.isEmpty() }?.let {
            var model = GTVModel(
                trackingData.pageId,
                it.impressedCoordinates,
                "Recommend",
                ExitInteraction.ContentType.DYNAMIC,
                it.items.map { widget ->
                    widget.getProductId().orEmpty()
                },
                it.items.map { GTVModel.SourceGroupDescription.PDP },
                it.hasInteraction,
                description = it.items.map { widget ->
                    widget.getProductItemUiModel()?.description.orEmpty()
                },
                price = it.items.map { widget ->
                    widget.getProductItemUiModel()?.price.toString()
                },
                originalPrice = it.items.map { widget ->
                    widget.getProductItemUiModel()?.originalPrice.toString()
                },
                currency = it.items.firstNotNullOf { widget ->
                    widget.getProductItemUiModel()?.currencyCode
                },
                productBrand = it.items.map { widget ->
                    widget.getProductItemUiModel()?.brandName.orEmpty()
                },
                itemCoordinate = it.itemCoordinates
            )
            // The new model is merged into the previous one so impressions from earlier lists are
            // kept. If merge gives null, the new model replaces the old one outright.
            gtvModel?.let { current ->
                current.merge(model)?.let { update ->
                    model = update
                }
            }
            gtvModel = model
        }
    }

    private fun refreshRecommendations(allBagItems: List<BagItemUIModel>?) {
        updateRecommendationImpressions(allBagItems)
        // Sends the stored model on each page view, including impressions gathered under earlier
        // recommendation lists.
        gtvModel?.trackImpression()
    }

    private fun trackRecommendationLoad(bagItemUiStates: List<BagItemUIModel>) {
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

    private fun getTaskSourceKey(sourceDescription: TaskUiState) =
        "${sourceDescription.taskId}_${sourceDescription.taskType.getJsonName().lowercase()}"

    private fun BagRecommendationWidget.getProductId() = productDetail.summary?.id

    private fun BagRecommendationWidget.getProductItemUiModel() = productDetail.productItemUiModel

    /**
     * Engagement banners take their source group from their link. A banner without a link is
     * passed a null Uri.
     */
    private fun resolveSourceGroup(sourceGroupDes: BannerUiState) = when (sourceGroupDes) {
        is TaskUiState -> GTVModel.SourceGroupDescription.TASK_CENTER_MAIN
        is EngagementBanner -> getSourceGroupDescription(
            sourceGroupDes.link?.let { Uri.parse(it) }
        )
        else -> GTVModel.SourceGroupDescription.OTHERS
    }

    private fun getTrackingValue(trackingVal: BannerUiState) = when (trackingVal) {
        is TaskUiState -> trackingVal.trackingValue.orEmpty()
        else -> null
    }

    private fun getSourceDescription(sourceDescription: BannerUiState) = when (sourceDescription) {
        is TaskUiState -> getTaskSourceKey(sourceDescription)
        is EngagementBanner -> sourceDescription.trackingName
        else -> null
    }.orEmpty()

    private fun getTargetFields(targetFields: BannerUiState) = when (targetFields) {
        is EngagementBanner -> targetFields.link?.let { Uri.parse(it) }?.let { uri ->
            ExitInteraction.parseTargetFields(uri)
        }
        else -> null
    }

    private fun bannerCategoryName(categoryName: BannerUiState) = when (categoryName) {
        is TaskUiState -> categoryName.categoryName
        is EngagementBanner -> categoryName.category
        else -> null
    }.orEmpty()
}
