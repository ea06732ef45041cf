/*
 * Shows the return confirmation screen through Compose, with a view model built from the
 * navigation argument. Explain and contact clicks go to the view model. The view model's download
 * result toggles a loading indicator and, on success, opens the return reference screen with the
 * file paths and order id. Close and submit both signal the order detail destination and pop to
 * item selection, while system back does nothing.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseComposeFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.orderslice.R
import com.raldeno.orderslice.ui.ReturnConfirmationView
import com.raldeno.orderslice.ui.buildReturnConfirmationItemUiStates
import com.raldeno.orderslice.viewmodels.ReturnConfirmationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReturnConfirmationFragment : BaseComposeFragment() {
    private val args by navArgs<ReturnConfirmationFragmentArgs>()
    /**
     * The view model is created with the parameter from the navigation arguments, so the args must
     * be readable when the view model is first accessed.
     */
    private val viewModel by viewModel<ReturnConfirmationViewModel> { parametersOf(args.parameter) }

    override fun setupToolbar() {
        // With no entries on the navigator's stack the close item is not added, so the toolbar has
        // no trailing item.
        if (navigator.getStackEntryCount() == 0) return
        navToolbar?.trailingNavItems = listOf(
            NavToolbar.NavItem(
                iconDrawable = drawable(R.drawable.ic_close),
                onClickListener = { onClose() },
                layoutMarginStartRes = R.dimen.spacing_S_PLUS,
                contentDescription = ContentDescription.NAV_CLOSE.lowerName
            )
        )
    }

    override fun onSystemBack() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContent {
            ReturnConfirmationView(
                uiStates = buildReturnConfirmationItemUiStates(viewModel),
                onExplainClick = viewModel::downloadReturnReference,
                onContactClick = viewModel::contactUs,
                onSubmitClick = ::onClose
            )
        }

        observeResult()
    }

    private fun observeResult() {
        viewModel.downloadResult.observe(viewLifecycleOwner, EventObserver {
            // A Loading result shows the indicator with its message, and every other result,
            // including Success, dismisses it.
            if (it is Result.Loading) showLoading(false, it.message) else dismissLoading(false)

            if (it is Result.Success) {
                navigator.navigate(
                    R.id.orderReturnReferenceFragment,
                    args = OrderReturnReferenceFragmentArgs(
                        filePaths = it.value.toTypedArray(),
                        orderId = viewModel.parameter.orderId
                    ).toBundle()
                )
            }
        })
    }

    private fun onClose() {
        // The close key is sent to the order detail destination before the pop.
        sendData(ON_CLOSE_RETURN_CONFIRMATION_PAGE, R.id.orderDetailFragment, ON_CLOSE_RETURN_CONFIRMATION_PAGE)
        setNavigatedBack(true)
        navigator.pop(R.id.returnItemSelectionFragment)
    }
}
