/*
 * Base bottom sheet fragment that gives subclasses a toast, a loading dialog, an optional window
 * animation and window type, and an optional fixed height taken from screenHeight. Subclasses
 * supply their view through createContentView, and onCreateView then builds the toast and loading
 * dialog, applies the window settings and sizes the returned view. The height is applied twice: to
 * the content view here and, once the dialog is shown, to the sheet container, which is also
 * expanded and locked. The toast and the loading dialog are both dismissed in each onStop.
 */
package com.raldeno.appkit.ui.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.dialog.CustomizeLoadingDelegate
import com.raldeno.appkit.ui.dialog.PopoverLoadingDialog
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.ui.views.Toast
import com.raldeno.appkit.utils.screenHeight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt

abstract class BaseBottomSheetDialogFragment(
    var windowAnimation: Int? = null,
    var screenHeightPercent: Double? = null,
    private val windowType: Int? = null
) :
    BottomSheetDialogFragment(),
    CustomizeToastDelegate,
    CustomizeLoadingDelegate {

    override lateinit var toast: Toast

    override var loadingDialog: PopoverLoadingDialog? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container is resized from the show listener, after the dialog and its content
        // are set up.
        dialog.setOnShowListener { dialogInterface ->
            (dialogInterface as? BottomSheetDialog)?.let { bottomSheetDialog ->
                applyScreenHeight(bottomSheetDialog)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        this.toast = Toast(requireContext())
        // Each onCreateView builds a new loading dialog and replaces the previous reference.
        this.loadingDialog = PopoverLoadingDialog(requireContext())

        (dialog)?.window?.let { window ->
            windowAnimation?.let { animation ->
                window.attributes?.windowAnimations = animation
            }
            windowType?.let {
                window.setType(windowType)
            }
        }

        // With no screenHeightPercent the view keeps whatever layout params the subclass gave it.
        return createContentView(inflater, container, savedInstanceState).also {
            screenHeightPercent?.let { percent ->
                val height = screenHeight(percent).roundToInt()
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                it.layoutParams = params
            }
        }
    }

    abstract fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View

    override fun onStop() {
        super.onStop()
        dismissToast()
        dismissLoading()
    }

    @SuppressLint("RestrictedApi")
    private fun applyScreenHeight(dialog: BottomSheetDialog) {
        screenHeightPercent?.let { percent ->
            dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { bottomSheet ->
                    val layoutParams = bottomSheet.layoutParams

                    val height = screenHeight(percent).roundToInt()
                    layoutParams.height = height
                    bottomSheet.layoutParams = layoutParams

                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)

                    // Expanded and not draggable, the sheet stays at the fixed height instead of
                    // being dragged down or collapsed.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isDraggable = false
                }
        }

    }

}
