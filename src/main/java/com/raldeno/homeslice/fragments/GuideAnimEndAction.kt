/*
 * When invoked, asks the home view model to disable its guide animation.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.viewmodels.HomeViewModel

class GuideAnimEndAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.disableTinderGuideAnim()
    }
}
