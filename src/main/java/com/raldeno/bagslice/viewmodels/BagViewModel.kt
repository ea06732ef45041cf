/*
 * Drives the shopping bag screen. It keeps the bag's items in LiveData and rebuilds a display
 * model whenever the items, banners or empty-bag recommendations change. It also runs the bag
 * operations (update, delete, move to wish list, select, checkout) against BagRepository. Bag
 * changes come back through the EventBus callbacks, which re-set bagItems and so rebuild the model
 * through combineLiveData and concatUIModel. A separate paged recommendation list is kept in
 * recommendationItems, and getDisplayedItems appends it after the bag rows. One-shot UI signals go
 * out as Event-wrapped LiveData, and onCleared removes the EventBus registrations made in init.
 */
package com.raldeno.bagslice.viewmodels

import android.os.Bundle
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.debounce
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.stringFromRawRes
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.bag.BagEvent
import com.raldeno.appservice.bag.BagException
import com.raldeno.appservice.bag.BagItemUpdateRequest
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.recommendation.BrandRecommendationStrategy
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.appservice.wishlist.WishListItemAddRequest
import com.raldeno.appservice.wishlist.WishListRepository
import com.raldeno.bagslice.R
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.fragments.BagSizeSelectFragmentArgs
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.BagRecommendationFooterWidget
import com.raldeno.bagslice.models.BagRecommendationTitleWidget
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.BagSizeSelect
import com.raldeno.bagslice.models.BagUIModel
import com.raldeno.bagslice.models.Banner
import com.raldeno.bagslice.models.EmptyUiState
import com.raldeno.bagslice.models.ExpandAllUnavailableItem
import com.raldeno.bagslice.models.ItemSpaceUiState
import com.raldeno.bagslice.models.MerchantGroupHeader
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.PromoTip
import com.raldeno.bagslice.models.RecommendationBrandUiState
import com.raldeno.bagslice.models.RecommendationProductUiState
import com.raldeno.bagslice.models.ShippingNoteItem
import com.raldeno.bagslice.models.SummaryUIModel
import com.raldeno.bagslice.models.UnavailableItemGroupHeader
import com.raldeno.bagslice.models.UnavailableProductItem
import com.raldeno.bagslice.repos.ProductGenderRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.PolicyConfig
import com.raldeno.pandakit.events.CheckoutEvent
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.fragments.TermsAndConditionsFragment
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.repos.CurrencyRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.utils.CountryFlagUtil
import com.raldeno.pandakit.utils.addItemToWishListWithLogin
import com.raldeno.pandakit.utils.toPriceString
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Implements BagItemActions for row callbacks, and SettingEvent, BagEvent and AccountEvent for bus
 * events. bannerLiveData comes from outside and is only read here, both as a mediator source and
 * for the first banner row.
 */
