/*
 * Forwards a tapped task state to the task and engagement view model, always with
 * GamificationChannel.PDP as the channel.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.repos.GamificationChannel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.taskbanner.TaskUiState

internal class TaskStateChangeHandler(private val model: TaskAndEngagementViewModel) :
    Function1<TaskUiState, Unit> {
    override fun invoke(state: TaskUiState) {
        model.onTaskClick(state, GamificationChannel.PDP)
    }
}
