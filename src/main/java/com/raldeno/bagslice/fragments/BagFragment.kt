/*
 * Shows the shopping bag screen: a RecyclerView of bag rows and recommendations, a summary bar
 * with totals, select-all and checkout, an empty-state Compose view, promo tips and a pop-up
 * amount detail. onViewCreated must call initViews before observeResult and observeEvents, so the
 * adapter, recyclerView and listeners exist before any LiveData value arrives. Each BagUIModel
 * from BagViewModel goes through updateBagUi, which fills the summary and submits the displayed
 * items. Once the diff is committed, resetHeader rebuilds the sticky-header and divider
 * decorations. Loading, toasts and navigation follow one-shot events from BagViewModel and from
 * view models shared with other screens (size selection, task claims, wishlist, promotions,
 * feedback).
 */
package com.raldeno.bagslice.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.compose.setContentWithLocalScrollPosition
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.increaseTouchArea
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.utils.viewLifecycle
import com.raldeno.appkit.ui.views.RefreshControl
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.bagslice.adapters.BagAdapter
import com.raldeno.bagslice.databinding.FragmentBagBinding
import com.raldeno.bagslice.databinding.LayoutBagSummaryBinding
import com.raldeno.bagslice.decorations.BagRecyclerOnTouchListener
import com.raldeno.bagslice.decorations.MerchantGroupDividerDecoration
import com.raldeno.bagslice.decorations.StickyHeaderDecoration
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.BagStickyHeader
import com.raldeno.bagslice.models.BagUIModel
import com.raldeno.bagslice.models.MerchantGroupHeader
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.SummaryUIModel
import com.raldeno.bagslice.models.amountDetailData
import com.raldeno.bagslice.viewmodels.BagStateViewModel
import com.raldeno.bagslice.viewmodels.BagViewModel
import com.raldeno.bagslice.viewmodels.CheckoutResumingViewModel
import com.raldeno.bagslice.viewmodels.SizeSelectShareViewModel
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.pandakit.feedback.FeedbackCollectionViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.recommendation.RecommendPaddingItemDecoration
import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.taskbanner.BannerUiState
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.ui.DoubleBackPressToExit
import com.raldeno.pandakit.ui.view.AmountDetailView
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.frameInfoFrom
import com.raldeno.pandakit.utils.getComposeGeometryRect
import com.raldeno.pandakit.utils.login
import com.raldeno.pandakit.utils.openPDP
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * View-bound state (binding, recyclerView, amountDetail) lives from onCreateView to onDestroyView,
 * while the view models and bagAdapter live as long as the fragment.
 */
class BagFragment : BaseFragment<FragmentBagBinding>(), DoubleBackPressToExit {

    private val args by navArgs<BagFragmentArgs>()

    /**
     * Fixed channel used to look up the claim-result LiveData in observeClaimTaskResult.
     */
    private val gamificationChannel: GamificationChannel = GamificationChannel.SHOPPING_BAG

    internal val taskAndEngagementViewModel by sharedViewModel<TaskAndEngagementViewModel>()

    /**
     * Resolving this reads taskAndEngagementViewModel first, so BagViewModel is built around that
     * model's engagement LiveData for the BAG touch point.
     */
    val vm by sharedViewModel<BagViewModel> {
        parametersOf(taskAndEngagementViewModel.taskAndEngagementLiveDataOf(EngagementBanner.TouchPoint.BAG))
    }

    private val sizeSelectShareViewModel by sharedViewModel<SizeSelectShareViewModel>()

    private val wishlistSharedViewModel by sharedViewModel<WishlistSharedViewModel>()

    internal val promoSharedViewModel by activityViewModel<PromoSharedViewModel>()

    /**
     * Gets the navigation argument items as a list, or null when none were passed; its items event
     * later starts a checkout with them.
     */
    private val resumeCheckoutVm by viewModel<CheckoutResumingViewModel> {
        parametersOf(args.items?.toList())
    }

    internal val feedbackCollectionVm by viewModel<FeedbackCollectionViewModel>(
        parameters = FeedbackCollectionParameters
    )

