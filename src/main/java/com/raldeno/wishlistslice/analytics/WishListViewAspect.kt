/*
 * Turns WishListFragment activity into Omni tracking calls, all through one shared aspect
 * instance. Advice bound to the fragment's construction and to two of its methods runs by itself.
 * Other actions arrive through the public track and filterResult wrappers, which forward to the
 * matching on-method. onPageView fills the shared page-view record in place from the fragment's
 * view model and sends it as a generic page-visited event. Each page action tagged here carries
 * trackingData.uniqueViewId as read at that moment, and resetData swaps in a fresh
 * WishListTrackingData.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.wishlist.QuickFilterType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.SizeSelectAnalyticManager
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.wishlistslice.fragments.WishListFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Collects wish-list page data and page actions for Omni tracking by advising WishListFragment and
 * by the calls of the wish list's view model and refine sheet.
 */
@Aspect
internal class WishListViewAspect : BaseTrackingAwareAspect<WishListTrackingData>() {

    /**
     * Woven code reaches the aspect through aspectOf, so every advised join point and every
     * wrapper call shares this single instance and its trackingData; hasAspect returning true
     * matches this eagerly created instance.
     */
    companion object {
        private val INSTANCE = WishListViewAspect()
        @JvmStatic fun aspectOf() = INSTANCE
        @JvmStatic fun hasAspect() = true
    }

    /**
     * State shared across page views; onPageView edits its pageView in place rather than replacing
     * it.
     */
    override var trackingData: WishListTrackingData = WishListTrackingData()

    /**
     * The wish list's view model and refine sheet report their actions through these calls.
     */
    fun trackQuickFilterSelected(type: QuickFilterType, isSelected: Boolean) = onQuickFilterSelected(type, isSelected)

    fun trackOptInClicked(hasError: Boolean, errorMessage: String?) = onOptInClicked(hasError, errorMessage)

    /** A size chosen in the size selector opened from a card moves the piece to the bag. */
    fun trackProductSelection(productId: String) = onMoveToBag(productId)

    /** A size changed on a card is saved to the wish list. */
    fun trackViewed() = onSaveSize()

    /** A heart elsewhere removed the piece from the wish list. */
    fun trackProductView(productId: String) = onRemoveWishList(productId)

    /**
     * Passes both values on unchanged; onShowFilterResult turns them into the filter-type label.
     */
    fun filterResult(category: String?, brand: String?) = onShowFilterResult(category, brand)

    /**
     * Replacing the whole object also clears the stored exitInteraction, so the next onPageView
     * computes it again.
     */
    override fun resetData() {
        trackingData = WishListTrackingData()
    }

