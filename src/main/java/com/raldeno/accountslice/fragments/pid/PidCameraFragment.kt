/*
 * Adapts the shared camera screen for PID capture. It replaces whatever sits in the mask container
 * with one full-size MaskView, whose image type comes from the navigation arguments.
 */
package com.raldeno.accountslice.fragments.pid

import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.views.MaskView
import com.raldeno.pandakit.imagepick.DefaultCameraFragment

class PidCameraFragment : DefaultCameraFragment() {
    private val pidArgs: PidCameraFragmentArgs by navArgs()

    /**
     * The container is cleared first, so running setup again leaves a single mask instead of a
     * stack of them.
     */
    override fun onSetupViews() {
        with(binding) {
            maskContainerView.removeAllViews()
            maskContainerView.addView(MaskView(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // This is the first access of pidArgs, so the arguments are parsed here.
                imageType = pidArgs.pidImageType
            })
        }
    }
}
