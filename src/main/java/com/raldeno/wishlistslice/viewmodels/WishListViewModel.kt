/*
 * Backs the wish list screen. It keeps a local row list and a Compose UI state in step with the
 * wish list repository, and it sends one-shot results to observers through LiveData events. The
 * return value of wishListRepo.fetchWishList is not used. Rows change only when repository
 * callbacks such as onFilterItemsDidFetch, onItemDidDelete and onItemDidAdd reach onWishListFetch
 * or edit wishListItems, and emitSuccessEvent then publishes a new WishListUiState. The quick
 * filters and filterMap are shared state: each fetch reads them at launch, and the filter label
 * and empty-state checks read them too. registerEvents subscribes to the event bus and starts a
 * refresh; unregisterEvents undoes that and restores the initial state.
 */
package com.raldeno.wishlistslice.viewmodels

import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.Result.Failure
import com.raldeno.appkit.common.Result.Loading
import com.raldeno.appkit.common.Result.Success
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.isSameDay
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.bag.BagEvent
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.product.Product
import com.raldeno.appservice.product.ProductService
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.appservice.wishlist.WishListEvent
import com.raldeno.appservice.wishlist.WishListItemDeleteRequest
import com.raldeno.appservice.wishlist.WishListItemState
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SizeSelectParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.uimodel.displayingSizes
import com.raldeno.pandakit.utils.availableBagItemsCountLabel
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.popToRootAndGoto
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.analytics.WishListViewAspect
import com.raldeno.wishlistslice.event.WishListItemEventListener
import com.raldeno.wishlistslice.models.FilterItem
import com.raldeno.wishlistslice.models.GeneralFilterType
import com.raldeno.wishlistslice.models.HeaderItem
import com.raldeno.wishlistslice.models.WishListItem
import com.raldeno.wishlistslice.models.WishListUiState
import com.raldeno.wishlistslice.models.brand
import com.raldeno.wishlistslice.models.category
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Locale

/**
 * Registers itself on the EventBus for four event types in registerEvents. The
 * WishListItemEventListener overrides receive actions from individual rows.
 */
