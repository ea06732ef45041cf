/*
 * Shows a bottom sheet, sized by the 0.8 screen-height fraction passed to the base class, that
 * turns the JSON string in its navigation arguments into a TaskDetailUiState and draws it with
 * TaskDetailView. The decoded state is shared by the Compose callbacks and onStop. Learn more
 * hands the state to the shared TaskAndEngagementViewModel as an Event, while close, learn more
 * and stop each call an empty tracking hook.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.BaseBottomSheetDialogFragment
import com.raldeno.loyaltyslice.views.TaskDetailView
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.taskbanner.TaskDetailUiState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class TaskDetailFragment : BaseBottomSheetDialogFragment(screenHeightPercent = 0.8) {

    private val viewModel by sharedViewModel<TaskAndEngagementViewModel>()
    private val navArgs by navArgs<TaskDetailFragmentArgs>()
    /**
     * Decoded once, on first access in createContentView; holds null if Moshi's fromJson returns
     * null, and malformed JSON makes the call throw.
     */
    private val uiState: TaskDetailUiState? by lazy {
        moshi.adapter(TaskDetailUiState::class.java).fromJson(navArgs.params)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // With no decoded state, setContent is never called and the sheet stays blank.
            uiState?.let { uiState ->
                setContent {
                    TaskDetailView(
                        uiState = uiState,
                        onTaskDetailClose = { trackDismiss() },
                        onTaskDetailLearnMore = {
                            trackTaskClick()
                            viewModel.getTaskDetailEvent().value = Event(uiState)
                        })
                }
            }
        }
    }

    // Tracking is delegated to the analytics aspect, woven after these methods.
    fun trackTaskView(taskId: String) {
        // Tracked by TaskDetailFragmentAspect.trackTaskExit.
    }

    fun trackDismiss() {
        // Tracked by TaskDetailFragmentAspect.markTaskClosed.
    }

    fun trackTaskClick() {
        // Tracked by TaskDetailFragmentAspect.markLearnMore.
    }

    /**
     * Fires on every stop, so one sheet instance can report its view more than once, and never
     * when taskId is null.
     */
    override fun onStop() {
        super.onStop()

        uiState?.taskId?.let {
            trackTaskView(it)
        }
    }
}
