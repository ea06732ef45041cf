/*
 * Shows an order's details in a RecyclerView and turns the ViewModel's LiveData streams into
 * navigation, toasts and loading indicators. The ViewModel is built from the params JSON in the
 * navigation arguments, which moshi decodes into an OrderDetailParameter. onCreateView inflates
 * the binding and connects each adapter callback to a ViewModel method or a local handler.
 * onViewCreated then attaches every observer before calling loadDataOnce. Results sent back from
 * pages opened here arrive under back-stack keys and lead to reloads or follow-up actions, and
 * leaving the page can first show a PID prompt.
 */
package com.raldeno.orderslice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.showToast
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.orderslice.adapters.OrderDetailAdapter
import com.raldeno.orderslice.adapters.ReturnInfoUiState
import com.raldeno.orderslice.databinding.FragmentOrderDetailBinding
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.DisplayType
import com.raldeno.orderslice.models.OrderNpsParameter
import com.raldeno.orderslice.models.ReturnExplanationType
import com.raldeno.orderslice.viewmodels.ContestReturnParameter
import com.raldeno.orderslice.viewmodels.OrderDetailViewModel
import com.raldeno.orderslice.viewmodels.ReturnExplanationParameter
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionPage
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionParameter
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.navigations.OrderDetailParameter
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.view.PidEntryView
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.addTextToClipBoard
import com.raldeno.pandakit.utils.leaveAppThenGo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Holds the key under which the comment page reports success; observeResult registers the same
 * literal string, not this constant.
 */
const val ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS = "ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS"

/**
 * Implements PidEntryView.ActionListener so the adapter's PID entry rows report taps through
 * onAction.
 */
class OrderDetailFragment : BaseFragment<FragmentOrderDetailBinding>(), PidEntryView.ActionListener {

    /**
     * Koin passes the decoded parameter into the ViewModel when vm is first accessed. That access
     * reads the navigation arguments, so vm should only be used once the fragment has its
     * arguments.
     */
    val vm: OrderDetailViewModel by viewModel { parametersOf(parameter) }

    /**
     * Created once per fragment instance, so it outlives each view and is attached again to every
     * new RecyclerView in onCreateView.
     */
    val adapter: OrderDetailAdapter by lazy { OrderDetailAdapter() }

    private val args: OrderDetailFragmentArgs by navArgs()

    /**
     * Nullable because moshi's fromJson can return null, and that null is passed to the ViewModel
     * unchanged.
     */
    private val parameter: OrderDetailParameter? by lazy {
        moshi.adapter(OrderDetailParameter::class.java).fromJson(args.params)
    }

    /**
     * Built lazily, so the throttle wrapper is created once, on the first tap, using the
     * ViewModel's coroutine scope. A HowToReturn state passes its returnId and SF flag. Every
     * other state opens the standard explanation with no id and isSf set to false.
     */
    private val onReturnCardClick: ((ReturnInfoUiState) -> Unit) by lazy {
        throttle(0L, vm.viewModelScope, 300L) { state: ReturnInfoUiState ->
            val (type, orderId, isSf) = when (state) {
                is ReturnInfoUiState.HowToReturn -> Triple(ReturnExplanationType.HOW_TO_RETURN, state.returnId, state.isSF)
                else -> Triple(ReturnExplanationType.RETURN_STANDARD, null, false)
            }
            // Presents the explanation page, with its parameter serialized to JSON the same way
            // this page receives its own params.
            navigator.navigate(
                resId = R.id.returnExplanationFragment,
                mode = NavMode.PRESENT,
                args = ReturnExplanationFragmentArgs(
                    moshi.adapter(ReturnExplanationParameter::class.java)
                        .toJson(ReturnExplanationParameter(type, orderId, isSf))
                ).toBundle()
            )
        }
    }

    /**
     * System back and toolbar back (onNavigateBack) both go through onBack, so the PID prompt
     * check covers both.
     */
    override fun onSystemBack() = onBack()

    /**
     * Performs the actual exit, reached either directly or from the prompt's negative button. It
     * first posts a PidPreloadEvent that cancels PID preloading and then runs the base system-back
     * handling.
     */
    private fun back() {
        EventBus.post(PidPreloadEvent::class) { event -> event.cancelPidPreload() }
        super.onSystemBack()
    }

