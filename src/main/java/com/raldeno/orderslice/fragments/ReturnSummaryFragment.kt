/*
 * Drives the return-summary screen: it renders a Compose view from UI states built off the view
 * model and routes the view's clicks to the explanation, address-preload or pickup-date flows. The
 * view model's result event then either sends the user to pickup schedule selection or shows a
 * completion state, waits one second and presents the confirmation screen. Data from screens
 * further along the back stack comes back through two back-stack observers that update the pickup
 * schedule and the pickup address. Both system back and navigate-back cancel any address preload
 * still running before leaving.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.setupBackStackEntryObserver
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.ReturnExplanationType
import com.raldeno.orderslice.models.ReturnSummaryItemUiState
import com.raldeno.orderslice.ui.ReturnSummaryView
import com.raldeno.orderslice.ui.buildItemUiStates
import com.raldeno.orderslice.viewmodels.PickupScheduleSelectionParameter
import com.raldeno.orderslice.viewmodels.ReturnExplanationParameter
import com.raldeno.orderslice.viewmodels.ReturnSummaryViewModel
import com.raldeno.pandakit.events.cancelAddressPreload
import com.raldeno.pandakit.events.onAddressPreload
import com.raldeno.pandakit.navigations.AddressParameter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReturnSummaryFragment : BaseComposeFragment() {
    /**
     * The navigation parameter is passed to the view model when it is first accessed; because both
     * properties are lazy delegates, reading navArgs here works even though it is declared below.
     */
    private val viewModel: ReturnSummaryViewModel by viewModel {
        parametersOf(navArgs.parameter)
    }

    private val navArgs: ReturnSummaryFragmentArgs by navArgs()

    private fun onClickReturnStandard() {
        val explanation = ReturnExplanationParameter(ReturnExplanationType.RETURN_STANDARD, null, false)
        // The explanation is serialized to JSON with the shared moshi instance because the
        // explanation screen's arguments take it as a string; the screen is presented modally.
        val json = moshi.adapter(ReturnExplanationParameter::class.java).toJson(explanation)
        navigator.navigate(
            resId = R.id.returnExplanationFragment,
            mode = NavMode.PRESENT,
            args = ReturnExplanationFragmentArgs(json).toBundle()
        )
    }

    private fun onClickShippingInfo(type: ReturnSummaryItemUiState.ShippingInfo.Type) {
        // Ignore clicks while an address preload is in progress
        if (viewModel.isSubmitting) return
        // Only ADDRESS and PICKUP_DATE do anything; every other type falls into the empty else
        // branch.
        when (type) {
            ReturnSummaryItemUiState.ShippingInfo.Type.ADDRESS -> {
                // Set before the preload starts so repeated taps return early at the guard above
                // until the callback clears it.
                viewModel.submitting = true
                val parameter = AddressParameter(
                    sourceType = AddressParameter.SourceType.RETURN_PICKUP,
                    title = localizedString(R.string.order_address_list_title_pickup),
                    sourceResId = R.id.returnSummaryFragment,
                    country = viewModel.pickupAddress.value?.country
                )
                // The callback clears the submitting flag on every outcome, so a failed preload
                // does not leave the shipping-info rows blocked; only a Failure shows a warning
                // toast.
                onAddressPreload(parameter) { result ->
                    viewModel.submitting = false
                    if (result is Result.Failure) {
                        showToast(
                            message = result.message,
                            iconRes = R.drawable.ic_warning
                        )
                    }
                }
            }

            ReturnSummaryItemUiState.ShippingInfo.Type.PICKUP_DATE -> viewModel.publishResult()
            else -> {}
        }
    }

    override fun onSystemBack() {
        // Cancelled before the base back handling so a pending preload does not carry on after
        // this screen is left.
        cancelAddressPreload()
        super.onSystemBack()
    }

    private fun onOrderReturnCreated(result: Pair<Boolean, OrderReturn>) {
        // The Boolean selects the route: for example (true, orderReturn) opens schedule selection
        // with that return's id, maximum pickup date and the current schedule as JSON, while
        // (false, orderReturn) takes the success-and-confirm path.
        val (needScheduledPickupSelection, orderReturn) = result
        if (needScheduledPickupSelection) {
            val parameter = PickupScheduleSelectionParameter(
                returnId = orderReturn.id,
                maximumDateForPickup = orderReturn.maximumDateForPickup,
                selectedTimeSlotRaw = moshi.adapter(OrderReturn.PickupSchedule::class.java)
                    .toJson(viewModel.pickupSchedule.value),
                orderLiveChatCardInfo = viewModel.parameter.orderLiveChatCardInfo
            )
            navigator.navigate(
                resId = R.id.pickupScheduleSelectionFragment,
                args = PickupScheduleSelectionFragmentArgs(parameter).toBundle()
            )
        } else {
            // Switches the loading overlay to a completion message and success icon instead of
            // dismissing it straight away.
            updateLoading(
                false,
                localizedString(R.string.pandakit_submit_page_toast_complete),
                drawable(R.drawable.ic_loading_success)
            )
            // Launched in the view lifecycle scope, so the delay and the navigation are cancelled
            // if the view is destroyed before the second passes.
            viewLifecycleOwner.lifecycleScope.launch {
                // Keep the completion state visible briefly before moving on
                delay(SUCCESS_TOAST_DELAY_TIME)
                dismissLoading(false)
                navigator.navigate(
                    resId = R.id.returnConfirmationFragment,
                    mode = NavMode.PRESENT,
                    args = ReturnConfirmationFragmentArgs(
                        parameter = viewModel.buildConfirmationParameter(orderReturn)
                    ).toBundle()
                )
            }
        }
    }

    private fun setupObserver() {
        // Loading shows the overlay with its message, Failure dismisses it and shows a warning
        // toast, and Success hands the pair to onOrderReturnCreated.
        viewModel.resultEvent.observe(
            viewLifecycleOwner,
            EventObserver<Result<Pair<Boolean, OrderReturn>>> { result ->
                when (result) {
                    is Result.Success -> {
                        onOrderReturnCreated(result.value)
                    }

                    is Result.Failure -> {
                        dismissLoading(false)
                        showToast(
                            message = result.message,
                            iconRes = R.drawable.ic_warning
                        )
                    }

                    is Result.Loading -> {
                        showLoading(false, result.message)
                    }
                }
            }
        )
    }

    override fun onNavigateBack() {
        cancelAddressPreload()
        super.onNavigateBack()
    }

    override fun setupViews() {
        setTitle(localizedString(R.string.order_return_process_select_item_page_title))
        setContent {
            ReturnSummaryView(
                itemUiStates = buildItemUiStates(viewModel),
                onTypeSelected = ::onClickShippingInfo,
                onDefaultClick = ::onClickReturnStandard,
                onDefaultAction = {
                    viewModel.submitOrderReturn {
                        // The value handed back by submitOrderReturn is passed through
                        // localizedString before it is shown as a toast.
                        showToast(localizedString(it))
                    }
                }
            )
        }
        // The key must match the one the schedule selection screen writes its result under,
        // otherwise applyPickupSchedule is never called.
        setupBackStackEntryObserver(
            onData = viewModel::applyPickupSchedule,
            key = "ON_PICKUP_SCHEDULE_SELECTED"
        )
        // Uses the default key; a null Address is ignored, so the current pickup address is kept
        // when nothing is picked.
        setupBackStackEntryObserver<Address?>({
            it?.let { viewModel.pickupAddress.value = it }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after super.onViewCreated so that viewLifecycleOwner exists when the observer
        // is attached.
        setupObserver()
    }
}

/**
 * Milliseconds: 1000 keeps the completion state on screen for one second before the confirmation
 * screen opens.
 */
private const val SUCCESS_TOAST_DELAY_TIME = 1000L
