/*
 * Launches three independent collectors in the given scope and returns without waiting for them.
 * Non-blank tab-selection messages show a toast and then refresh the app skin. A true celebrity
 * flag shows the incoming call, and any non-null celebrity update opens the chat page. Each
 * collector runs until the scope is cancelled.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.app.viewmodel.CelebrityFlagFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ObserveFlowScope(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {

        scope.launch {
            activity.mainViewModel.tabSelection.collectLatest { pair ->
                // Messages with a blank text are ignored
                pair?.takeUnless { it.first.isBlank() }?.let { (message, duration) ->
                    activity.showToast2(message, duration)
                    activity.mainViewModel.refreshAppSkin()
                }
            }
        }

        scope.launch {
            // Plain collect, so each true emission shows the incoming call again.
            CelebrityFlagFlow(activity.mainViewModel.celebrityRepo.openChatPageStateFlow, activity.mainViewModel).collect {
                if (it) {
                    activity.showIncomingCall()
                }
            }
        }
        scope.launch {
            activity.mainViewModel.celebrityUpdates.collectLatest {
                if (it != null) {
                    activity.openChatPage()
                }
            }
        }
    }
}
