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
import com.raldeno.wishlistslice.models.WishListUiState
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * Collects wish-list page data and page actions for Omni tracking by advising WishListFragment and
 * IProductAnalyticsData calls.
 */
@Aspect
class WishListViewAspect : BaseTrackingAwareAspect<WishListTrackingData>() {

    override var trackingData: WishListTrackingData = WishListTrackingData()

    /**
     * A fresh instance also gives a new uniqueViewId source to later page actions.
     */
    override fun resetData() {
        trackingData = WishListTrackingData()
    }

    /**
     * Runs after any WishListFragment constructor so tracking is bound before the page is shown.
     */
    @After("initialization(*.new(..)) && within(com.raldeno.wishlistslice.fragments.WishListFragment)")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.target as? WishListFragment)?.let { it ->
            trackingData.pageView.apply {
                // Keeps the first exit interaction; later page views do not replace it.
                exitInteraction ?: run { exitInteraction = ExitInteraction.exitInteraction(it) }

                val lineItems = arrayListOf<WishListTrackingData.WishListLineItem>()
                val itemList = arrayListOf<WishListTrackingData.WishItemList>()
                val outOfStockList = WishListTrackingData.WishItemList("outOfStockProducts")
                val inStockList = WishListTrackingData.WishItemList("inStockProducts")

                val viewModel = it.wishListViewModel
                // Labels follow a fixed order, e.g. stock and designer selected gives "in
                // stock,designer"; with nothing selected the result is an empty string.
                filterType = arrayListOf<String>().apply {
                    // Hard cast: any other uiState type throws here.
                    val uiState = (viewModel.uiState.value as WishListUiState)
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
                wishListQuantity = viewModel.wishListItemCount
                viewCurrency = jurisdiction.viewCurrency

                categoryList = viewModel.selectedCategory
                designerList = viewModel.selectedBrand

                viewModel.wishListItems.forEach { item ->
                    lineItems.add(WishListTrackingData.WishListLineItem.fromWishListItem(item))
                    // Ids that are not integers still appear in lineItems but are left out of both
                    // stock lists.
                    item.productId.toIntOrNull()?.let { productId ->
                        if (item.isOutOfStock) {
                            outOfStockList.products.add(productId)
                        } else {
                            inStockList.products.add(productId)
                        }
                    }
                }

                // An empty list is never assigned, so the property keeps whatever it held before.
                if (lineItems.isNotEmpty()) {
                    this.lineItems = lineItems
                }
                // Out-of-stock group is added before the in-stock group, and empty groups are
                // omitted.
                if (outOfStockList.products.isNotEmpty()) {
                    itemList.add(outOfStockList)
                }
                if (inStockList.products.isNotEmpty()) {
                    itemList.add(inStockList)
                }
                if (itemList.isNotEmpty()) {
                    this.itemList = itemList
                }

                // A JSON value that is not a map is sent as null data.
                AnalyticsSdk.trackEvent(
                    event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                    data = moshi.adapter(WishListTrackingData.WishListPageView::class.java).toJsonValue(this) as? Map<String, Any>,
                    targetSuppliers = setOf(Supplier.OMNI_TRACKING),
                )
            }
        }
    }

    @After(
        "execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.move2BagEvent(..)) && args(productId, ..) && within(com.raldeno.wishlistslice.fragments.WishListFragment)",
    )
    /**
     * Bound to the first argument of move2BagEvent; within limits matches to code in
     * WishListFragment.
     */
    fun onMoveToBag(productId: String) {
        tagOmniPageAction(
            pageAction = PageAction(
                pageEventId = OmniPageActions.MOVE_TO_BAG_IN_WISHLIST.tid,
                pageViewId = trackingData.uniqueViewId,
                itemId = productId
            ),
        )
    }

    /**
     * No within clause, so this matches optInClicked executions outside WishListFragment too.
     */
    @After("execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.optInClicked(..)) && args(hasError, errorMessage)")
    fun onOptInClicked(hasError: Boolean, errorMessage: String?) {
        tagOmniPageAction(
            pageAction = WishListTrackingData.WishListOptInPageAction(
                pageEventId = OmniPageActions.CLICK_OPT_IN_BUTTON.tid,
                pageViewId = trackingData.uniqueViewId,
                optInError = hasError,
                optInErrorMessage = errorMessage,
            ),
        )
    }

    @After("execution(* com.raldeno.wishlistslice.fragments.WishListFragment.closeOptInBanner())")
    fun onCloseOptInBanner() {
        tagOmniPageAction(
            pageAction = PageAction(
                pageEventId = OmniPageActions.CLOSE_OPT_IN_BANNER.tid,
                pageViewId = trackingData.uniqueViewId,
            ),
        )
    }

    @After("execution(* com.raldeno.wishlistslice.fragments.WishListFragment.onSaveSize(..))")
    fun onSaveSize() {
        tagOmniPageAction(
            pageAction = PageAction(
                pageEventId = OmniPageActions.SAVE_SIZE_IN_WISHLIST.tid,
                pageViewId = trackingData.uniqueViewId,
            ),
        )
    }

    @After(
        "execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.filterSelected(..)) && args(category, brand) && within(com.raldeno.wishlistslice.fragments.WishListFragment)",
    )
    /**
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
        tagOmniPageAction(
            pageAction = WishListTrackingData.FilterPageAction(
                pageEventId = OmniPageActions.LISTING_FILTER.tid,
                pageViewId = trackingData.uniqueViewId,
                filterType = filterType,
                category = category,
                designer = brand,
            ),
        )
    }

    @After("execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.sizeDropDownClosed(..))")
    fun onSizeDropDown() {
        // No within clause, so size drop-down closes from any class are reported against this page
        // view.
        SizeSelectAnalyticManager.trackSizeDropDown(trackingData.uniqueViewId)
    }

    @After(
        value = "execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.wishListClicked(..)) && args(productId, *) && within(com.raldeno.wishlistslice.fragments.WishListFragment)",
    )
    /**
     * Bound to the first of two arguments; the second is ignored.
     */
    fun onRemoveWishList(productId: String) {
        tagOmniPageAction(
            pageAction = PageAction(
                pageEventId = OmniPageActions.REMOVE_WISH_LIST_IN_WISH_LIST.tid,
                pageViewId = trackingData.uniqueViewId,
                itemId = productId,
            ),
        )
    }

    @After(
        "execution(* com.raldeno.pandakit.dataset.IProductAnalyticsData.quickFilterSelected(..)) && args(type, isSelected) && within(com.raldeno.wishlistslice.fragments.WishListFragment)"
    )
    fun onQuickFilterSelected(type: QuickFilterType, isSelected: Boolean) {
        // Only stock and sale filters are reported; other types return without tagging anything.
        val (actionId, eventName) = when (type) {
            QuickFilterType.HAVE_STOCK -> OmniPageActions.IN_STOCK_FILTER_IN_WISHLIST to "in stock"
            QuickFilterType.SALE -> OmniPageActions.DISCOUNT_FILTER_IN_WISHLIST to "discount"
            else -> null
        } ?: return

        // The filter label is sent in itemId.
        tagOmniPageAction(
            pageAction = PageAction(
                pageEventId = actionId.tid,
                pageViewId = trackingData.uniqueViewId,
                itemId = eventName,
            ),
        )
    }
}
