/*
 * Shows a bottom sheet sized at 0.6 of the screen height, with Compose content for picking a
 * return reason. Each pick is sent under the key ON_ITEM_RETURN_REASON_CHANGE as a map from the
 * itemId navigation argument to the chosen value, and then the sheet is popped.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs

import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.appkit.ui.fragments.sendData
import com.raldeno.orderslice.ui.ReturnReasonSelectionView

class ReturnReasonSelectionFragment :
    BaseBottomSheetDialogFragment(screenHeightPercent = 0.6) {

    val args: ReturnReasonSelectionFragmentArgs by navArgs()


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // The data is sent before pop() so it goes out while this fragment is still live. The
            // single-entry map tells a listener which item the reason belongs to.
            ReturnReasonSelectionView(onSelect = {
                sendData(
                    key = "ON_ITEM_RETURN_REASON_CHANGE",
                    value = mapOf(
                        args.itemId to it
                    )
                )
                this@ReturnReasonSelectionFragment.navigator.pop()
            })
        }
    }

}
