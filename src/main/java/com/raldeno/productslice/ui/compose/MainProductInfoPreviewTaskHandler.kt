/*
 * Provides a TaskUiState callback that ignores every state it is given and returns Unit, as one
 * shared object.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.taskbanner.TaskUiState

internal data object MainProductInfoPreviewTaskHandler : (TaskUiState) -> Unit {

    private fun handleTaskState(state: TaskUiState) = Unit

    override fun invoke(state: TaskUiState) = handleTaskState(state)
}
