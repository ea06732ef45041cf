/*
 * Shows a bottom sheet 80% of the screen tall whose Compose content is built from the view model's
 * parameter. The view model gets that parameter from the navigation arguments. On confirm the
 * sheet pops itself from the navigator, then calls sendData with ON_CONFIRM_CONTEST_RETURN and the
 * orderDetailFragment destination id.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.orderslice.R
import com.raldeno.orderslice.ui.ContestReturnView
import com.raldeno.orderslice.viewmodels.ContestReturnViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ContestReturnFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.8) {

    /**
     * Both delegates are lazy, so the view model reads args only when the view model is first used
     * during composition; by then the fragment arguments are present, even though args is declared
     * below.
     */
    private val viewModel: ContestReturnViewModel by viewModel {
        parametersOf(args.parameter)
    }
    private val args: ContestReturnFragmentArgs by navArgs()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                // In onConfirm the navigator pop runs before sendData, and
                // ON_CONFIRM_CONTEST_RETURN is passed both as the first and the last argument.
                ContestReturnView(
                    uiState = viewModel.parameter,
                    onConfirm = {
                        this@ContestReturnFragment.navigator.pop()
                        sendData(ON_CONFIRM_CONTEST_RETURN,R.id.orderDetailFragment , ON_CONFIRM_CONTEST_RETURN)
                    }
                )
            }
        }
    }
}