class BagViewModel(
    internal val bagRepository: BagRepository,
    private val wishListRepo: WishListRepository,
    private val currencyRepo: CurrencyRepository,
    private val recommendationRepo: RecommendationRepository,
    internal val productGenderRepo: ProductGenderRepository,
    private val cachedContentRepository: CachedContentRepository,
    private val bannerLiveData: LiveData<List<BannerUiState>>,
) : ViewModel(), BagItemActions, SettingEvent, BagEvent, AccountEvent {
    /**
     * Source of truth for the bag rows; every rebuild starts from here. Several methods assign it
     * its own current value. MutableLiveData.setValue notifies observers even when the list is the
     * same object, so in-place changes such as selection become visible that way.
     */
    private val bagItems: MutableLiveData<List<Bag.Item>> = MutableLiveData()
    private val productRecommendations: MutableLiveData<List<BagItemUIModel>?> = MutableLiveData()
    private val brandRecommendations: MutableLiveData<List<BagItemUIModel>?> = MutableLiveData()
    private val needRefreshEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * Merges four inputs into one stream of bag items. Bag changes pass straight through. Banner
     * and recommendation changes re-emit the current bag items so the model is rebuilt with the
     * new extras. Those three emit nothing while bagItems has no value.
     */
    private val combineLiveData: MediatorLiveData<List<Bag.Item>> = MediatorLiveData<List<Bag.Item>>().apply {
        addSource(bagItems) { value = it }
        addSource(bannerLiveData) { banners ->
            getBagItems().value?.let {
                postValue(it)
                // A non-empty banner list also replaces updatedItemEvent with an empty-id event,
                // as onItemDidAdd and onUserDidLogin do.
                if (banners.isNotEmpty()) {
                    updatedItemEvent = Event("")
                }
            }
        }
        addSource(productRecommendations) {
            getBagItems().value?.let { postValue(it) }
        }
        addSource(brandRecommendations) {
            getBagItems().value?.let { postValue(it) }
        }
    }
    /**
     * Each emitted item list starts a new liveData builder on Dispatchers.IO that produces the
     * BagUIModel. switchMap stops forwarding the previous builder, so only the newest list's model
     * reaches observers. isAllSelected and getDisplayedItems read its value.
     */
    private val concatUIModel: LiveData<BagUIModel> = combineLiveData.switchMap { items ->
        liveData(Dispatchers.IO) {
            BagUiModelEmitter(items, this@BagViewModel).emitUiModel(this)
        }
    }
    private val reloadTrigger: MutableLiveData<Unit> = MutableLiveData()
    internal val bagOperationStatus: MutableLiveData<Event<Result<Unit>>> = MutableLiveData()
    internal val promoTip: MutableLiveData<PromoTip?> = MutableLiveData()
    /**
     * Paged recommendation rows shown under the bag: an optional title, the product widgets, and a
     * footer last. This same list object is sent in every Success on recommendationResult, so
     * later changes to it also show through earlier events' content.
     */
    private val recommendationItems = mutableListOf<BagItemUIModel>()
    /**
     * 1-based page for the next fetchBagRecommendation call. reloadBagRecommend resets it to 1 and
     * loadMoreRecommendation advances it.
     */
    private var recommendationPage = 1
    /**
     * Becomes false once a page returns no products or a fetch fails. After that,
     * fetchBagRecommendation returns without a request and loadMoreRecommendation does nothing.
     */
    private var hasMoreRecommendation = true
    private val recommendationResult: MutableLiveData<Event<Result<List<BagItemUIModel>>>> = MutableLiveData()
    /**
     * Each assignment to reloadTrigger, even of the same Unit, runs one fetchBag cycle: Loading,
     * then Success or a mapped Failure. The fetched items arrive through the BagEvent callbacks,
     * not through this status. As a liveData builder, the block runs only while this LiveData has
     * an active observer.
     */
    private val reloadingStatus: LiveData<Event<Result<Unit>>> = reloadTrigger.switchMap {
        liveData {
            emit(Event(Result.Loading()))
            try {
                bagRepository.fetchBag()
                emit(Event(Result.Success(Unit)))
            } catch (exception: Exception) {
                emit(Event(makeFailureResult("Reload bag failed", exception)))
            }
        }
    }

    /**
     * The running recommendation page fetch. fetchBagRecommendation cancels it before starting
     * another, and loadMoreRecommendation waits until it is complete.
     */
    private var recommendationJob: Job? = null

    private var isUnavailableItemsExpanded = false
    /**
     * Filled asynchronously by fetchCNYExchanges and read by makeBagUIModel when the summary is
     * built. It is null until the first fetch completes, and a change does not by itself rebuild
     * the bag model.
     */
    private var cnyExchangeRate: Double? = null
    /**
     * Changed only through updateRefreshFlag. While it is true, refreshIfNeeded reloads the
     * recommendations.
     */
    private var needRefresh = false
    /**
     * Wrapped by debounce with a 2000 ms window in viewModelScope, so a burst of bag additions and
     * deletions raises the refresh flag through one call. reloadBagRecommend clears the flag
     * again.
     */
    val setRefreshFlag: (Unit) -> Unit = debounce(2.seconds.inWholeMilliseconds, viewModelScope) {
        updateRefreshFlag(true)
    }
    /**
     * One-shot guard for fetchEmptyBagRecommendations: set in init and cleared on first use.
     */
    private var needFetchEmptyBagRecommendations = false
    /**
     * Product id of the most recently selected row. fetchBagItemPromos reports it when a promo
     * fetch fails and then clears it.
     */
    internal var lastSelectedProductId: String? = null
    private val shippingFeeTip: MutableLiveData<Event<Result<String?>>> = MutableLiveData()
    private val toastMessage: MutableLiveData<Event<String>> = MutableLiveData()
    private val productItemClick: MutableLiveData<Event<ProductItem>> = MutableLiveData()
    private val sizeSelectArgs: MutableLiveData<Event<Bundle>> = MutableLiveData()

    /**
     * Trigger scrolling content to target position
     */
    internal val scrollToPosition: MutableLiveData<Event<Int>> = MutableLiveData()
    private val scrollToPositionEvent: LiveData<Event<Int>> = scrollToPosition

    /**
     * Written by doCheckout and deleteItems, and read through getCheckoutOrderResult and
     * isCheckingOut.
     */
    internal val checkoutOrder: MutableLiveData<Event<Result<CheckoutOrder>>> = MutableLiveData()
    private val checkoutOrderResult: LiveData<Event<Result<CheckoutOrder>>> = checkoutOrder

    /**
     * For find similar feature, result of the request
     */
    internal val findSimilarResult: MutableLiveData<Event<Result<ProductListDataSource>>> = MutableLiveData()

    /**
     * Id of the item whose menu is shown, with the bounds of that item
     */
    internal var expandedItemAnchor: Pair<String, Rect?>? = null

    /**
     * Id of the item tapped to open its detail page, to scroll back to
     */
    private var pendingScrollItemId: String? = null

    /**
     * Find similar feature, whether a request is in progress
     */
    private var isFindingSimilar = false

    /**
     * Built lazily, so the throttle wrapper is created in viewModelScope on first use. A failure
     * posts a Failure on findSimilarResult, with the message picked as in makeFailureResult's
     * fallback branch.
     */
    private val throttleFindSimilar: (String) -> Unit by lazy {
        throttle(coroutineScope = viewModelScope) { refnum: String ->
            try {
                // the product's gender picks the look-alike listing of this product
                throttleFindSimilarQuery(refnum)
            } catch (exception: Exception) {
                Logger.error("#FINDSIMILAR: Get search key is failed", exception)
                // A NoInternetException keeps its own message. Otherwise, a known non-NONE network
                // type gives the generic error, and a null or NONE type gives the no-internet
                // message. The same three-way choice recurs in the other catch blocks.
                val errorMessage = if (exception is NoInternetException) {
                    exception.message
                } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                    CommonException.Generic().message!!
                } else {
                    NoInternetException().message
                }
                findSimilarResult.postValue(Event(Result.Failure(errorMessage, exception)))
            }
        }
    }

    /**
     * Replaced with a new Event on item add, on item update (carrying the item id), on login, and
     * when non-empty banners arrive. An empty id is used where no single item is meant.
     */
    var updatedItemEvent: Event<String>? = null

    private val positionUpdate = MutableLiveData<Event<Int>>()
    private val positionUpdateEvent: LiveData<Event<Int>> = positionUpdate

    /**
     * Steps run in this order. Cached repository items are shown first so the screen has rows at
     * once. reloadTrigger then starts a network fetch. The bus registrations let fetch results
     * flow back through onItemsDidFetch, and onCleared removes them.
     */
    init {
        if (bagRepository.bagItems.isNotEmpty()) {
            bagItems.value = bagRepository.bagItems
        }

        reloadTrigger.value = Unit

        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        EventBus.register(BagEvent::class, this)
        reloadBagRecommend()
        // the empty bag's recommendations load once, when the empty bag first shows
        setNeedFetchEmptyBagRecommendations(true)
        fetchCNYExchanges()
    }

    fun getBagItems(): MutableLiveData<List<Bag.Item>> {
        return bagItems
    }

    fun getBannerLiveData(): LiveData<List<BannerUiState>> {
        return bannerLiveData
    }

    fun getCheckoutOrderResult(): LiveData<Event<Result<CheckoutOrder>>> {
        return checkoutOrderResult
    }

    fun getConcatUIModel(): LiveData<BagUIModel> {
        return concatUIModel
    }

    fun getFindSimilarResult(): LiveData<Event<Result<ProductListDataSource>>> {
        return findSimilarResult
    }

    fun getHasMoreRecommendation(): Boolean {
        return hasMoreRecommendation
    }

    fun getToastMessage(): LiveData<Event<String>> {
        return toastMessage
    }

    /**
     * Deletes every unavailable row in one request. The ids are collected into a set, so a
     * duplicate id is sent once. Only the failure path writes a result here, and it always uses
     * the offline message rather than makeFailureResult's mapping.
     */
    fun deleteAllOOSItems() {
        bagItems.value?.let {
            val unavailableItems = unavailableBagItems(it)
            val idSet = unavailableItems.map { item -> item.productItem.itemId }.toSet()
            viewModelScope.launch {
                bagOperationStatus.value = Event(Result.Loading())
                try {
                    bagRepository.deleteItemsFromBag(idSet)
                } catch (e: Exception) {
                    bagOperationStatus.value = Event(
                        Result.Failure(localizedString(R.string.pandakit_error_offline)),
                    )
                    Logger.error("Failed to clear oos items", e)
                }
            }
        }
    }

    fun getBagRepository(): BagRepository {
        return bagRepository
    }

    fun getBagOperationStatus(): LiveData<Event<Result<Unit>>> {
        return bagOperationStatus
    }

    fun getPromoTip(): LiveData<PromoTip?> {
        return promoTip
    }

    fun getRecommendationResult(): MutableLiveData<Event<Result<List<BagItemUIModel>>>> {
        return recommendationResult
    }

    fun getNeedRefreshEvent(): LiveData<Event<Unit>> {
        return needRefreshEvent
    }

    fun getReloadingStatus(): LiveData<Event<Result<Unit>>> {
        return reloadingStatus
    }

    fun getPositionUpdateEvent(): LiveData<Event<Int>> {
        return positionUpdateEvent
    }

    fun getShippingFeeTip(): LiveData<Event<Result<String?>>> {
        return shippingFeeTip
    }

    fun getProductItemClick(): LiveData<Event<ProductItem>> {
        return productItemClick
    }

    fun getSizeSelectArgs(): LiveData<Event<Bundle>> {
        return sizeSelectArgs
    }

    /**
     * Logs with a placeholder when the message is blank, then maps the exception to a bag error
     * through toResponseException. Four known bag errors get their own localized text; anything
     * else falls back to the network-dependent message.
     */
    fun makeFailureResult(
        loggerMsg: String,
        exception: Exception,
    ): Result.Failure {
        Logger.error(if (loggerMsg.isBlank()) "Unknown Message" else loggerMsg, exception)
        val httpError = exception.toResponseException(BagException)
        val errorMessage = when (httpError) {
            BagException.ItemMaxReached ->
                localizedString(R.string.bag_bag_error_item_max_reached)

            BagException.InvalidQuantity ->
                localizedString(R.string.bag_bag_error_invalid_quantity)

            BagException.NoStockAvailable ->
                localizedString(R.string.bag_bag_error_no_stock_available)

            BagException.ItemAlreadyExist ->
                localizedString(R.string.bag_bag_error_item_already_exist)

            else -> if (exception is NoInternetException) {
                exception.message
            } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                CommonException.Generic().message!!
            } else {
                NoInternetException().message
            }
        }

        return Result.Failure(errorMessage, exception)
    }

    /**
     * True only while the latest checkout event holds Loading. peekContent reads it without
     * consuming the event.
     */
    fun isCheckingOut(): Boolean {
        val checkoutResult = checkoutOrder.value
        return checkoutResult?.peekContent()?.isLoading == true
    }

    /**
     * Builds the full bag model in this order: promos for the selected rows, policy config, the
     * row list with recalculated prices and the unavailable section, merchant headers, discounts
     * copied onto the bag items, then the summary. It suspends on the promo and policy requests.
     */
    suspend fun makeBagUIModel(
        productItems: List<ProductItem>,
        availableBagItems: List<Bag.Item>,
        merchantGroups: Map<String, List<Bag.Item>>,
        originalBagItems: List<Bag.Item>,
        unavailableBagItems: List<UnavailableProductItem>,
    ): BagUIModel {
        // Selection comes from the ProductItem flags, which are set from the repository's pending
        // set when the rows are built.
        val selectedProductIds = productItems.filter { it.isSelected }.map { it.itemId }

        // fetch from api
        val response = fetchBagItemPromos(selectedProductIds.toSet())
        val selectedOrders = response?.items.orEmpty()
        // Without a promo response the promotion is 0.0.
        val totalPromotion = response?.bagSummary?.totalDiscount ?: 0.0

        val configs = cachedContentRepository.fetchPolicyConfig()
        val displayItems = makeBagItemUIModels(
            updateProductItemPrices(productItems, selectedOrders, availableBagItems),
            displayUnavailableBagItems(unavailableBagItems),
            configs,
            isUnavailableItemsExpanded,
            shouldShowAllUnavailableBtn(unavailableBagItems),
        )
        val shops = makeMerchantGroupHeaders(merchantGroups)
        val updatedBagItems = mergeDiscounts(originalBagItems, selectedOrders)
        // bag summary
        val shippingPolicy = configs?.freeShippingPolicy?.shortText
        val summary = SummaryUIModel.createFromSelection(
            selectedProductIds,
            updatedBagItems,
            bagRepository,
            cnyExchangeRate,
            shippingPolicy,
            totalPromotion,
        )

        // Keyed by the first unavailable row's item id so the header can be placed above that row.
        // With no unavailable rows the key is null.
        val unavailableBagheader = mapOf(
            unavailableBagItems.firstOrNull()?.productItem?.itemId to
                UnavailableItemGroupHeader(
                    localizedString(R.string.bag_bag_out_of_stock, unavailableBagItems.size),
                ),
        )

        return BagUIModel(displayItems, shops, summary, unavailableBagheader)
    }

    /**
     * Changes each original item's discount in place and returns the same list. Items found in
     * selectedItems by id get that item's discount; all others get null, so a deselected item
     * drops its earlier discount.
     */
    fun mergeDiscounts(
        originalBagItems: List<Bag.Item>,
        selectedItems: List<Bag.Item>,
    ): List<Bag.Item> {
        originalBagItems.forEach { item ->
            val discount = selectedItems.firstOrNull {
                item.id == it.id
            }?.discount

            item.discount = discount
        }
        return originalBagItems
    }

    /**
     * Keeps only available items, sorts them by merchantId descending, groups them by merchant,
     * and keys each group by its first item's id rather than the merchant id. Example: a(m2),
     * b(m1), c(m2) give {a: [a, c], b: [b]}. Items whose isAvailable is false or null are left
     * out.
     */
    fun makeMerchantGroups(items: List<Bag.Item>): Map<String, List<Bag.Item>> {
        val groups = items.filter { it.isAvailable == true }
            .sortedByDescending { it.merchantId }
            .groupBy { it.merchantId }

        return groups
            .mapKeys { (_, items) -> items.first().id }
            .toMap()
    }

    /**
     * A touch closes the open item menu only when it falls outside the rectangle recorded by
     * onShowItemMenu. With no recorded rectangle, or a touch inside it, nothing happens.
     */
    fun onTouch(offset: Offset) {
        val lastSelectedRect = expandedItemAnchor?.second
        if (null == lastSelectedRect || lastSelectedRect.contains(offset)) {
            return
        }
        collapseExpandedItem()
    }

    /**
     * Always refetches the bag. The recommendation list is reset and refetched only when forced or
     * when it is still empty.
     */
    fun reload(forceRecommendationUpdate: Boolean = false) {
        reloadTrigger.value = Unit
        if (forceRecommendationUpdate || recommendationItems.isEmpty()) {
            reloadBagRecommend()
        }
    }

    fun refreshIfNeeded() {
        if (needRefresh) {
            reloadBagRecommend()
        }
    }

    /**
     * Clears the refresh flag and all paging state before fetching page 1. It also cancels any
     * running page so a late response cannot append to the reset list.
     */
    fun reloadBagRecommend() {
        updateRefreshFlag(false)
        // reset paging data
        recommendationJob?.cancel()
        recommendationJob = null
        recommendationPage = 1
        hasMoreRecommendation = true
        recommendationItems.clear()

        fetchBagRecommendation()
    }

    /**
     * Runs only when no fetch is in flight and more pages may exist. While page 1 has added no
     * rows, the call fetches page 1 again instead of advancing. Example: after page 1 has added 20
     * products, the next call fetches page 2.
     */
    fun loadMoreRecommendation() {
        if ((recommendationJob?.isCompleted != false) && hasMoreRecommendation) {
            if (recommendationPage != 1 || recommendationItems.isNotEmpty()) {
                recommendationPage += 1
            }
            fetchBagRecommendation()
        }
    }

    /**
     * Posts Loading, then fetches the current page. hasMoreRecommendation follows whether the page
     * had products. Page 1 clears the list and adds a title only when products came back. A footer
     * is appended last and the whole accumulated list is posted as Success.
     */
    fun fetchBagRecommendation() {
        recommendationJob?.cancel()
        recommendationJob = viewModelScope.launch {
            try {
                if (!getHasMoreRecommendation()) {
                    return@launch
                }

                recommendationResult.value = Event(Result.Loading())

                val recommendation = recommendationRepo.fetchRecommendationV3(
                    strategy = RecommendationStrategy.BAG_RECS,
                    page = recommendationPage,
                )

                setHasMoreRecommendation(!recommendation?.products.isNullOrEmpty())

                if (recommendationPage == 1) {
                    recommendationItems.clear()
                    if (getHasMoreRecommendation()) {
                        recommendationItems.add(BagRecommendationTitleWidget())
                    }
                }

                recommendation?.products?.forEach {
                    recommendationItems.add(BagRecommendationWidget(ProductDetail(it)))
                }

                addFooter()
                recommendationResult.value = Event(Result.Success(recommendationItems))
            } catch (exception: Exception) {
                // Cancellation is rethrown, so a cancelled page, such as one replaced by
                // reloadBagRecommend, neither ends paging nor posts a failure.
                if (exception is CancellationException) throw exception
                // Any other failure stops paging and shows the error footer.
                // loadMoreRecommendation stays blocked until reloadBagRecommend resets the flag.
                setHasMoreRecommendation(false)
                addFooter(true)
                val errorMessage = if (exception is NoInternetException) {
                    exception.message
                } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                    CommonException.Generic().message!!
                } else {
                    NoInternetException().message
                }
                recommendationResult.value = Event(Result.Failure(errorMessage))
            }
        }
    }

    /**
     * Position is counted in getDisplayedItems, bag rows first and then recommendation rows.
     * Example: with 12 displayed rows, position 11 is the last. With no model the size is null and
     * the result is false.
     */
    fun isLastPosition(position: Int): Boolean = getDisplayedItems()?.size?.minus(position) == 1

    /**
     * isMovedToWishList skips the delete analytics call. On success no result is posted to
     * bagOperationStatus here.
     */
    fun deleteItem(item: ProductItem, isMovedToWishList: Boolean = false) {
        viewModelScope.launch {
            try {
                bagOperationStatus.value = Event(Result.Loading())
                val updatingSource = item.itemId
                bagRepository.deleteItemFromBag(updatingSource)
                if (!isMovedToWishList) item.productId?.let { analytics_onDeleteItem(it) }
            } catch (exception: Exception) {
                bagOperationStatus.value = Event(makeFailureResult("Delete bag item failed", exception))
            }
        }
    }

    /**
     * Runs the two empty-bag recommendation fetches at most once per true setting of the flag.
     * Their results feed combineLiveData.
     */
    fun fetchEmptyBagRecommendations() {
        if (needFetchEmptyBagRecommendations) {
            needFetchEmptyBagRecommendations = false
            fetchProductRecommendation()
            fetchBrandRecommendation()
        }
    }

    /**
     * Read from the last built model, so it lags until concatUIModel rebuilds after a selection
     * change. It is false before any model exists.
     */
    fun isAllSelected(): Boolean {
        val currentBagUIModel = concatUIModel.value
        return currentBagUIModel?.summary?.isSelectedAll ?: false
    }

    /**
     * Acts only when the value changes. The event fires on a false-to-true change, never when the
     * flag is cleared.
     */
    fun updateRefreshFlag(value: Boolean) {
        if (value == needRefresh) return
        needRefresh = value
        if (needRefresh) {
            needRefreshEvent.value = Event(Unit)
        }
    }

    /**
     * Failures are posted on checkoutOrder with the network-dependent message, not on
     * bagOperationStatus.
     */
    fun deleteItems(ids: Set<String>) {
        viewModelScope.launch {
            try {
                bagRepository.deleteItemsFromBag(ids)
            } catch (e: Exception) {
                val errorMessage = if (e is NoInternetException) {
                    e.message
                } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                    CommonException.Generic().message!!
                } else {
                    NoInternetException().message
                }
                checkoutOrder.value = Event(Result.Failure(errorMessage, e))
            }
        }
    }

    /**
     * Asks for confirmation first. On confirm, the prompt is dismissed before the deletion starts.
     * Both answers report to analytics, and the confirm path also passes the current unavailable
     * count.
     */
    fun clearOOSItems() {
        val infoFragment = PromptFragment.create(ConfigureRemoveOosPrompt)
        infoFragment.positiveClickListener = View.OnClickListener {
            infoFragment.dismissAllowingStateLoss()
            deleteAllOOSItems()
            analytics_onClearOOSItems(true, bagItems.value?.let { unavailableBagItems(it).size })
        }
        infoFragment.negativeClickListener = View.OnClickListener {
            infoFragment.dismissAllowingStateLoss()
            analytics_onClearOOSItems(false)
        }
        infoFragment.showSafely()
    }

    fun analytics_onCheckout(
        items: List<Bag.Item>,
        result: Result<CheckoutOrder>,
    ) {
    }

    /**
     * Builds size choices sorted by size. Entries without a variant are dropped, and for an
     * unavailable item its own current size is dropped too. The title is the current size's
     * description for an available item, otherwise a generic localized title. The result goes out
     * as a Bundle event, and the item must still be in bagItems.
     */
    override fun showSizeSelectDialog(itemId: String) {
        val item = findBagItem(itemId) ?: return

        val size = item.sizeQuantities?.sortedBy { it.sizeVariant?.size }
            ?.mapNotNull {
                val variant = it.sizeVariant ?: return@mapNotNull null

                if (item.isAvailable != true && variant.size == item.sizeVariant?.size) {
                    return@mapNotNull null
                }

                BagSizeSelect(variant.description, it.quantity == 1)
            } ?: emptyList()

        val bagItemId = item.id

        val selectedSizeDescription = if (item.isAvailable == true) {
            item.sizeVariant?.description
        } else {
            localizedString(R.string.bag_shoppingBagSizeItemTitle)
        }

        val bundle = BagSizeSelectFragmentArgs(
            size.toTypedArray(),
            bagItemId,
            selectedSizeDescription,
        ).toBundle()
        sizeSelectArgs.value = Event(bundle)
    }

    /**
     * Records the tapped item as the one [scrollToPendingItem] scrolls back to; false clears it.
     */
    fun setScrollToPendingItem(pending: Boolean, item: ProductItem) {
        pendingScrollItemId = if (pending) item.itemId else null
    }

    /**
     * Scrolls the list to the recorded item, once, when it is still displayed.
     */
    fun scrollToPendingItem() {
        // Cleared before the lookup, so the scroll happens at most once even when the item is no
        // longer shown. A missing item gives index -1, which is filtered out.
        val itemId = pendingScrollItemId ?: return
        pendingScrollItemId = null
        getDisplayedItems()?.indexOfFirst { (it as? ProductItem)?.itemId == itemId }?.takeIf { it >= 0 }?.let {
            scrollToPosition.value = Event(it)
        }
    }

    /**
     * Clears the anchor even when no matching row is found. A row is collapsed only if its count
     * view is still expanded, and the list is then scrolled back to that row's position.
     */
    fun collapseExpandedItem() {
        val currentProducts = getDisplayedItems() ?: return
        val lastClickedProductId = expandedItemAnchor?.first ?: return
        expandedItemAnchor = null
        val target = currentProducts.firstNotNullOfOrNull {
            if (it is ProductItem && it.itemId == lastClickedProductId && it.isCountExpanded.value == true) {
                it
            } else {
                null
            }
        }

        if (target != null) {
            target.isCountExpanded.value = false
            scrollToPosition.value = Event(currentProducts.indexOf(target))
        }
    }

    /**
     * A country change forces a bag reload and a fresh recommendation list. It also refetches the
     * rate used in the summary.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        reload(true)
        fetchCNYExchanges()
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        reloadBagRecommend()
    }

    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        reloadBagRecommend()
    }

    /**
     * Removes the three registrations made in init.
     */
    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(BagEvent::class, this)
    }

    /**
     * Delete and add read the repository's cached items, while fetch and update use the items
     * carried by the event. Each assignment rebuilds the model through combineLiveData.
     */
    override fun onItemsDidDelete(itemIds: Set<String>) {
        bagItems.value = bagRepository.bagItems
        setRefreshFlag(Unit)
    }

    override fun onItemDidAdd(item: Bag.Item) {
        bagItems.value = bagRepository.bagItems
        updatedItemEvent = Event("")
        setRefreshFlag(Unit)
    }

    override fun onItemsDidFetch(bag: Bag) {
        bagItems.value = bag.items
    }

    override fun onItemDidUpdate(bag: Bag) {
        bagItems.value = bag.items
    }

    override fun onItemClick(item: ProductItem) {
        productItemClick.value = Event(item)
    }

    override fun onShowMessage(stringRes: Int) {
        toastMessage.value = Event(localizedString(stringRes))
    }

    /**
     * Sends the row's quantity and chosen size, and keeps the merchant selection from the stored
     * bag item. A row without curSizeVariant is ignored. On success the item id goes to
     * updatedItemEvent. On failure the mapped message is posted and the failure is reported
     * against the previous bag item, if one is found.
     */
    override fun updateItem(updatingItem: ProductItem) {
        val previousVersion = findBagItem(updatingItem.itemId)

        val currentVersion = updatingItem.curSizeVariant ?: return

        val merchantId = updatingItem.merchantId
        val selectedMerchant = previousVersion?.merchantSelection

        val requestBody = BagItemUpdateRequest(
            quantity = updatingItem.quantity,
            scale = currentVersion.scale,
            size = currentVersion.size,
            merchantSelection = selectedMerchant,
        )

        viewModelScope.launch {
            try {
                bagOperationStatus.value = Event(Result.Loading())
                val updatingSource = updatingItem.itemId
                bagRepository.updateBagItem(updatingSource, requestBody)
                previousVersion?.let { analytics_onItemUpdated(it, updatingItem) }
                updatedItemEvent = Event(updatingItem.itemId)
            } catch (exception: Exception) {
                bagOperationStatus.value = Event(makeFailureResult("Updating bag item failed", exception))
                previousVersion?.let {
                    analytics_onItemUpdated(
                        old = it,
                        hasError = true,
                        errorMessage = if (exception is NoInternetException) {
                            exception.message
                        } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                            CommonException.Generic().message!!
                        } else {
                            NoInternetException().message
                        },
                    )
                }
            }
        }
    }

    /**
     * Toggles selection and mirrors it into the repository's pending set, which the row builders,
     * doCheckout and the summary read. Re-setting bagItems to the same list triggers the promo and
     * price rebuild.
     */
    override fun onItemSelect(item: ProductItem) {
        item.isSelected = !item.isSelected
        if (item.isSelected) {
            lastSelectedProductId = item.productId
            bagRepository.addPendingItem(item.itemId)
        } else {
            bagRepository.removePendingItem(item.itemId)
        }
        bagItems.value = bagItems.value
    }

    /**
     * isFindingSimilar blocks repeat clicks until it is cleared through setFindingSimilar.
     */
    override fun onFindSimilarClick(productId: String) {
        if (!isFindingSimilar) {
            isFindingSimilar = true
            throttleFindSimilar(productId)
        }
    }

    override fun onShowItemMenu(item: ProductItem, rect: Rect) {
        expandedItemAnchor = Pair(item.itemId, rect)
    }

    override fun onUserDidLogin(user: User) {
        updatedItemEvent = Event("")
    }

    /**
     * Stores the opposite of the given state: a true hasExpand collapses the section and false
     * expands it. It then re-emits the items to rebuild the rows.
     */
    override fun onExpandUnavailableItems(hasExpand: Boolean) {
        isUnavailableItemsExpanded = !hasExpand
        bagItems.value = bagItems.value
    }

    override fun onShippingNoteClick(item: ShippingNoteItem.ShippingNote) {
        Navigator.current.navigate(
            R.string.page_terms_and_conditions.pageName,
            TermsAndConditionsFragment.buildParameters(
                item.title,
                item.desc,
            ),
        )
    }

    /**
     * Opens the same terms page as a shipping note, with the message's texts and an extra 0.8f
     * argument.
     */
    override fun onContextualMessageClick(message: Product.DragonLabel.ContextualMessage) {
        Navigator.current.navigate(
            R.string.page_terms_and_conditions.pageName,
            TermsAndConditionsFragment.buildParameters(
                message.title,
                message.description,
                0.8f,
            ),
        )
    }

    override fun onLiveChatClick() {
        LiveChatManager.startChat(LiveChatEntranceEnum.BAG)
    }

    override fun onReloadClick() {
        reload(true)
    }

    override fun onRecommendationClick(
        clickedUIModel: BagRecommendationWidget,
        index: Int,
    ) {
    }

    /**
     * With no ids, no request is made and null is returned. Loading is posted with postValue
     * because this runs inside the model builder on an IO thread. Errors are logged, reported
     * against lastSelectedProductId when one is set, and then swallowed, so the bag model is still
     * built without promos.
     */
    suspend fun fetchBagItemPromos(itemIds: Set<String>): Bag? {
        var result: Bag? = null
        try {
            if (itemIds.isNotEmpty()) {
                bagOperationStatus.postValue(Event(Result.Loading()))
                result = bagRepository.fetchBagItem(itemIds)
            }
        } catch (exception: Exception) {
            Logger.error("Failed to fetch bag promo", exception)
            lastSelectedProductId?.let {
                analytics_onPartlySelection(
                    id = it,
                    hasError = true,
                    errorMessage = if (exception is NoInternetException) {
                        exception.message
                    } else if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    },
                )
                lastSelectedProductId = null
            }
        }
        // Moves to viewModelScope for main-thread updates. Success is set only when a promo
        // response exists. The promo tip is updated from the result either way, passed inside a
        // Ref holder.
        viewModelScope.launch {
            if (result != null) {
                bagOperationStatus.value = Event(Result.Success(Unit))
            }
            BagItemPromoUpdater(Ref.ObjectRef<Bag?>().also { it.element = result }, this@BagViewModel).updatePromoTip()
        }
        return result
    }

    /**
     * On failure the brand list is set to null. That still re-emits through combineLiveData, so
     * the empty layout is rebuilt without it.
     */
    fun fetchBrandRecommendation() {
        viewModelScope.launch {
            try {
                val recommendation = recommendationRepo.fetchBrandRecommendation(
                    strategy = BrandRecommendationStrategy.EMPTY_BAG_RECS,
                )
                brandRecommendations.value = recommendation?.let { RecommendationBrandUiState.fromBrandRecommendation(it) }
            } catch (exception: Exception) {
                brandRecommendations.value = null
                Logger.error("Failed to fetch brand recommendation", exception)
            }
        }
    }

    /**
     * Requests the empty-bag product recommendations as a single page of 100. A failure sets null,
     * as the brand fetch does.
     */
    fun fetchProductRecommendation() {
        viewModelScope.launch {
            try {
                val recommendation = recommendationRepo.fetchRecommendationV3(
                    strategy = RecommendationStrategy.EMPTY_BAG_RECS,
                    pageSize = 100,
                )
                productRecommendations.value = recommendation?.let { RecommendationProductUiState.fromProductRecommendation(it) }
            } catch (e: Exception) {
                productRecommendations.value = null
                Logger.error("Failed to fetch category recommendation", e)
            }
        }
    }

    fun fetchCNYExchanges() {
        viewModelScope.launch {
            cnyExchangeRate = currencyRepo.getExchangeRate()
        }
    }

    /**
     * Always posts Success. The tip text comes from cached content under the key shown, with the
     * raw resource's text passed as the default.
     */
    fun loadShippingFeeTip() {
        viewModelScope.launch {
            shippingFeeTip.value = Event(
                Result.Success(
                    cachedContentRepository.fetchTAndCContent(
                        "shippingfeetip",
                        stringFromRawRes(R.raw.default_shipping_fee_tip),
                    ),
                ),
            )
        }
    }

    /**
     * Scans the inclusive position range and returns the product id of the first recommendation
     * widget found. Positions past the list end give null through getOrNull, and an empty or
     * inverted range returns null.
     */
    fun findFirstVisibleRecommendationId(
        firstCompletelyVisibleItemPosition: Int,
        lastCompletelyVisibleItemPosition: Int,
    ): String? {
        for (index in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            val uiModel = getDisplayedItems()?.getOrNull(index)
            if (uiModel is BagRecommendationWidget) {
                return uiModel.productDetail.productSummary?.id
            }
        }
        return null
    }

    /**
     * Choosing the current size does nothing. A description not among the item's sizes gives a
     * null newSize, and updateItem then returns without a request. Otherwise the update resets
     * quantity to 1 and keeps the item's current selection state.
     */
    fun changeItemSize(
        itemId: String,
        newSizeDescription: String,
    ) {
        val item = findBagItem(itemId) ?: return
        val newSize = item.sizeQuantities?.firstOrNull { it.sizeVariant?.description == newSizeDescription }?.sizeVariant
        val currentSize = item.sizeVariant?.description
        if (newSizeDescription == currentSize) {
            return
        }
        updateItem(
            ProductItem.fromBagItem(
                item,
                bagRepository.isPendingItem(item.id),
            ).copy(quantity = 1, curSizeVariant = newSize),
        )
    }

    /**
     * Checks out the rows in the repository's pending set. Rows missing a product id, merchant id
     * or size are left out of the request but stay in selectedOrders. When resumingItems is given,
     * checkout proceeds only if it equals the list built now; otherwise both lists are logged and
     * nothing is posted.
     */
    fun doCheckout(
        resumingItems: List<CheckoutRequest.Item>? = null,
    ) {
        val currentBagItems = bagItems.value ?: return
        val selectedOrders = currentBagItems.filter { bagRepository.isPendingItem(it.id) }

        val selectedCheckoutItems = selectedOrders.mapNotNull {
            val productId = it.productId
            val merchantId = it.merchantId
            val sizeVariant = it.sizeVariant
            if (productId != null && merchantId != null && sizeVariant != null) {
                CheckoutRequest.Item(
                    productId,
                    merchantId,
                    it.quantity,
                    sizeVariant,
                    it.merchantSelection,
                )
            } else {
                null
            }
        }

        if ((resumingItems != null) && (resumingItems != selectedCheckoutItems)) {
            Logger.debug("Bag checkout resuming failed, $resumingItems || $selectedCheckoutItems")
            return
        }

        // The bag id is passed only when every bag item is selected.
        val bagId = if (selectedOrders == currentBagItems) accountRepo.user?.bagId else null

        // Loading is set before the post, so isCheckingOut is true while the CheckoutEvent is
        // handled.
        checkoutOrder.value = Event(Result.Loading())

        EventBus.post(CheckoutEvent::class, CheckoutStarter(bagId, selectedCheckoutItems, this, selectedOrders))
    }

    /**
     * Without promo results the given rows are returned unchanged. Otherwise every available bag
     * item is rebuilt as a row, keeping its pending selection and expanded-menu state. A promo
     * item with a positive discount gets a per-unit discounted price; a zero or negative discount
     * sets that price to null.
     */
    fun updateProductItemPrices(
        originalProductItems: List<ProductItem>,
        selectedItems: List<Bag.Item>,
        availableBagItems: List<Bag.Item>,
    ): List<ProductItem> {
        var displayedProductItems = originalProductItems
        // re-calculated price
        if (selectedItems.isNotEmpty()) {
            val recalculatedItems = ArrayList<ProductItem>(availableBagItems.size)
            availableBagItems.forEach { bagItem ->
                val item = ProductItem.fromBagItem(
                    bagItem,
                    bagRepository.isPendingItem(bagItem.id),
                    expandedItemAnchor?.first == bagItem.id,
                )

                val selectedItem = selectedItems.find { item.itemId == it.id }
                if (selectedItem != null) {
                    val discount = selectedItem.discount
                    if (discount != null) {
                        val discountAmount = discount.discountValue
                        // Per-unit price is price minus discount divided by quantity, with
                        // quantity floored at 1 so the division never hits zero. Kotlin's
                        // BigDecimal division keeps the dividend's scale with HALF_EVEN, so 10.0 /
                        // 3 is 3.3. Example: price 199.0, discount 10.0, quantity 3 gives 195.7,
                        // which goes to toPriceString with zero fraction digits and
                        // RoundingMode.UP. A missing price counts as 0.0.
                        val displayPrice = if (BigDecimal.valueOf(discountAmount) > BigDecimal.ZERO) {
                            (
                                BigDecimal.valueOf(bagItem.price?.priceInclTaxes ?: 0.0) -
                                    BigDecimal.valueOf(discountAmount) / Math.max(selectedItem.quantity, 1).toBigDecimal()
                                )
                                .toDouble()
                                .toPriceString(fractionDigits = FractionDigits.ZERO, roundingMode = RoundingMode.UP)
                        } else {
                            null
                        }
                        item.discountedPrice = displayPrice
                    }
                }
                recalculatedItems.add(item)
            }
            displayedProductItems = recalculatedItems
        }
        return displayedProductItems
    }

    /**
     * Three cases. Up to 3 rows: all are shown, the expanded state is reset, and the last row is
     * marked as last without the expand button; an empty list is returned as is. More than 3 while
     * collapsed: the first 3 are shown. Expanded: all are shown. Example: 5 collapsed rows show
     * rows 0 to 2, and makeBagItemUIModels adds the expand button.
     */
    fun displayUnavailableBagItems(
        items: List<UnavailableProductItem>,
    ): List<UnavailableProductItem> {
        val result = if (!shouldShowAllUnavailableBtn(items)) {
            isUnavailableItemsExpanded = false
            items.lastOrNull()
                ?.apply {
                    this.isLastWithoutAll = true
                }
                ?: return items
            items
        } else if (!isUnavailableItemsExpanded) {
            items.subList(0, 3)
        } else {
            items
        }
        return result
    }

    /**
     * Rows whose isAvailable is false or null, in reverse bag order.
     */
    fun unavailableBagItems(items: List<Bag.Item>): List<UnavailableProductItem> {
        return items.filterNot { it.isAvailable == true }
            .reversed()
            .map { UnavailableProductItem.createFromBagItem(it) }
    }

    /**
     * Row order: the first banner if any, then either the empty-bag layout (spacer, empty state,
     * spacer, recommendations) or the available rows, unavailable rows and optional expand button.
     * Shipping notes always follow, built from the repository's full item list. An empty bag also
     * gets a trailing spacer.
     */
    fun makeBagItemUIModels(
        productItems: List<ProductItem>,
        unavailableBagItems: List<UnavailableProductItem>,
        policyConfig: PolicyConfig?,
        hasExpendUnavailableItems: Boolean,
        shouldShowAllUnavailableBtn: Boolean,
    ): List<BagItemUIModel> {
        var isBagEmpty = productItems.isEmpty()
        isBagEmpty = isBagEmpty && unavailableBagItems.isEmpty()
        val displayedBagItems = mutableListOf<BagItemUIModel>()
        bannerLiveData.value?.firstOrNull()?.let {
            displayedBagItems.add(Banner(it))
        }
        if (isBagEmpty) {
            displayedBagItems.add(ItemSpaceUiState(spacing_XS_PLUS))
            displayedBagItems.add(EmptyUiState())
            // The spacer under the empty state is smaller when at least one recommendation list
            // has loaded.
            listOf(productRecommendations, brandRecommendations).let {
                displayedBagItems.add(
                    ItemSpaceUiState(if (it.any { liveData -> liveData.value != null }) spacing_XS_PLUS else spacing_M),
                )
                addRecommendations(it, displayedBagItems)
            }
        } else {
            displayedBagItems.addAll(productItems)
            displayedBagItems.addAll(unavailableBagItems)
            if (shouldShowAllUnavailableBtn) {
                displayedBagItems.add(ExpandAllUnavailableItem(hasExpendUnavailableItems))
            }
        }
        displayedBagItems.add(
            ShippingNoteItem.buildShippingNotes(
                bagRepository.bagItems,
                policyConfig?.returnPolicy,
            ),
        )

        if (isBagEmpty) displayedBagItems.add(ItemSpaceUiState())
        return displayedBagItems
    }

    /**
     * The header is null when a group's first item has no merchant country. The flag is looked up
     * only when the country id parses as an Int. The text carries the group's item count and the
     * country name.
     */
    fun makeMerchantGroupHeaders(merchantGroupMap: Map<String, List<Bag.Item>>): Map<String, MerchantGroupHeader?> {
        return merchantGroupMap.mapValues { (_, displayBagItems) ->
            val country = displayBagItems.firstOrNull()?.merchant?.address?.country
            country?.run {
                MerchantGroupHeader(
                    id.toIntOrNull()?.let { CountryFlagUtil.getFlagDrawable(it) },
                    localizedString(R.string.bag_shoppingBagShippingItemsFrom, displayBagItems.size, name.orEmpty()),
                )
            }
        }
    }

    /**
     * True for more than 3 unavailable rows, matching the 3-row cut in displayUnavailableBagItems.
     */
    fun shouldShowAllUnavailableBtn(list: List<UnavailableProductItem>): Boolean {
        return list.size > 3
    }

    /**
     * Appends each loaded list followed by a spacer: spacing_M after the last input list and
     * spacing_XS_PLUS after the others. Null lists add nothing.
     */
    fun addRecommendations(
        liveDataList: List<MutableLiveData<out List<BagItemUIModel>?>>,
        list: MutableList<BagItemUIModel>,
    ) {
        liveDataList.forEachIndexed { index, liveData ->
            liveData.value?.let {
                list.addAll(it)
                list.add(ItemSpaceUiState(if (index == liveDataList.lastIndex) spacing_M else spacing_XS_PLUS))
            }
        }
    }

    /**
     * A fresh copy of the model's rows with the recommendation rows appended, but only when the
     * model has rows. It is null before the first model. Scrolling and visibility lookups count
     * positions in this list.
     */
    fun getDisplayedItems(): List<BagItemUIModel>? {
        return concatUIModel.value?.bagItems?.toMutableList()?.apply {
            if (isNotEmpty()) {
                addAll(recommendationItems)
            }
        }
    }

    fun findBagItem(itemId: String) = bagItems.value?.find { it.id == itemId }

    /**
     * Selects or deselects all available rows together. isAllSelected reads the last built model,
     * which does not change until bagItems is re-set after the loop, so every row gets the same
     * add or remove. Unavailable rows are left as they are.
     */
    fun toggleSelectAll() {
        bagItems.value?.let { items ->
            items.forEach {
                if (it.isAvailable == true) {
                    val id = it.id
                    if (isAllSelected().not()) {
                        bagRepository.addPendingItem(id)
                    } else {
                        bagRepository.removePendingItem(id)
                    }
                }
            }
            bagItems.value = items
        }
    }

    /**
     * Removes every widget for the product and re-posts the same list object as Success.
     */
    fun removeRecommendationItem(productId: String) {
        recommendationItems.removeIf { it is BagRecommendationWidget && it.productDetail.productSummary?.id == productId }
        recommendationResult.value = Event(Result.Success(recommendationItems))
    }

    /**
     * The wish-list add is skipped when the product id is null or already saved, but the bag row
     * is deleted in both cases. deleteItem runs in its own coroutine, so its failures are reported
     * there and not caught here.
     */
    fun moveItemToWishList(item: ProductItem) {
        viewModelScope.launch {
            try {
                bagOperationStatus.value = Event(Result.Loading())
                val productId = item.productId

                if (productId != null && !wishListRepo.containsProduct(productId)) {
                    val requestBody =
                        WishListItemAddRequest(
                            productId,
                            size = item.curSizeVariant?.size,
                        )
                    wishListRepo.addItemToWishListWithLogin(requestBody)
                    analytics_onMoveToWishList(productId)
                }

                deleteItem(item, true)
            } catch (exception: Exception) {
                bagOperationStatus.value = Event(makeFailureResult("Move to wish list failed", exception))
            }
        }
    }

    fun analytics_onItemUpdated(
        old: Bag.Item,
        item: ProductItem? = null,
        hasError: Boolean = false,
        errorMessage: String? = null,
    ) {
    }

    fun analytics_onMoveToWishList(productId: String) {
    }

    fun analytics_onDeleteItem(productId: String) {
    }

    fun analytics_onPartlySelection(
        id: String,
        hasError: Boolean = false,
        errorMessage: String? = null,
        content: String? = null,
    ) {
    }

    fun analytics_onClearOOSItems(
        confirm: Boolean,
        count: Int? = null,
    ) {
    }

    /**
     * Does nothing while the list is empty. The footer text reflects the current state: a load
     * failure first, then more pages to come, otherwise all loaded. The footer is appended after
     * the product widgets.
     */
    fun addFooter(hasError: Boolean = false) {
        if (recommendationItems.isNotEmpty()) {
            recommendationItems.remove(BagRecommendationFooterWidget())
            val recommendStateIndicator = BagRecommendationFooterWidget(
                localizedString(
                    when {
                        hasError -> R.string.bag_bag_recommendation_loadingfail
                        hasMoreRecommendation -> R.string.bag_bag_recommendation_loading
                        else -> R.string.bag_bag_recommendation_loadingall
                    },
                ),
            )
            recommendationItems.add(recommendStateIndicator)
        }
    }

    /**
     * Sets or clears the guard used by onFindSimilarClick; while it is true, find-similar clicks
     * are ignored.
     */
    fun setFindingSimilar(value: Boolean) {
        isFindingSimilar = value
    }

    fun setHasMoreRecommendation(hasMore: Boolean) {
        hasMoreRecommendation = hasMore
    }

    /**
     * Arms or disarms the one-shot fetch in fetchEmptyBagRecommendations.
     */
    fun setNeedFetchEmptyBagRecommendations(value: Boolean) {
        needFetchEmptyBagRecommendations = value
    }

    fun getScrollToPositionEvent(): LiveData<Event<Int>> {
        return scrollToPositionEvent
    }
}
