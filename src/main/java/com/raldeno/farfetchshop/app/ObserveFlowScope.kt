package com.raldeno.farfetchshop.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ObserveFlowScope(private val activity: MainActivity) {
    /**
     * Each flow gets its own coroutine so one collector never blocks the others. This returns
     * without waiting for them.
     */
    suspend operator fun invoke(scope: CoroutineScope) {

        scope.launch {
            // collectLatest drops a message still being handled once a newer one arrives.
            activity.mainViewModel.toastMessage().collectLatest { pair ->
                // Messages with a blank text are ignored
                pair?.takeUnless { it.first.isBlank() }?.let { (message, duration) ->
                    activity.mainViewModel.onShowToastStart()
                    activity.showToast2(message, duration)
                    activity.mainViewModel.onShowToastEnd()
                }
            }
        }

        scope.launch {
            // Every true event shows the call, and false events are ignored.
            activity.mainViewModel.incomingCallEvent().collect {
                if (it) {
                    activity.showIncomingCall()
                }
            }
        }
        scope.launch {
            activity.mainViewModel.openChatEvent().collectLatest {
                if (it != null) {
                    activity.openChatPage()
                }
            }
        }
    }
}