class WishListViewModel(private val subscriptionRepository: SubscriptionRepository) : ViewModel(),
    WishListEvent,
    AccountEvent,
    SettingEvent,
    BagEvent,
    WishListItemEventListener {

    /**
     * General filter selections keyed by filter type. filterSelectionCount counts the lists across
     * all keys. resetFilters empties each set but keeps the keys, and applyFilters replaces the
     * whole map.
     */
    private val filterMap: MutableMap<GeneralFilterType, MutableSet<List<String>>> = mutableMapOf()

    /**
     * Used only by onAddToBag to load product detail for the size sheet.
     */
    private val productService: ProductService =
        ApiClient.retrofit.create(ProductService::class.java)

    private val wishListTitle = localizedString(R.string.wishlist_wishlist)

    /**
     * Working copy of the rows. Every publish puts a fresh copy into the UI state, so editing this
     * list has no visible effect until emitSuccessEvent runs.
     */
    internal val wishListItems = mutableListOf<WishListItem>()

    private val _wishListResult = MutableLiveData<Result<WishList>>()
    val wishListResult: LiveData<Result<WishList>> = _wishListResult

    private val _emptyStateEvent = MutableLiveData<Event<Unit>>()
    val emptyStateEvent: LiveData<Event<Unit>> = _emptyStateEvent

    /**
     * Goes from Loading to Success or Failure each time a row asks to add to bag.
     */
    val sizeSelectResult = MutableLiveData<Event<Result<SizeSelectParameter>>>()

    private val _bagCountEvent = MutableLiveData<Event<String>>()
    val bagCountEvent: MutableLiveData<Event<String>> = _bagCountEvent

    /**
     * true asks the UI to show the push opt-in prompt; false is sent after a successful
     * subscription.
     */
    val optInResult by lazy { MutableLiveData<Event<Boolean>>() }

    val messageEvent = MutableLiveData<Event<String>>()

    /**
     * Built during construction. wishList has not been assigned yet and reads as null, so both
     * header counts are 0 and the filter label has no count. unregisterEvents restores this
     * object.
     */
    private val initialUiState = WishListUiState(
        isSwipeRefreshing = false,
        headers = buildHeaderItems(),
        stock = FilterItem(
            filterType = QuickFilterType.HAVE_STOCK
        ),
        discount = FilterItem(
            filterType = QuickFilterType.SALE
        ),
        confirm = FilterItem(
            text = buildFilterLabel(),
            isClickable = true,
        ),
        items = wishListItems.toMutableList()
    )

    private val _uiState: MutableState<WishListUiState> = mutableStateOf(initialUiState)

    val uiState: State<WishListUiState> = _uiState

    val bagCountLabel: String
        get() = bagRepo.availableBagItemsCountLabel

    /**
     * Set by onAddToBag so that modifyMerchantSize updates the row the sheet was opened from, even
     * when the same product appears in several rows.
     */
    private var selectedItemId: String? = null

    private var wishList: WishList? = null

    /**
     * Taken from the isRefresh argument of the last fetchWishList call. While it is true,
     * onWishListFetch replaces the stored filter options and emitSuccessEvent rebuilds the quick
     * filter chips.
     */
    private var refreshing = false

    private val selectedQuickFilters: MutableSet<QuickFilterType> = mutableSetOf()

    /**
     * Holds one fetch at a time; starting a new fetch cancels the previous one.
     */
    private var fetchJob: Job? = null

    /**
     * Filter options from the last refresh fetch or from setFilters. A failed fetch sets it to
     * null.
     */
    private var filters: List<WishList.Filter>? = null

    val selectedBrand: String?
        get() = filterMap.brand

    val selectedCategory: String?
        get() = filterMap.category

    /**
     * Size-sheet parameters cached by product. A second tap on the same product reuses the cached
     * entry without a network call. registerEvents empties the cache.
     */
    private val sizeSelectParameters = mutableListOf<SizeSelectParameter>()

    private val _refreshEvent: MutableState<Event<Unit>?> = mutableStateOf(null)

    val refreshEvent: State<Event<Unit>?> = _refreshEvent

    /**
     * A null wishList skips the LiveData Success, but the UI state is still rebuilt from
     * wishListItems. Chips are rebuilt only after a refresh that produced filter options;
     * otherwise the previous chip states carry over and only the label text is recomputed.
     */
    fun emitSuccessEvent(wishList: WishList?, shouldReset: Boolean = false) {
        wishList?.let {
            _wishListResult.value = Success(it)
            if (shouldReset) {
                emitRefreshEvent()
            }
        }
        // Stock and sale chips start unselected and show only when the fetched list reports that
        // flag as true.
        val isRefreshedAndHasFilters = refreshing && filters != null
        val headers = buildHeaderItems()
        val stock = if (isRefreshedAndHasFilters) {
            FilterItem(
                isSelected = false,
                isVisible = wishList?.haveStock == true,
                isClickable = wishList?.haveStock == true,
                filterType = QuickFilterType.HAVE_STOCK
            )
        } else {
            uiState.value.stock
        }
        val discount = if (isRefreshedAndHasFilters) {
            FilterItem(
                isSelected = false,
                isVisible = wishList?.sale == true,
                isClickable = wishList?.sale == true,
                filterType = QuickFilterType.SALE
            )
        } else {
            uiState.value.discount
        }
        val confirm = if (isRefreshedAndHasFilters) {
            // Clickable only when the options hold at least one element. Elements of sizes 0 and 3
            // sum to 3, so it is clickable; all-null elements sum to 0, takeIf yields null, and it
            // is not clickable.
            FilterItem(
                text = buildFilterLabel(),
                isClickable = filters?.sumOf { it.elements?.size ?: 0 }?.takeIf { it > 0 } != null,
                isVisible = true
            )
        } else {
            uiState.value.confirm.copy(text = buildFilterLabel())
        }
        // Each publish clears the failure flag and stops the swipe indicator.
        _uiState.value = WishListUiState(
            isFailure = false,
            isSwipeRefreshing = false,
            headers = headers,
            stock = stock,
            discount = discount,
            confirm = confirm,
            items = wishListItems.toMutableList()
        )
    }

    /**
     * A list with null items leaves no rows. A filtered fetch (refreshing false) keeps the stored
     * filter options as they were.
     */
    fun onWishListFetch(wishList: WishList, shouldReset: Boolean = false) {
        wishListItems.clear()
        wishList.items?.let { list -> wishListItems.addAll(list.map { WishListItem.fromWishListItem(it) }) }
        this.wishList = wishList
        if (refreshing) {
            filters = wishList.filters
        }
        emitSuccessEvent(wishList, shouldReset)
    }

    fun fetchWishList(
        canShowLoading: Boolean = true,
        isRefresh: Boolean = false,
        reload: Boolean = false,
        showSwipeRefreshing: Boolean = false
    ) {
        // Set before launching, because the callbacks that deliver the result read this flag.
        refreshing = isRefresh
        _uiState.value = uiState.value.copy(isSwipeRefreshing = showSwipeRefreshing)
        if (isRefresh) {
            // Runs before the launch so the request below reads the default quick filters and an
            // empty filterMap.
            resetFilters()
        }
        if (canShowLoading) {
            _wishListResult.value = Loading()
        }
        // Cancelling here makes the older job throw CancellationException, which returns below
        // without touching state.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                wishListRepo.fetchWishList(
                    category = selectedCategory,
                    brand = selectedBrand,
                    inclusive = joinSelectedQuickFilters(),
                    shouldReset = reload
                )
            } catch (e: Exception) {
                if (e is CancellationException) {
                    return@launch
                }
                Logger.error("fetch wishlist error", e)
                // On failure the stored options and list are dropped. The message is the
                // exception's own for NoInternetException, the generic no-internet message when no
                // network type is known, and the generic error otherwise.
                setFilters(filters = null)
                wishList = null
                _wishListResult.value = Failure(
                    message = when {
                        e is NoInternetException -> e.message
                        Device.networkType == null || Device.networkType == NetworkType.NONE -> NoInternetException().message
                        else -> CommonException.Generic().message!!
                    }
                )
                // The last published rows stay in the state; only the failure and swipe flags
                // change.
                _uiState.value = uiState.value.copy(isFailure = true, isSwipeRefreshing = false)
            }
        }
    }

    val wishListSize: Int
        get() = wishListItems.size

    /**
     * The count follows the title with no space between them, for example a count of 3 appended as
     * "(3)".
     */
    val wishListTitleWithCount: String
        get() = "$wishListTitle($wishListSize)"

    val emptyButtonTitle: String
        get() {
            return if (isUserLoggedIn) {
                localizedString(R.string.wishlist_empty_wishlist_button_title)
            } else {
                localizedString(R.string.wishlist_login)
            }
        }

    /**
     * A new Event each time, so repeated refreshes still reach observers.
     */
    internal fun emitRefreshEvent() {
        _refreshEvent.value = Event(Unit)
    }


    /**
     * The filters and UI state are reset too, so the next registerEvents starts from the initial
     * state.
     */
    fun unregisterEvents() {
        EventBus.unregister(WishListEvent::class, this)
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(BagEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        resetFilters()
        _uiState.value = initialUiState
    }

    /**
     * Quick filters return to the repository's default set, not to an empty set. hasFilterChanges
     * compares against the size of that default set.
     */
    private fun resetFilters() {
        selectedQuickFilters.clear()
        selectedQuickFilters.addAll(wishListRepo.quickFilterTypes)
        filterMap.forEach { it.value.clear() }
    }

    fun deleteItem(itemId: String, productId: String) {
        // Only Loading is set here. The repository reports the delete, failed or not, through
        // onItemDidDelete, which ends it.
        _wishListResult.value = Loading()
        // The row is matched later in onItemDidDelete by the item id in the reported state.
        viewModelScope.launch {
            wishListRepo.deleteWishListItem(
                WishListItemDeleteRequest(
                    productId = productId,
                    itemId = itemId
                )
            )
        }
    }

    /**
     * Returns null only when the heart drawable cannot be loaded. If the localized text does not
     * contain the placeholder, the plain text is returned.
     */
    fun getEmptyDescription(iconSize: Int): CharSequence? {
        val user = accountRepo.user
        // The not-logged-in text is used when there is no user object or its username is blank.
        return if (user == null || user.username.isNullOrBlank()) {
            localizedString(R.string.wishlist_empty_wishlist_description_not_logged)
        } else {
            val emptyDescription: String = localizedString(R.string.wishlist_empty_wishlist_description)
            // Two UTF-16 chars. Its length sets where the image span ends.
            val textToBeReplaced = "\uD83D\uDDA4"
            val start = emptyDescription.indexOf(textToBeReplaced)
            val emptyText = SpannableString(emptyDescription)
            if (start >= 0) {
                val span = drawable(R.drawable.ic_heart_default) ?: return null
                // Square bounds sized by the caller, so the icon matches the text size the caller
                // chooses.
                span.bounds = Rect(0, 0, iconSize, iconSize)
                emptyText.setSpan(
                    VerticalAlignImageSpan(span, DynamicDrawableSpan.ALIGN_BASELINE),
                    start,
                    start + textToBeReplaced.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }
            emptyText
        }
    }

    /**
     * Two lists under brand and one under category give a count of 3 and a "(3)" suffix. A count
     * of 0 adds nothing.
     */
    fun buildFilterLabel(): String {
        return "${localizedString(R.string.pandakit_filter_icon)}${if (filterSelectionCount == 0) "" else "($filterSelectionCount)"}"
    }

    private val filterSelectionCount: Int
        get() {
            return filterMap.entries.sumOf { it.value.size }
        }

    /**
     * Fixed order: favorite designers, then preference products. A count is 0 when the list or its
     * field is null.
     */
    private fun buildHeaderItems(): List<HeaderItem> {
        return listOf(
            HeaderItem(
                filterType = QuickFilterType.FAVORITE_DESIGNER,
                totalItems = wishList?.favoriteDesigner?.totalItems ?: 0
            ),
            HeaderItem(
                filterType = QuickFilterType.PREFERENCE_PRODUCT,
                totalItems = wishList?.preferenceProduct?.let { preferenceProduct ->
                    getPreferenceProductCount(preferenceProduct)
                } ?: 0
            )
        )
    }

    /**
     * Order follows insertion into the set, which mutableSetOf keeps. An empty set yields an empty
     * string.
     */
    fun joinSelectedQuickFilters(): String {
        return selectedQuickFilters.map { it.value }.joinToString(",")
    }

    /**
     * Returns null when the gender's count field is null; the caller then uses 0. Any other gender
     * gives 0.
     */
    private fun getPreferenceProductCount(preferenceProduct: WishList.PreferenceProduct): Int? {
        return when (accountRepo.gender) {
            GenderType.MAN -> preferenceProduct.menTotalItems
            GenderType.WOMAN -> preferenceProduct.womenTotalItems
            else -> 0
        }
    }

    /**
     * Remembers which row opened the sheet, then either sends the cached parameters at once or
     * loads product detail.
     */
    override fun onAddToBag(item: WishListItem) {
        selectedItemId = item.itemId
        val parameter = sizeSelectParameters.firstOrNull {
            item.productId == it.productId
        }
        if (parameter != null) {
            sizeSelectResult.value = Event(Success(parameter))
        } else {
            sizeSelectResult.value = Event(Loading())
            viewModelScope.launch {
                val product: Product? = try {
                    // Out-of-stock sizes are requested too, limited to the row's merchant.
                    productService.fetchProductDetail(
                        item.productId,
                        inclusive = "out-of-stock",
                        merchantIds = item.merchantId
                    )
                } catch (e: Exception) {
                    Logger.error("fetch product detail error", e)
                    sizeSelectResult.value = Event(
                        Failure(
                            when {
                                e is NoInternetException -> e.message
                                Device.networkType == null || Device.networkType == NetworkType.NONE -> NoInternetException().message
                                else -> CommonException.Generic().message!!
                            }
                        )
                    )
                    // On failure a Failure event has already been sent; the null result skips
                    // everything below.
                    null
                }
                product?.run {
                    val displayingSizes = displayingSizes()
                    // Picks the cheapest variant from the row's merchant, with missing prices
                    // ranked last. Prices 120.0, null and 95.5 give 95.5. With no variant from
                    // that merchant, the current variant is null.
                    val selectedVariant = displayingSizes.filter { variant -> variant.merchantId == item.merchantId }
                        .minByOrNull { variant -> variant.priceInclTaxes ?: Double.MAX_VALUE }
                    SizeSelectParameter.map(
                        product = this@run,
                        shouldShowMeasurement = false,
                        variants = displayingSizes,
                        curVariant = selectedVariant,
                        buttonStyle = BottomButtonsStyle.WISHLIST
                    ).apply {
                        sizeSelectParameters.add(this)
                        sizeSelectResult.value = Event(Success(this))
                    }
                }
            }
        }
    }

    /**
     * Applies the size change locally and publishes it before calling the repository. On failure
     * it puts back the original row.
     */
    fun modifyMerchantSize(variant: MerchantSizeVariant) {
        variant.productId
        trackViewed()
        // Both the product and the remembered row id must match. With no match the index is -1:
        // nothing changes locally, the state is still republished, and no request is sent.
        val itemIndex = wishListItems.indexOfFirst {
            it.productId == variant.productId && it.itemId == selectedItemId
        }
        var updatedItem: WishListItem? = null
        val originalItem = wishListItems.getOrNull(itemIndex)
        if (itemIndex >= 0) {
            updatedItem = wishListItems[itemIndex].withMerchantVariant(variant)
            wishListItems[itemIndex] = updatedItem
        }
        emitSuccessEvent(wishList)
        updatedItem?.let {
            viewModelScope.launch {
                try {
                    wishListRepo.updateWishListMerchantSize(
                        it.itemId,
                        variant.sizeVariant
                    )
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        throw e
                    }
                    Logger.error("update wishlist merchant size error", e)
                    // Matched by identity, so the rollback applies only if the row object is still
                    // in the list. A fetch that rebuilt the rows in the meantime is left as it is.
                    val index = wishListItems.indexOfFirst { item -> item === it }
                    if (index >= 0 && originalItem != null) {
                        wishListItems[index] = originalItem
                        emitSuccessEvent(wishList)
                    }
                }
            }
        }
    }

    /**
     * Header types other than these two do nothing.
     */
    fun navigateToHeaderItem(headerItem: HeaderItem) {
        when (headerItem.filterType) {
            QuickFilterType.FAVORITE_DESIGNER -> {
                Navigator.current.navigate(getPageName(R.string.page_favorite_designer))
            }
            QuickFilterType.PREFERENCE_PRODUCT -> {
                Navigator.current.navigate(
                    getPageName(R.string.page_listing),
                    ProductListingParameter(
                        ProductListDataSource.createTinderMoreLike(
                            accountRepo.gender
                        )
                    )
                )
            }
            else -> {

            }
        }
    }

    override fun navigateToProductDetail(item: WishListItem, position: Int) {
        // Does nothing when there is no top fragment.
        Navigator.getTopFragment()?.run {
            navigator.navigate(
                getPageName(R.string.page_product_detail),
                ProductDetailParameter(item.productId, item.merchantId)
            )
        }
    }

    fun navigateHomeOrLogin() {
        if (isUserLoggedIn) {
            Navigator.current.popToRootAndGoto(NavItemName.HOME)
        } else {
            Navigator.current.login()
        }
    }

    /**
     * Uses the same test as getEmptyDescription: logged in means a non-blank username.
     */
    private val isUserLoggedIn: Boolean
        get() {
            val username = accountRepo.user?.username
            return !username.isNullOrBlank()
        }

    /**
     * An empty result caused by selected filters does not count as empty. The screen shows the
     * empty state only with no rows, no swipe refresh in progress, and no filter changes.
     */
    val isWishListEmpty: Boolean
        get() = uiState.value.items.isEmpty() && !uiState.value.isSwipeRefreshing && !hasFilterChanges()

    fun navigateToFilter() {
        Navigator.current.navigate(R.id.wishListFilterFragment)
    }

    override fun onDeleteItem(item: WishListItem, position: Int) {
        deleteItem(item.itemId, item.productId)
    }

    /**
     * When logged out, the navigation is deferred to the login callback.
     */
    fun onHeaderItemClicked(item: HeaderItem) {
        if (isUserLoggedIn) {
            navigateToHeaderItem(item)
        } else {
            Navigator.current.login(
                true,
                onUserLogin = { navigateToHeaderItem(item) }
            )
        }
    }

    /**
     * checkPushOptIn suppresses the prompt for the rest of the day stored here.
     */
    fun saveOptInCancelDate() {
        KeyValueStore.wishListOptInCancelDate = DateTime.now()
    }

    /**
     * Updates the chip, then the selection set, then refetches without resetting filters. The
     * tracking in finally runs even if any step above throws.
     */
    fun onFilterSelected(type: QuickFilterType, isSelected: Boolean) {
        try {
            when (type) {
                QuickFilterType.HAVE_STOCK -> {
                    _uiState.value =
                        uiState.value.copy(stock = uiState.value.stock.copy(isSelected = isSelected))
                }
                QuickFilterType.SALE -> {
                    _uiState.value =
                        uiState.value.copy(discount = uiState.value.discount.copy(isSelected = isSelected))
                }
                else -> {

                }
            }
            if (isSelected && !selectedQuickFilters.contains(type)) {
                selectedQuickFilters.add(type)
            }
            if (!isSelected && selectedQuickFilters.contains(type)) {
                selectedQuickFilters.remove(type)
            }
            fetchWishList(reload = true)
        } finally {
            WishListViewAspect.aspectOf().trackQuickFilterSelected(type, isSelected)
        }
    }

    fun setFilters(
        filters: List<WishList.Filter>?
    ) {
        this.filters = filters
    }

    fun getFilters() = filters

    /**
     * Returns the live map, so a caller's changes alter the filter state directly.
     */
    fun getFilterMap() = filterMap

    /**
     * The incoming sets are copied, so later clears in resetFilters do not touch the caller's
     * sets. With refreshing false, the stored options and chip states are kept. A null list
     * updates the selections only, with no publish.
     */
    fun applyFilters(filterWishList: WishList?, filterMap: Map<GeneralFilterType, Set<List<String>>>) {
        refreshing = false
        this.filterMap.clear()
        filterMap.forEach { entry ->
            this.filterMap[entry.key] = entry.value.toMutableSet()
        }
        filterWishList?.let {
            onWishListFetch(wishList = it, shouldReset = true)
        }
    }

    fun checkPushOptIn() {
        // No prompt when notifications are already enabled or the wish list has no items.
        if (PushNotificationUtils.isNotificationsEnabled() || wishListRepo.itemCount <= 0) {
            return
        }
        val lastCancelDate = KeyValueStore.wishListOptInCancelDate
        // A cancel yesterday shows the prompt again; a cancel earlier today does not.
        if (lastCancelDate == null || !lastCancelDate.isSameDay(DateTime.now())) {
            optInResult.value = Event(true)
        }
    }

    private fun analytics_onOptInClicked(hasError: Boolean, errorMessage: String? = null) {
        WishListViewAspect.aspectOf().trackOptInClicked(hasError, errorMessage)
    }

    /**
     * Proceeds only when canOpenNotificationSettings returns true for requestCode. Either outcome
     * records the cancel date in finally, so the prompt does not return the same day.
     */
    fun subscribePushMacroTopics(requestCode: Int) {
        if (!PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
            return
        }
        viewModelScope.launch {
            try {
                subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH)
                optInResult.value = Event(false)
                analytics_onOptInClicked(false)
            } catch (e: Exception) {
                Logger.error("Failed to subscribe push macro topics on wishlist page", e)
                val errorMessage = when {
                    e is NoInternetException -> e.message
                    Device.networkType == null || Device.networkType == NetworkType.NONE -> NoInternetException().message
                    else -> CommonException.Generic().message!!
                }
                analytics_onOptInClicked(true, errorMessage)
            } finally {
                saveOptInCancelDate()
            }
        }
    }

    /**
     * Only records the selection with the analytics aspect.
     */
    fun trackProductSelection(productId: String) {
        try {

        } finally {
            WishListViewAspect.aspectOf().trackProductSelection(productId)
        }
    }

    private fun trackViewed() {
        WishListViewAspect.aspectOf().trackViewed()
    }

    fun trackProductView(productId: String) {
        WishListViewAspect.aspectOf().trackProductView(productId)
    }

    /**
     * After subscribing, the repository's cached list is shown at once as a non-refresh, so the
     * stored options stay. Then a refresh fetch runs without Loading and resets the filters.
     */
    fun registerEvents() {
        EventBus.register(WishListEvent::class, this)
        EventBus.register(AccountEvent::class, this)
        EventBus.register(BagEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        refreshing = false
        sizeSelectParameters.clear()
        wishListRepo.wishList?.let { wishList -> onWishListFetch(wishList) }
        fetchWishList(canShowLoading = false, isRefresh = true)
    }

    /**
     * Login and logout both reset the filters and refetch with reload.
     */
    override fun onUserDidLogin(user: User) {
        fetchWishList(isRefresh = true, reload = true)
    }

    override fun onUserDidLogout() {
        fetchWishList(isRefresh = true, reload = true)
    }

    /**
     * Requests without any filters. The result is not handled here, and errors are only logged.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        viewModelScope.launch {
            try {
                wishListRepo.fetchWishList()
            } catch (e: Exception) {
                Logger.error("fetch wishlist error when change country", e)
            }
        }
    }

    /**
     * All three bag callbacks send the current count label.
     */
    override fun onItemsDidFetch(bag: Bag) {
        _bagCountEvent.value = Event(bagCountLabel)
    }

    override fun onItemDidAdd(item: Bag.Item) {
        _bagCountEvent.value = Event(bagCountLabel)
    }

    override fun onItemsDidDelete(itemIds: Set<String>) {
        _bagCountEvent.value = Event(bagCountLabel)
    }

    /**
     * When the item no longer exists, its row is removed and the list republished. When it still
     * exists, the delete counts as failed: an empty-state event and a Failure with the localized
     * removal error are sent.
     */
    override fun onItemDidDelete(state: WishListItemState) {
        if (!state.isExisted) {
            trackProductView(productId = state.productId)
            val item = wishListItems.firstOrNull { it.itemId == state.item?.id }
            item?.let {
                wishListItems.remove(it)
                emitSuccessEvent(wishList)
            }
        } else {
            _emptyStateEvent.value = Event(Unit)
            _wishListResult.value = Failure(localizedString(com.raldeno.pandakit.R.string.pandakit_error_remove_wishlist))
        }
        // An in-flight fetch is cancelled and started again with the same refresh mode, so it runs
        // after the delete.
        if (fetchJob?.isActive == true) {
            fetchWishList(isRefresh = refreshing)
        }
    }

    override fun onItemDidAdd(state: WishListItemState) {
        if (state.isExisted) {
            // Refreshes only with no filter changes and no clickable confirm with an active
            // filter. A selected brand makes hasFilterChanges true, so isRefresh is false and the
            // filters are kept.
            val isRefresh = !hasFilterChanges() && !(uiState.value.confirm.isClickable && uiState.value.hasActiveFilter)
            fetchWishList(
                canShowLoading = false,
                isRefresh =  isRefresh
            )
        }
    }

    override fun onFilterItemsDidFetch(
        wishList: WishList,
        searchFromFilter: Boolean,
        shouldReset: Boolean
    ) {
        // Results with searchFromFilter set are not applied here.
        if (!searchFromFilter) {
            onWishListFetch(wishList, shouldReset)
        }
    }

    /**
     * True when more quick filters are selected than the defaults, or when a brand or category is
     * set. One default plus SALE gives 2 > 1.
     */
    fun hasFilterChanges(): Boolean {
        return selectedQuickFilters.size > wishListRepo.quickFilterTypes.size || hasFilters()
    }

    private fun hasFilters(): Boolean {
        return !(selectedBrand.isNullOrEmpty() && selectedCategory.isNullOrEmpty())
    }
}