    /**
     * Runs from onViewCreated with viewLifecycleOwner, so observers are dropped with each view and
     * added again for the next one. For most streams, a Loading result shows the loading indicator
     * with its message and any other result hides it. Only orderDetailUiState uses a plain
     * Observer, so a recreated view receives its latest list again.
     */
    private fun observeResult() = with(vm) {
        // Reacts only when the emitted value is a valid adapter index. With 5 rows, 4 redraws the
        // list, while 5 or -1 is ignored. Even a valid index redraws the whole list, not just that
        // row.
        subscriptionStateLiveData.observe(
            viewLifecycleOwner, EventObserver { version: Int ->
                if (version in adapter.currentList.indices) {
                    adapter.notifyDataSetChanged()
                }
            }
        )
        // A failure shows a toast only when its message is not blank.
        returnRefreshResult.observe(
            viewLifecycleOwner, EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Failure -> if (result.message.isNotBlank()) requireContext().showToast(result.message)
                    else -> {
                        // no-op
                    }
                }
            }
        )
        // Here, PID request results only drive the loading indicator.
        pidNetworkResult.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
            }
        )
        // A successful feedback load opens the NPS page with no option chosen. A null Feedback
        // opens nothing, because navigateToNps skips it.
        feedbackResult.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> navigateToNps(result.value to null)
                    is Result.Failure -> showToast(result.message)
                    else -> {
                        // no-op
                    }
                }
            }
        )
        // With courier pickup support, a non-contest item opens the return item selection entrance
        // for that merchant order, and a contest item does nothing here. Without pickup support,
        // the user leaves the app for the returns and refunds web page. A null info does nothing.
        itemReturnOptionResult.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> {
                        result.value?.let { info ->
                            if (info.isCourierPickupOptionSupported) {
                                if (!info.isContest) {
                                    navigator.navigate(
                                        resId = R.id.returnItemSelectionFragment,
                                        args = ReturnItemSelectionFragmentArgs(
                                            ReturnItemSelectionParameter(
                                                page = ReturnItemSelectionPage.ENTRANCE,
                                                orderId = vm.orderId,
                                                merchantOrderId = info.merchantOrderId,
                                                merchantCountryId = info.merchantCountryId,
                                                merchantCountryName = info.merchantCountryName,
                                                address = vm.order?.shippingAddress,
                                                items = vm.getReturnItems(
                                                    merchantOrderId = info.merchantOrderId,
                                                    itemId = info.itemId
                                                ),
                                                orderLiveChatCardInfo = vm.getLiveChatCardInfo()
                                            )
                                        ).toBundle()
                                    )
                                }
                            } else {
                                requireContext().leaveAppThenGo(WebUriUtil.returnsAndRefundsUri)
                            }
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        )
        // Presents the contest return page with the emitted value converted by
        // ContestReturnParameter.toInternalParameter.
        vm.returnConfirm.observe(
            viewLifecycleOwner,
            EventObserver {
                navigator.navigate(
                    resId = R.id.contestReturnFragment,
                    mode = NavMode.PRESENT,
                    args = ContestReturnFragmentArgs(ContestReturnParameter.toInternalParameter(it)).toBundle()
                )
            }
        )
        // Success replaces the list through submitList. Failure shows a retry error in
        // R.id.container whose action calls loadData again.
        orderDetailUiState.observe(
            viewLifecycleOwner,
            Observer { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> adapter.submitList(result.value)
                    is Result.Failure -> showRetryError(containerViewId = R.id.container) {
                        vm.loadData()
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        )
        // Copies the reference list into an array and passes it, together with the order id, to
        // the return reference page.
        returnReferenceResult.observe(
            viewLifecycleOwner, EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Success -> {
                        OrderReturnReferenceFragmentArgs(
                            result.value.toTypedArray(),
                            vm.orderId
                        ).let { arg ->
                            navigator.navigate(resId = R.id.orderReturnReferenceFragment, args = arg.toBundle())
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        )
        // Covers toggling of order-update subscriptions; failures show a toast only when they
        // carry a message.
        updateSubscriptionResult.observe(
            viewLifecycleOwner, EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(false, result.message)
                } else {
                    dismissLoading(false)
                }
                when (result) {
                    is Result.Failure -> if (result.message.isNotBlank()) showToast(result.message)
                    else -> {
                        // no-op
                    }
                }
            }
        )

        // Opens the comment page with a brief view of the tapped item and its existing comments.
        popCommentItem.observe(viewLifecycleOwner, EventObserver {
            navigator.navigate(
                pageName = getPageName(R.string.page_order_comment),
                parameter = CommentModel(
                    orderId = vm.orderId,
                    status = CommentModel.ViewStatus.BRIEF,
                    comments = it.comment,
                    itemBrief = CommentModel.OrderItemBrief.fromOrderItem(it),
                )
            )
        })

        // Posts the scroll to the RecyclerView's queue, so it runs after work already queued, such
        // as laying out a just-submitted list.
        scrollToItemPosition.observe(viewLifecycleOwner, EventObserver { position: Int ->
            val recyclerView = binding.recyclerView
            recyclerView.post {
                recyclerView.scrollToPosition(position)
            }
        })

        // Routes results that pages opened from here set under these keys. A non-null return id
        // downloads its reference, closing the return confirmation reloads all data, and
        // confirming a contest return resets the item return option.
        setupBackStackEntryObserver(vm::onCreateOrderItemCommentsSuccess, "ON_CREATE_ORDER_ITEM_COMMENT_SUCCESS")
        setupBackStackEntryObserver<String>({ it?.let(vm::downloadReturnReference) }, "OPEN_RETURN_REFERENCE")
        setupBackStackEntryObserver(vm::refreshFeedback, "NPS_DISMISS")
        setupBackStackEntryObserver<Any>({ vm.loadData() }, "ON_CLOSE_RETURN_CONFIRMATION_PAGE")
        setupBackStackEntryObserver<Any>({ vm.resetItemReturnOption() }, "ON_CONFIRM_CONTEST_RETURN")
    }

    /**
     * If the ViewModel supplies a PID prompt, the prompt is shown instead of leaving, and its
     * negative button exits and dismisses it. With no prompt, the page exits at once. The elvis
     * also runs back() if showSafely() returns null.
     */
    private fun onBack() {
        vm.createPidPrompt()?.apply {
            negativeClickListener = View.OnClickListener { back().also { dismissAllowingStateLoss() } }
        }?.showSafely() ?: back()
    }

    /**
     * Does nothing when the Feedback is null; the option, null or not, is passed through
     * unchanged.
     */
    private fun navigateToNps(params: Pair<Feedback?, Feedback.QuestionSheet.Question.Option?>) {
        params.first?.let {
            navigator.navigate(
                pageName = getPageName(R.string.page_order_nps),
                parameter = OrderNpsParameter(it, params.second)
            )
        }
    }

    /**
     * Delivery method cards act only when they have a returnId. Another carrier downloads the
     * return reference; otherwise a missing carrier refreshes the return, and with neither flag
     * nothing happens. isOtherCarrier is checked first, so it wins when both flags are set.
     */
    private fun onReturnInfoClick(uiState: ReturnInfoUiState) {
        when (uiState) {
            is ReturnInfoUiState.DeliveryMethod -> {
                if(uiState.returnId != null) {
                    if(uiState.isOtherCarrier) {
                        vm.downloadReturnReference(uiState.returnId)
                    } else if(uiState.carrierMissing) {
                        vm.refreshOrderReturn(uiState.returnId)
                    }
                }
            }
            else -> onReturnCardClick(uiState)
        }
    }

    /**
     * Only the NPS score bar opens the NPS page, using the ViewModel's order feedback and the
     * tapped option. Other display types are ignored.
     */
    private fun onQuestionOptionClick(type: DisplayType, questionOption: Feedback.QuestionSheet.Question.Option?) {
        if (type == DisplayType.NPS_SCORE_BAR) {
            navigateToNps(vm.orderFeedback to questionOption)
        }
    }


    override fun isBottomNavVisible() = false

    override fun onNavigateBack() = onBack()

    /**
     * Passes only the request code to the ViewModel. The result code and data are ignored, so
     * cancelled results trigger the update too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        vm.updateSubscriptionAfterNotification(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Assigns binding, attaches the shared adapter and wires its callbacks, then returns the base
     * class's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOrderDetailBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = adapter
        // Only items whose itemView tag is the string "ITEM_WITH_DIVIDER_TAG" are drawn by this
        // decoration.
        binding.recyclerView.addItemDecoration(
            LinearPaddingItemDecoration(
                padding = dimen(R.dimen.spacing_XS_PLUS),
                dividerColor = colorInt(R.color.fill6),
                shouldDrawForVH = { it.itemView.tag in setOf("ITEM_WITH_DIVIDER_TAG") }
            )
        )
        binding.root.setContentDesc(OrderContentDescription.PAGE_ORDER_DETAIL.value)
        adapter.also {

            it.returnReferencesClickListener = vm::downloadReturnReference

            it.returnClickListener = vm::checkItemCourierPickupOption

            it.pidActionListener = this

            it.switchListener = vm::updateSubscriptionOfOrderUpdates

            // The clipboard helper reports back a string resource id, which is shown as a
            // localized toast.
            it.copyListener = { orderId ->
                requireContext().addTextToClipBoard(orderId) { resId ->
                    showToast(localizedString(resId))
                }
            }

            it.onReturnInfoClick = ::onReturnInfoClick

            it.npsActionListener = ::onQuestionOptionClick

            it.returnNpsClickListener = vm::onClickReturnNps
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Observers are attached before loadDataOnce starts loading, so this view receives the load's
     * results.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the toolbar title's content description together with the title.
        setTitle(localizedString(R.string.order_order_detail_title_navbar).also {
            navToolbar?.setTitleContentDes(OrderContentDescription.TV_ODP_TITLE.value)
        })
        observeResult()
        vm.loadDataOnce()
    }

    /**
     * Ignores actions from PID entries of any other source. Edit-or-add opens the PID form when
     * the ViewModel already has a PID model, passing the checkout order id converted with toInt.
     * Otherwise it runs handlePidLogic, which also runs if navigate returns null.
     */
    override fun onAction(type: PidEntryView.ActionType, source: PidSourceType) {
        if (source == PidSourceType.ORDER_DETAIL) {
            when (type) {
                PidEntryView.ActionType.EDIT_OR_ADD_PID -> {
                    vm.currentPidDataModel?.let {
                        navigator.navigate(
                            pageName = getPageName(R.string.page_pid_form),
                            parameter = PidFormParameter(source, it, vm.order?.checkoutOrderId?.toInt())
                        )
                    } ?: vm.handlePidLogic()
                }
                // Changing the PID always runs handlePidLogic, whether or not a PID model exists.
                PidEntryView.ActionType.CHANGE_PID -> {
                    vm.handlePidLogic()
                }
                else -> {
                    // no-op
                }
            }
        }
    }

}
