/*
 * Shows a Compose screen for choosing a pickup time for an order return, backed by a view model
 * built from the navigation argument. When a schedule is picked, it is serialized to JSON with
 * Moshi and sent back under ON_PICKUP_SCHEDULE_SELECTED, and then the screen is popped. Events
 * from the view model drive the loading indicator and a warning toast.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.R
import com.raldeno.orderslice.ui.PickupScheduleSelectionView
import com.raldeno.orderslice.viewmodels.PickupScheduleSelectionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PickupScheduleSelectionFragment : BaseComposeFragment() {

    /**
     * Read lazily from the fragment's arguments through PickupScheduleSelectionFragmentArgs, so
     * the first access throws if "parameter" is absent or null.
     */
    private val args by navArgs<PickupScheduleSelectionFragmentArgs>()

    /**
     * Koin creates the view model on first access and passes args.parameter to it, so the
     * arguments must already be attached to the fragment.
     */
    private val viewModel by viewModel<PickupScheduleSelectionViewModel> {
        parametersOf(args.parameter)
    }

    override fun setupViews() {
        setTitle(localizedString(R.string.order_return_process_pickup_time_page_title))

        setContent {
            PickupScheduleSelectionView(
                selectionUiState = viewModel.uiState,
                onSelect = {
                    sendData(value = moshi.adapter(OrderReturn.PickupSchedule::class.java).toJson(it), key = ON_PICKUP_SCHEDULE_SELECTED)
                    navigator.pop()
                },
                onRefresh = viewModel::loadTimeSlots,
                onContactLiveCS = viewModel::contactSupport
            )
        }

        // Tied to viewLifecycleOwner, so observation stops when this fragment's view is destroyed.
        viewModel.event.observe(viewLifecycleOwner, EventObserver {
            // Any event that is not Loading hides the indicator, Success included; a Failure hides
            // it and then also shows its message as a toast.
            if (it is Result.Loading) {
                showLoading(isFullScreen = false, msg = it.message)
            } else {
                dismissLoading(false)
            }
            if (it is Result.Failure) {
                showToast(message = it.message, iconRes = R.drawable.ic_warning)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BaseComposeFragment.onViewCreated runs setupViews, which observes through
        // viewLifecycleOwner, only available from onViewCreated on.
    }
}
