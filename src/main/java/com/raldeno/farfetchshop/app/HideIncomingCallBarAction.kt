/*
 * Dismisses the incoming-call bar by calling the main view model.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.app.viewmodel.MainViewModel

class HideIncomingCallBarAction(private val viewModel: MainViewModel) {
    fun hideIncomingCallBar() = viewModel.dismissIncomingCall()
}
