/*
 * Drives the order confirmation screen. Data loading starts in onCreate. Once the view exists, and
 * only if the view model reports eligibility, the toolbar and list adapter are wired up and the
 * view model's LiveData streams are observed through EventObserver. Those streams feed the adapter
 * (whole item lists, or refreshes of one item by index), loading indicators, toasts and a coupon
 * snackbar. The adapter's callbacks and onAction send user actions back to the view model or the
 * navigator. The notice bar marquee starts on resume and stops on pause, and its scroll position
 * is kept in scrollOffset through the offset property.
 */
package com.raldeno.checkoutslice.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.SnackBar
import com.raldeno.appkit.utils.showToast
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.databinding.FragmentOrderConfirmationBinding
import com.raldeno.checkoutslice.fragments.base.CheckoutBaseFragment
import com.raldeno.checkoutslice.viewmodels.OrderConfirmationViewModel
import com.raldeno.pandakit.adapters.NoticeBarAdapter
import com.raldeno.pandakit.events.PidPreloadEvent
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.PidFormParameter
import com.raldeno.pandakit.navigations.PidSourceType
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.view.NoticeBar
import com.raldeno.pandakit.ui.view.PidEntryView
import com.raldeno.pandakit.utils.addTextToClipBoard
import com.raldeno.pandakit.utils.popToRootAndGoto
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderConfirmationFragment : CheckoutBaseFragment<FragmentOrderConfirmationBinding>(), PidEntryView.ActionListener, NoticeBarAdapter {

    /**
     * Provided by Koin and scoped to this fragment, so the same view model outlives view
     * recreation.
     */
    val viewModel: OrderConfirmationViewModel by viewModel()
    /**
     * Created once per fragment instance and reused by every view, because setupViews attaches
     * this same adapter to each new RecyclerView.
     */
    val adapter: OrderConfirmationAdapter by lazy { OrderConfirmationAdapter() }
    /**
     * Backing store for the NoticeBarAdapter offset. It starts at 0 and lives in the fragment, so
     * the marquee position survives pause and resume.
     */
    private var scrollOffset = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here rather than in onViewCreated, so loading runs once per fragment instance
        // instead of on every view recreation. Results arrive later through the LiveData observed
        // in observeLiveData.
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOrderConfirmationBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the marquee with the view model's current notice content; later content updates
        // come through the noticeContentResult observer.
        startMarqueeIfNeeded(viewModel.noticeContent)
    }

    override fun onPause() {
        super.onPause()
        stopMarqueeIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without the checkout order it confirms, the page pops to the start destination, and no
        // views or observers are set up for this view.
        if (viewModel.isPidEligible()) {
            setupViews()
            observeLiveData()
        } else {
            navigator.popToStartDestination()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code is forwarded; resultCode and data are not used.
        viewModel.updateSubscriptionAfterNotificationRequest(requestCode)
    }

    /**
     * The base overlay is turned off; loading is shown instead by the showLoading calls in
     * observeLiveData.
     */
    override fun isLoadingOverlayEnabled() = false

    fun selectItem(index: Int) {
        // Out-of-range indexes are ignored. With 3 items, indexes 0 to 2 refresh, while -1 or 3 do
        // nothing.
        if (index >= 0 && index < adapter.currentList.size) {
            adapter.refreshItem(index)
        }
    }

    fun observeLiveData() = viewModel.run {
        noticeContentResult.observe(viewLifecycleOwner, EventObserver(::startMarqueeIfNeeded))

        dataItemsLiveData.observe(viewLifecycleOwner, EventObserver { orderConfirmItems ->
            adapter.submitItems(orderConfirmItems)
        })

        subscriptionStateLiveData.observe(viewLifecycleOwner, EventObserver { index ->
            selectItem(index)
        })

        // A Loading result shows the inline loader with its message, and every other result
        // dismisses it. A Failure with a blank message dismisses the loader without a toast.
        pidNetworkResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(isFullScreen = false, msg = result.message)
            } else {
                dismissLoading(isFullScreen = false)
            }

            if (result is Result.Failure && result.message.isNotBlank()) {
                requireContext().showToast(result.message)
            }
        })

        resultLiveData.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(isFullScreen = false, msg = result.message)
            } else {
                dismissLoading(isFullScreen = false)
            }

            if (result is Result.Failure && result.message.isNotBlank()) {
                showToast(result.message)
            }
        })

        rebateIndexLiveData.observe(viewLifecycleOwner, EventObserver { index ->
            selectItem(index)
        })

        // Uses the full-screen loader. On Success the value becomes the snackbar text; on Failure
        // the message is toasted even if it is blank.
        toast.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(isFullScreen = true, msg = result.message)
            } else {
                dismissLoading(isFullScreen = true)
            }

            if (result is Result.Success) {
                onClaimRewardSuccess(result.value)
            } else if (result is Result.Failure) {
                showToast(result.message)
            }
        })

        // The event payload is ignored; every emission opens the coupon center.
        rewardSnackbar.observe(viewLifecycleOwner, EventObserver {
            navigator.navigate(getPageName(R.string.page_coupon_center))
        })
    }

    /**
     * The snackbar's call-to-action leads to the same coupon center page as the rewardSnackbar
     * stream.
     */
    fun onClaimRewardSuccess(message: String) {
        showSnackBar(
            snackConfigs = SnackBar.SnackConfigs(
                content = message,
                iconDrawableRes = R.drawable.ic_tick_circle,
                positiveBtnRes = R.string.pandakit_ocp_odp_coupon_reward_snackbar_cta,
                positiveClickListener = {
                    navigator.navigate(getPageName(R.string.page_coupon_center))
                }
            )
        )
    }

    fun setupViews() {
        navToolbar?.apply {
            // On back, the fragment is marked as navigated back, any PID preload is cancelled
            // through EventBus, and then the stack pops up to checkoutFragment, in that order.
            val navHomeItem = NavToolbar.NavItem(
                iconDrawable = drawable(R.drawable.ic_back),
                contentDescription = ContentDescription.NAV_BACK.lowerName,
                onClickListener = {
                    setNavigatedBack(true)
                    EventBus.post(PidPreloadEvent::class) { it.cancelPidPreload() }
                    navigator.popAllUpTo(R.id.checkoutFragment)
                },
                layoutMarginStartRes = R.dimen.spacing_S,
            )
            leadingNavItems = listOf(navHomeItem)
        }

        setTitle(localizedString(R.string.checkout_orderConfirmation))
        navToolbar?.setTitleContentDes(CheckoutContentDescription.TV_OCP_TITLE.value)
        binding.recyclerView.adapter = adapter
        // Registers this fragment so that entry view actions from list items reach onAction.
        adapter.actionListener = this
        adapter.contactUsCallback = {
            trackExit()
        }
        // Toggle and rebate clicks go straight to the view model through method references.
        adapter.updateToggleCallback = viewModel::updateSubscriptionOfOrderUpdates
        adapter.shoppingRebateCallback = viewModel::handleShoppingRebateClick
        // Copies the order id to the clipboard; the helper supplies the string resource id for the
        // confirmation toast.
        adapter.stringCallback = { orderId ->
            requireContext().addTextToClipBoard(orderId) { stringId ->
                showToast(localizedString(stringId))
            }
        }
    }

    override val noticeBar: NoticeBar get() = binding.nbNoticeBar

    override var offset: Float
        get() = scrollOffset
        set(offset) {
            scrollOffset = offset
        }

    override fun onAction(type: PidEntryView.ActionType, source: PidSourceType) {
        // Only actions raised from the order-confirm source are handled; all others are dropped.
        if (source != PidSourceType.ORDER_CONFIRM) return

        when (type) {
            PidEntryView.ActionType.EDIT_OR_ADD_PID -> {
                // When PID data exists, the form opens prefilled. The checkout id is parsed to
                // Int, so a missing or non-numeric id such as "abc" is passed as null. Without PID
                // data, the view model's PID logic runs instead.
                viewModel.pidDataModel?.let { data ->
                    navigator.navigate(
                        pageName = getPageName(R.string.page_pid_form),
                        parameter = PidFormParameter(
                            sourceType = source,
                            pidDataModel = data,
                            checkoutOrderId = viewModel.checkoutOrder?.checkoutId?.toIntOrNull()
                        )
                    )
                } ?: run {
                    viewModel.handlePidLogic()
                }
            }

            PidEntryView.ActionType.CHANGE_PID -> viewModel.handlePidLogic()
            PidEntryView.ActionType.CONTINUE_BUY -> {
                // The view is tracked before the stack is cleared, and then home is opened from
                // the root.
                trackView()
                Navigator.current.popToRootAndGoto(NavItemName.HOME)
            }
            else -> {}
        }
    }

    override fun onSystemBack() {
        // System back press is ignored on this page
    }

    // Tracked by OrderConfirmationFragmentAspect
    fun trackView() {}

    // Tracked by OrderConfirmationFragmentAspect
    fun trackExit() {}
}