    internal val bagStateViewModel by viewModel<BagStateViewModel>()

    /**
     * Created on first access, which happens in initViews, and kept for the fragment's lifetime,
     * so it outlives each view. A ProductItem click opens the product page only when productId is
     * non-null, but it always records the item as pending, and onPause later asks vm to scroll to
     * that item. Clicks on other models do nothing.
     */
    val bagAdapter by lazy {
        BagAdapter(
            vm,
            taskAndEngagementViewModel,
            wishlistSharedViewModel,
            promoSharedViewModel.style,
            bagStateViewModel.listState,
            geometryRectState,
            feedbackCollectionVm,
        ).apply {
            setItemClickListener { _, model ->
                when (model) {
                    is ProductItem -> {
                        model.productId?.let { navigator.openPDP(it) }
                        vm.setScrollToPendingItem(true, model)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Scoped to the view lifecycle and created in initViews; every use goes through ?. so calls
     * made while no view exists do nothing.
     */
    private var amountDetail: AmountDetailView? by viewLifecycle()

    /**
     * Set in initViews and nulled in onDestroyView; events that arrive without a view skip their
     * list work because of the null checks.
     */
    internal var recyclerView: RecyclerView? = null

    /**
     * Compose state holding the list's on-screen rect, refreshed after each BagUIModel and read by
     * the adapter.
     */
    internal val geometryRectState = mutableStateOf<Rect?>(null)

    /**
     * getClaimResultLiveData may return null, and in that case nothing is observed.
     */
    private fun observeClaimTaskResult() {
        taskAndEngagementViewModel.getClaimResultLiveData(gamificationChannel)?.eventObserveWithLoading(
            viewLifecycleOwner,
            handleResult = ClaimTaskResultObserver(this, false, this)
        )
    }

    private fun observeEvents() {
        vm.getShippingFeeTip().eventObserveWithLoading(
            viewLifecycleOwner,
            handleResult = ShippingFeeResultObserver(this, false, this)
        )

        // Asks for confirmation before a row is removed: the positive button deletes the item and
        // the negative button moves it to the wishlist. No dialog appears if the fragment has no
        // context.
        vm.getProductItemClick().observe(viewLifecycleOwner, EventObserver { item ->
            context?.let { context ->
                AlertDialog.Builder(
                    context,
                    R.style.AlertDialog
                )
                    .setTitle(
                        localizedString(R.string.bag_bag_delete_confirmation_title)
                    )
                    .setMessage(R.string.bag_bag_delete_confirmation_message)
                    .setPositiveButton(
                        localizedString(R.string.bag_bag_delete_confirmation_delete_option)
                            .boldSpan()
                    ) { _, _ ->
                        vm.deleteItem(item)
                    }
                    .setNegativeButton(
                        localizedString(R.string.bag_bag_delete_confirmation_move_to_wishlist_option)
                            .boldSpan()
                    ) { _, _ ->
                        vm.moveItemToWishList(item)
                    }.show()
                    .setContentDescription()
            }
        })

        vm.getToastMessage().observe(viewLifecycleOwner, EventObserver { content ->
            showToast(
                message = content,
                iconRes = R.drawable.ic_error_alert
            )
        })

        vm.getSizeSelectArgs().observe(
            viewLifecycleOwner,
            EventObserver { bundle ->
                navigator.navigate(R.id.action_bagFragment_to_sizeSelectDialog, args = bundle)
            }
        )

        // Unlike most results here, the checkout and feedback results are observed with
        // stopLoading set to true.
        vm.getCheckoutOrderResult().eventObserveWithLoading(
            viewLifecycleOwner,
            stopLoading = true,
            handleResult = CheckoutOrderResultObserver(this, true, this)
        )

        // Resumed checkout items go straight into a checkout with that item list.
        resumeCheckoutVm.items.observe(viewLifecycleOwner, EventObserver { items ->
            vm.doCheckout(items)
        })

        vm.getFindSimilarResult().eventObserveWithLoading(
            viewLifecycleOwner,
            handleResult = OosListingResultObserver(this, false, this)
        )

        // Only the one changed row is rebound, not the whole list.
        vm.getPositionUpdateEvent().observe(
            viewLifecycleOwner,
            EventObserver {
                bagAdapter.notifyItemChanged(it)
            }
        )

        // The scroll is posted so that it runs after any pending layout of the list.
        vm.getScrollToPositionEvent().observe(
            viewLifecycleOwner,
            EventObserver { position ->
                recyclerView?.let { recyclerView ->
                    recyclerView.post {
                        recyclerView.scrollToPosition(position)
                    }
                }
            }
        )

        feedbackCollectionVm.resultEvents.eventObserveWithLoading(
            viewLifecycleOwner,
            stopLoading = true,
            handleResult = FeedbackSubmitResultObserver(this, true, this)
        )

        feedbackCollectionVm.optionSelectedEvents.observe(
            viewLifecycleOwner,
            EventObserver { (productId, option) ->
                analytics_onFeedbackClick(productId, option)
            }
        )
    }

    /**
     * Rebuilds both bag decorations from the current concat model. If there is no model or no
     * merchant header map, it returns before touching anything, and the old decorations stay.
     */
    private fun resetHeader() {
        recyclerView?.let { rv ->
            val headers = vm.getConcatUIModel().value?.merchantGroupHeader ?: return
            if (rv.itemDecorationCount > 0) {
                // Walks from the last index down to zero, so removing an entry does not shift the
                // indices still to be visited.
                for (i in rv.itemDecorationCount - 1 downTo 0) {
                    if (rv.getItemDecorationAt(i) is StickyHeaderDecoration ||
                        rv.getItemDecorationAt(i) is MerchantGroupDividerDecoration
                    ) {
                        rv.removeItemDecorationAt(i)
                    }
                }
            }
            // The sticky-header map holds the merchant headers, two tag keys mapped to blank
            // headers, and any unavailable-group headers.
            val headers2: MutableMap<String?, BagStickyHeader?> =
                headers.toMutableMap()

            headers2["ITEM_WITH_DIVIDER_TAG"] = MerchantGroupHeader(null, "")
            headers2["ITEM_WITHOUT_HEADER_TAG"] = MerchantGroupHeader(null, "")
            // Add associated unavailable item group headers if any.
            vm.getConcatUIModel().value?.unavailableItemGroupHeader?.toMutableMap()?.let {
                headers2.putAll(it)
            }

            rv.addItemDecoration(
                StickyHeaderDecoration(rv.context, headers2, vm::clearOOSItems)
            )

            // Add a divider decoration between any two adjacent item section blocks.
            val keys = headers.keys.filterNotNull().toMutableSet()
            vm.getConcatUIModel().value?.unavailableItemGroupHeader?.keys?.firstOrNull()
                ?.let {
                    keys.add(it)
                }
            keys.add("ITEM_WITH_DIVIDER_TAG")
            rv.addItemDecoration(
                MerchantGroupDividerDecoration(
                    rv.context,
                    keys.drop(1).toSet()
                )
            )
        }
    }

    /**
     * Wires the LiveData streams that drive loading, list content, summary, promo tips and
     * recommendations.
     */
    private fun observeResult() {
        vm.getReloadingStatus().observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result.isLoading && !binding.flContent.isRefreshing) {
                    if (!isPageLoaderAttached && !vm.isCheckingOut()) {
                        showLoading(false)
                    }
                } else {
                    if (isPageLoaderAttached) {
                        detachPageLoader()
                    } else {
                        dismissLoading(false)
                    }
                }
                // A failed reload with no bag items (null or empty) shows a full retry error that
                // calls reload again. With items already shown, it only ends the refresh spinner
                // and shows a toast.
                if (result is Result.Failure) {
                    Logger.error("Reload bag error", result.exception)
                    if (vm.getBagItems().value.isNullOrEmpty()) {
                        showRetryError(R.id.cl_bag_root) {
                            vm.reload()
                        }
                    } else {
                        binding.flContent.refreshCompleted()
                        showToast(
                            message = result.message,
                            iconRes = R.drawable.ic_error_alert
                        )
                    }
                }
            }
        )

        // Each new model ends the page loader and the refresh spinner. The list rect is then
        // measured again for geometryRectState.
        vm.getConcatUIModel().observe(viewLifecycleOwner) { model ->
            updateBagUi(model)
            detachPageLoader()
            binding.flContent.refreshCompleted()
            binding.rvBag.getComposeGeometryRect {
                geometryRectState.value = it
            }
        }

        vm.getBagOperationStatus().observe(
            viewLifecycleOwner,
            EventObserver {
                // Failures are shown only once loading has finished, so a Failure that still
                // reports isLoading shows no toast.
                if (it.isLoading) {
                    if (!isPageLoaderAttached && !vm.isCheckingOut()) {
                        showLoading(false)
                    }
                } else {
                    dismissLoading(false)
                    if (it is Result.Failure) {
                        showToast(
                            message = it.message,
                            iconRes = R.drawable.ic_error_alert
                        )
                    }
                }
            }
        )

        sizeSelectShareViewModel.shareEvents.observe(
            viewLifecycleOwner,
            EventObserver {
                // The shared size-selection event carries the item in first and the new size in
                // second.
                vm.changeItemSize(it.first, it.second)
            }
        )

        vm.getPromoTip().observe(viewLifecycleOwner) { promoTip ->
            binding.promoTips.apply {
                // The promo area is hidden when there is no tip; its Compose content is replaced
                // only when a tip exists.
                isVisible = promoTip != null
                promoTip?.let {
                    setContent { PromoTipSlot(this@BagFragment, it).PromoTipContent() }
                }
            }
        }

        vm.getRecommendationResult().observe(
            viewLifecycleOwner,
            EventObserver {
                // Loading results are ignored. Success or failure submits the displayed items
                // again, or null while the empty view is visible, which empties the list. After
                // the commit, decorations are rebuilt and the list view is tracked.
                if (it is Result.Success<*> || it is Result.Failure) {
                    bagAdapter.submitList(vm.getDisplayedItems()?.takeUnless { binding.emptyComposeView.isVisible }) {
                        resetHeader()
                        recyclerView?.let { rv ->
                            trackListView(rv)
                        }
                    }
                }
            }
        )

        vm.getNeedRefreshEvent().observe(
            viewLifecycleOwner,
            EventObserver {
                vm.refreshIfNeeded()
            }
        )

        observeClaimTaskResult()

        taskAndEngagementViewModel.getTaskDetailEvent().observe(viewLifecycleOwner, EventObserver {
            // Tracks only the first banner, and nothing when the banner list is empty or unset.
            vm.getBannerLiveData().value?.firstOrNull()?.let {
                trackBannerView(it)
            }
        })

        taskAndEngagementViewModel.getBannerClickEvent().observe(viewLifecycleOwner, EventObserver {
            trackBannerView(it)
        })
    }

    private fun setupSummaryContentDescriptions(summaryBinding: LayoutBagSummaryBinding) {
        summaryBinding.run {
            setupContentDescription(
                btnCheckout to BagContentDescription.BTN_CHECKOUT,
                tvGrandTotal to BagContentDescription.TV_TOTAL_PRICE,
                tvGrandTotalDefaultCurrency to BagContentDescription.TV_TOTAL_PRICE_CNY,
                tvDiscountedPrice to BagContentDescription.TV_DISCOUNTED_DETAIL,
            )
        }

    }

    override fun shouldShowLoadingOnCreate(): Boolean = true

    /**
     * The bottom navigation counts as visible only when the navigator's stack is empty;
     * updateBagUi shows bottomSpace in the opposite case.
     */
    override fun isBottomNavVisible(): Boolean = navigator.getStackEntryCount() == 0

    /**
     * Runs on every model that has the empty state, so empty-bag recommendations are fetched again
     * each time.
     */
    private fun showEmptyView(bagItems: List<BagItemUIModel>) {
        binding.emptyComposeView.setContentWithLocalScrollPosition(containerDimensions) {
            EmptyBagImpressionRoot(bagItems, this)()
        }
        vm.fetchEmptyBagRecommendations()
    }

    private fun updateBagUi(uiModel: BagUIModel) {
        val summary = uiModel.summary
        binding.run {
            // emptyComposeView is set first because groupBagContent's visibility is derived from
            // it on the next lines.
            emptyComposeView.isVisible = uiModel.emptyStatePresent
            if (uiModel.emptyStatePresent) {
                showEmptyView(uiModel.bagItems)
                vm.setHasMoreRecommendation(true)
            }

            groupBagContent.isVisible = !emptyComposeView.isVisible
            bottomSpace.isVisible = !isBottomNavVisible()

            // As with the refresh event, decorations are rebuilt only after the diff is committed.
            // The empty bag's rows are the empty view's; the list holds none of them.
            bagAdapter.submitList(vm.getDisplayedItems()?.takeUnless { uiModel.emptyStatePresent }) {
                resetHeader()
            }

            binding.summary.run {
                tvGrandTotal.text = summary.totalPriceZeroDigits
                tvGrandTotalDefaultCurrency.setTextOrGone(summary.exchangeEstimation)
                chkSelectedAll.isChecked = summary.isSelectedAll
                tvTaxInfo.text = summary.hintText

                // The detail group appears only when totalQuantity is above zero; otherwise the
                // shipping-info icon takes its place.
                groupDetail.isVisible = summary.totalQuantity > 0
                ivShippingInfo.isVisible = !groupDetail.isVisible

                tvDiscountedPrice.setTextOrGone(summary.totalDiscountSummary)

                btnCheckout.isEnabled = summary.isEnableCheckout
            }

            setupSummaryContentDescriptions(binding.summary)

            // With 3 product items the title becomes the localized bag title followed by " (3)";
            // with 0 it is the plain title.
            val itemCount = summary.productItemSize
            setTitle(
                if (itemCount > 0) "${localizedString(R.string.bag_shoppingBag)} ($itemCount)" else localizedString(
                    R.string.bag_shoppingBag
                ))

            // Refreshes the amount-detail pop-up only while it is attached.
            updateAmountDetailWith(summary)
        }
    }

    /**
     * Closes the amount detail before loading the shipping-fee tip, whose result
     * ShippingFeeResultObserver handles.
     */
    internal fun onClickShippingFeeRules() {
        amountDetail?.dismiss(false, true)
        vm.loadShippingFeeTip()
    }

    /**
     * Acts as a toggle. When the view exists but is not attached, it pops the back stack to
     * bagFragment, sizes the pop-up from the summary bar's frames and shows it. Otherwise it
     * dismisses the pop-up, and it does nothing while amountDetail is null.
     */
    private fun showAmountDetail(detailUiState: AmountContentUiState) {
        if (amountDetail?.isAttached() == false) {
            navigator.pop(R.id.bagFragment, false)
            val frame = binding.summary.root
            val (src, tgt) = frameInfoFrom(frame)
            amountDetail?.show(src, tgt, detailUiState)
        } else {
            amountDetail?.dismiss()
        }
    }

    private fun updateSelectAllRow(isAmountDetailVisible: Boolean) {
        binding.summary.run {
            // isInvisible keeps the row's space in the layout, so the summary bar does not change
            // height while the detail is open.
            clSelectedAllContainer.isInvisible = isAmountDetailVisible
            ivPromotionDetailIndicator.rotation = if (isAmountDetailVisible) 180f else 0f
        }
    }

    private fun updateAmountDetailWith(summary: SummaryUIModel) {
        amountDetail?.let { amountDetail ->
            if (amountDetail.isAttached()) {
                amountDetail.updateAmountDetail(summary.amountDetailData {
                    onClickShippingFeeRules()
                })

            }
        }
    }

    /**
     * Sets the title, list, summary controls, pull-to-refresh and amount-detail view. It must run
     * before the observers are registered.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        setTitle(localizedString(R.string.bag_shoppingBag))
        navToolbar?.setTitleContentDes(BagContentDescription.TV_BAG_PAGE_TITLE.value)
        // vm.updateRefreshFlag(true) is called before any observer is registered.
        vm.updateRefreshFlag(true)
        binding.run {
            recyclerView = rvBag.apply {
                adapter = bagAdapter
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                (layoutManager as? GridLayoutManager)?.spanSizeLookup =
                    object : GridLayoutManager.SpanSizeLookup() {
                        // Recommendation widgets take one span and every other row, or a position
                        // outside currentList, takes two.
                        override fun getSpanSize(position: Int): Int =
                            if (bagAdapter.currentList.getOrNull(position) is BagRecommendationWidget) 1 else 2
                    }
                addOnScrollListener(BagFragmentScrollListener(this, this@BagFragment))
                addItemDecoration(
                    RecommendPaddingItemDecoration()
                )
                // Raw touches on the list are forwarded to vm.onTouch.
                addOnItemTouchListener(
                    BagRecyclerOnTouchListener(
                        context,
                        vm::onTouch
                    )
                )
            }
            summary.run {
                chkSelectedAll.setContentDesc(BagContentDescription.CHK_ITEM_ALL.value)
                chkSelectedAll.setOnClickListener {
                    vm.toggleSelectAll()
                }
                chkSelectedAll.increaseTouchArea(dimen(R.dimen.spacing_S))
                // With items counted in the summary, this opens the amount detail and tracks the
                // click. With no summary or zero quantity, it loads the shipping-fee tip instead.
                clDetailContainer.setOnClickListener {
                    val summary = vm.getConcatUIModel().value?.summary
                    if (summary != null && summary.totalQuantity > 0) {
                        showAmountDetail(summary.amountDetailData {
                            onClickShippingFeeRules()
                        })
                        trackAmountDetailClick()
                    } else {
                        vm.loadShippingFeeTip()
                    }
                }
                btnCheckout.setOnClickListener {
                    // Checkout needs a logged-in user with a non-blank username; otherwise it
                    // opens login.
                    if (!accountRepo.user?.username.isNullOrBlank()) {
                        vm.doCheckout()
                    } else {
                        navigator.login(true)
                    }
                }
            }

            flContent.refreshListener = (object : RefreshControl.OnRefreshListener {
                override fun onRefresh() {
                    vm.reload()
                }
            })
            // The select-all row is hidden while the pop-up shows and restored when it closes.
            amountDetail = AmountDetailView(requireContext()).apply {
                eventListener = object : AmountDetailView.EventListener {
                    override fun onAmountDetailShow(detailView: AmountDetailView) {
                        updateSelectAllRow(true)
                    }

                    override fun onAmountDetailDismiss(detailView: AmountDetailView) {
                        updateSelectAllRow(false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before delegating to the base class.
        binding = FragmentBagBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeResult()
        observeEvents()
    }

    /**
     * bagAdapter lives as long as the fragment, so the old view's link to it is removed.
     * recyclerView is nulled so later events skip list work.
     */
    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Closes the pop-up without animation, scrolls to the item recorded by a product click and
     * resets the feedback state before the screen pauses.
     */
    override fun onPause() {
        amountDetail?.dismiss(animate = false)
        vm.scrollToPendingItem()
        feedbackCollectionVm.resetState()
        super.onPause()
    }

    /**
     * Clears the find-similar flag and tracks the list view again each time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        vm.setFindingSimilar(false)
        recyclerView?.let { rv ->
            trackListView(rv)
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  Analytics hooks: the bodies are woven in by BagViewAspect.
    ///////////////////////////////////////////////////////////////////////////

    private fun trackAmountDetailClick() {}

    private fun trackBannerView(action: BannerUiState) {}

    private fun analytics_onFeedbackClick(productId: String, option: Feedback.QuestionSheet.Question.Option?) {}

    /**
     * Called from onResume and after recommendation results are committed to the list.
     */
    internal fun trackListView(rv: RecyclerView) {}
}
