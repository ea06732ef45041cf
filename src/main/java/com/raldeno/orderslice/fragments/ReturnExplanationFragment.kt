/*
 * Shows a bottom sheet, sized to 0.8 of the screen height, whose Compose content is driven by
 * ReturnExplanationViewModel. The view model is built from a JSON string passed as the params
 * navigation argument. When the parameter carries a return id, tapping the view's action closes
 * the sheet and sends that id to the order detail screen.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.orderslice.R
import com.raldeno.orderslice.ui.ReturnExplanationView
import com.raldeno.orderslice.viewmodels.ReturnExplanationParameter
import com.raldeno.orderslice.viewmodels.ReturnExplanationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Result key under which the return id is sent to orderDetailFragment.
 */
const val OPEN_RETURN_REFERENCE = "OPEN_RETURN_REFERENCE"

class ReturnExplanationFragment :
    BaseBottomSheetDialogFragment(screenHeightPercent = 0.8) {

    val navArgs: ReturnExplanationFragmentArgs by navArgs()

    val viewModel: ReturnExplanationViewModel by viewModel {
        // A missing params string, or one that parses to null, falls back to a default
        // ReturnExplanationParameter rather than reaching the view model as null.
        val parameter = navArgs.params?.let {
            moshi.adapter(ReturnExplanationParameter::class.java).fromJson(it)
        } ?: ReturnExplanationParameter()
        parametersOf(parameter)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // The description is read once, when the view is created, so later changes to
            // pageDescription do not update it here.
            setContentDesc(viewModel.pageDescription.value)
            setContent {
                ReturnExplanationView(viewModel.uiState) {
                    // Without a return id the tap does nothing; otherwise the sheet is popped
                    // first, then the id is sent.
                    viewModel.parameter.returnId?.let { returnId ->
                        this@ReturnExplanationFragment.navigator.pop()
                        this@ReturnExplanationFragment.sendData(
                            returnId,
                            R.id.orderDetailFragment,
                            OPEN_RETURN_REFERENCE,
                        )
                    }
                }
            }
        }
}
