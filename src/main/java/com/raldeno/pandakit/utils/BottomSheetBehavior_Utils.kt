package com.raldeno.pandakit.utils

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Calls [onStateChanged] with each new state of the sheet.
 */
fun BottomSheetBehavior<*>.addBottomSheetListener(onStateChanged: (Int) -> Unit) {
    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) = onStateChanged(newState)

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    })
}