    /**
     * Initialization join points inside the fragment class fire after each of its constructors
     * finishes, so every new fragment instance is bound.
     */
    @After("initialization(*.new(..)) && within(com.raldeno.wishlistslice.fragments.WishListFragment)")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Targets that are not a WishListFragment are ignored, and nothing is sent for them.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? WishListFragment)?.let { it ->
            trackingData.pageView.apply {
                // Filled only while still null, so the first value computed stays for later page
                // views until resetData runs.
                exitInteraction ?: run { exitInteraction = ExitInteraction.exitInteraction(it) }

                val lineItems = arrayListOf<WishListTrackingData.WishListLineItem>()
                val itemList = arrayListOf<WishListTrackingData.WishItemList>()
                val outOfStockList = WishListTrackingData.WishItemList("outOfStockProducts")
                val inStockList = WishListTrackingData.WishItemList("inStockProducts")

                val viewModel = it.wishListViewModel
                // Labels are joined in a fixed order. For example, stock selected plus a non-empty
                // selectedBrand gives "in stock,designer", and no selection at all gives an empty
                // string.
                filterType = arrayListOf<String>().apply {
                    val uiState = viewModel.uiState.value
                    if (uiState.stock.isSelected) {
                        add("in stock")
                    }
                    if (uiState.discount.isSelected) {
                        add("discount")
                    }
                    if (!viewModel.selectedCategory.isNullOrEmpty()) {
                        add("category")
                    }
                    if (!viewModel.selectedBrand.isNullOrEmpty()) {
                        add("designer")
                    }
                }.joinToString(",")
                wishListQuantity = viewModel.wishListSize
                viewCurrency = jurisdiction.currencyCode

                categoryList = viewModel.selectedCategory
                designerList = viewModel.selectedBrand

                viewModel.wishListItems.forEach { item ->
                    lineItems.add(WishListTrackingData.WishListLineItem.fromWishListItem(item))
                    // A product id that is not an integer still gets a line item but is left out
                    // of both stock lists. For example, ids "12" (out of stock), "34" and "x9"
                    // give three line items, outOfStockProducts [12] and inStockProducts [34].
                    item.productId.toIntOrNull()?.let { productId ->
                        if (item.isOutOfStock) {
                            outOfStockList.products.add(productId)
                        } else {
                            inStockList.products.add(productId)
                        }
                    }
                }

                // Empty results are not assigned, so any lists the shared page view already holds
                // from an earlier call stay in place.
                if (lineItems.isNotEmpty()) {
                    this.lineItems = lineItems
                }
                // The out-of-stock group is added before the in-stock one, and itemList keeps that
                // order.
                if (outOfStockList.products.isNotEmpty()) {
                    itemList.add(outOfStockList)
                }
                if (inStockList.products.isNotEmpty()) {
                    itemList.add(inStockList)
                }
                if (itemList.isNotEmpty()) {
                    this.itemList = itemList
                }

                // The page view is converted to a JSON-value map; the as? cast gives null data if
                // the conversion is not a Map, and only the Omni supplier receives the event.
                AnalyticsSdk.trackEvent(
                    event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                    data = moshi.adapter(WishListTrackingData.WishListPageView::class.java).toJsonValue(this) as? Map<String, Any>,
                    filteredSuppliers = setOf(Supplier.OMNI_TRACKING),
                )
            }
        }
    }

    /**
     * Reported through trackProductSelection.
     */
    fun onMoveToBag(productId: String) {
        tagOmniPageAction(
            pageAction = PageAction(
                tid = OmniPageActions.MOVE_TO_BAG_IN_WISHLIST.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = productId
            ),
        )
    }

    /**
     * Reported through trackOptInClicked.
     */
    fun onOptInClicked(hasError: Boolean, errorMessage: String?) {
        // Uses the opt-in subclass so that hasError and errorMessage are serialised alongside tid
        // and uniqueViewId.
        tagOmniPageAction(
            pageAction = WishListTrackingData.WishListOptInPageAction(
                tid = OmniPageActions.CLICK_OPT_IN_BUTTON.tid,
                uniqueViewId = trackingData.uniqueViewId,
                hasError = hasError,
                errorMessage = errorMessage,
            ),
        )
    }

    /**
     * The opt-in banner's close button runs WishListFragment.trackMoveToBag.
     */
    @After("execution(* com.raldeno.wishlistslice.fragments.WishListFragment.trackMoveToBag())")
    fun onCloseOptInBanner() {
        // @After advice runs whether trackMoveToBag returns normally or throws.
        tagOmniPageAction(
            pageAction = PageAction(
                tid = OmniPageActions.CLOSE_OPT_IN_BANNER.tid,
                uniqueViewId = trackingData.uniqueViewId,
            ),
        )
    }

    /**
     * Reported through trackViewed, when a card's size is changed.
     */
    fun onSaveSize() {
        tagOmniPageAction(
            pageAction = PageAction(
                tid = OmniPageActions.SAVE_SIZE_IN_WISHLIST.tid,
                uniqueViewId = trackingData.uniqueViewId,
            ),
        )
    }

    /**
     * Reported through filterResult from the refine sheet's show-results button.
     *
     * Labels are "category" then "designer"; with both empty the filter type is an empty string.
     */
    fun onShowFilterResult(category: String? = null, brand: String? = null) {
        val filterType = arrayListOf<String>().apply {
            if (!category.isNullOrEmpty()) {
                add("category")
            }
            if (!brand.isNullOrEmpty()) {
                add("designer")
            }
        }.joinToString(",")
        // The raw category and brand are sent alongside the label, so a null argument leaves that
        // list field null.
        tagOmniPageAction(
            pageAction = WishListTrackingData.FilterPageAction(
                tid = OmniPageActions.LISTING_FILTER.tid,
                uniqueViewId = trackingData.uniqueViewId,
                filterType = filterType,
                categoryList = category,
                designerList = brand,
            ),
        )
    }

    @After("execution(* com.raldeno.wishlistslice.fragments.WishListFragment.trackSizeSelectOpened())")
    fun onSizeDropDown() {
        // Only the view id is passed on; the size tracking itself is done by
        // SizeSelectAnalyticManager.
        SizeSelectAnalyticManager.trackSizeDropDown(trackingData.uniqueViewId)
    }

    /**
     * Reported through trackProductView.
     */
    fun onRemoveWishList(productId: String) {
        tagOmniPageAction(
            pageAction = PageAction(
                tid = OmniPageActions.REMOVE_WISH_LIST_IN_WISH_LIST.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = productId,
            ),
        )
    }

    /**
     * Reported through trackQuickFilterSelected.
     */
    fun onQuickFilterSelected(type: QuickFilterType, isSelected: Boolean) {
        // Quick filter types other than HAVE_STOCK and SALE give null and return early, so no
        // action is tagged; the value labels match the ones onPageView writes into filterType.
        val (actionId, eventName) = when (type) {
            QuickFilterType.HAVE_STOCK -> OmniPageActions.IN_STOCK_FILTER_IN_WISHLIST to "in stock"
            QuickFilterType.SALE -> OmniPageActions.DISCOUNT_FILTER_IN_WISHLIST to "discount"
            else -> null
        } ?: return

        tagOmniPageAction(
            pageAction = PageAction(
                tid = actionId.tid,
                uniqueViewId = trackingData.uniqueViewId,
                value = eventName,
            ),
        )
    }
}

/**
 * Sends a page action, serialised by its own class's adapter, to the Omni supplier.
 */
private inline fun <reified T : PageAction> tagOmniPageAction(pageAction: T) {
    // T is fixed by the static type at each call site. An argument typed as
    // WishListOptInPageAction is serialised with that class's adapter and keeps hasError and
    // errorMessage, while one typed as PageAction uses PageAction's adapter. A result that is not
    // a Map reaches the map overload as null.
    tagOmniPageAction(moshi.adapter(T::class.java).toJsonValue(pageAction) as? Map<String, Any?>)
}
