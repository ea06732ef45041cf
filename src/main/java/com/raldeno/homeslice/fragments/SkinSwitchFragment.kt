/*
 * Hosts a Compose skin-switch screen inside a bottom-sheet dialog, with the view model injected by
 * Koin. The screen's dismiss callback and a dialog cancel both lead to notifyDismissed. Once the
 * view exists, its parent is made transparent.
 */
package com.raldeno.homeslice.fragments

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.homeslice.viewmodels.SkinSwitchViewModel
import com.raldeno.homeslice.views.star.SkinSwitchScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class SkinSwitchFragment : BaseBottomSheetDialogFragment(screenHeightPercent = -1.0) {

    internal val viewModel by viewModel<SkinSwitchViewModel>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                // A true dismiss flag notifies before popping. A false flag only pops the
                // navigator, so no dismissal is reported.
                SkinSwitchScreen(
                    vm = viewModel,
                    onDismiss = {
                        if (it) notifyDismissed()
                        Navigator.current.pop()
                    }
                )
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancelled dialog never reaches the screen's onDismiss, so the dismissal is reported
        // here instead.
        notifyDismissed()
    }

    /**
     * SkinSwitchFragmentAspect records the cancel after this runs.
     */
    fun notifyDismissed() {
    }

    /**
     * SkinSwitchFragmentAspect records the show after this runs, even if super.onStart throws.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as? View)?.apply {
            backgroundTintMode = PorterDuff.Mode.CLEAR
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
