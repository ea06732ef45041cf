/*
 * Passes the pause flag to the view model's incoming-call timer toggle and returns its result.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.app.viewmodel.MainViewModel

class StartIncomingCallCountDownAction(private val viewModel: MainViewModel) {
    fun startIncomingCallBarCountDown(isPaused: Boolean) =
        viewModel.toggleIncomingCallTimer(isPaused)
}
