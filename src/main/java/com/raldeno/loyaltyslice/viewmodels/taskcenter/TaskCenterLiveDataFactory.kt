/*
 * Builds a LiveData that fetches the next task-group page on the task center channel and emits the
 * UI model updated with it. The caller's uiModel ref is shared state: each loaded page replaces
 * its element, and totalItemModels turns the static info, item ref, touch points and page into the
 * item list. claimInProgress on the view model is set before the block runs and cleared in
 * finally, on success, failure or cancellation. Failures go to the view model's claim result
 * event, not to this LiveData.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.models.Page
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterStaticInfoModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTouchPointModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterUIModel
import com.raldeno.pandakit.repos.GamificationChannel

import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

internal class TaskCenterLiveDataFactory(
    private val viewModel: TaskCenterViewModel,
    // Shared with the caller; replaced by the updated model on every loaded page.
    private val uiModel: Ref.ObjectRef<TaskCenterUIModel>,
    private val staticInfo: TaskCenterStaticInfoModel,
    private val items: Ref.ObjectRef<List<TaskCenterItemModel>>,
    private val touchPoints: List<TaskCenterTouchPointModel>,
    private val totalItemModels: (
        TaskCenterStaticInfoModel,
        Ref.ObjectRef<List<TaskCenterItemModel>>,
        List<TaskCenterTouchPointModel>,
        Page<*>
    ) -> List<TaskCenterItemModel>
) {

    fun createLiveData(event: Event<Unit>): LiveData<Result<TaskCenterUIModel>> {
        // This is set as soon as createLiveData is called, before any observer starts the block.
        viewModel.claimInProgress = true

        return liveData {
            try {
                // Fetches the page after the current one, e.g. page 2 fetches page 3.
                val pageIndex = uiModel.element.page + 1
                val page = viewModel.taskCenterRepository.fetchTaskGroup(
                    pageIndex,
                    channel = GamificationChannel.TASK_CENTER
                )
                // The item list is built from the fetched page and stored together with it in the
                // new model.
                uiModel.element = uiModel.element.fromPage(
                    page,
                    totalItemModels(staticInfo, items, touchPoints, page)
                )

                emit(Result.Success(uiModel.element))

                // This runs only after the fetch and emit have succeeded.
                viewModel.computeFirstClaimableIndex()
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the LiveData scope is not posted as a claim failure.
                throw e
            } catch (e: Exception) {
                // An exception without a message is posted with an empty string, and the LiveData
                // emits nothing in this case.
                viewModel.mutableClaimResultEvent.postValue(
                    Event(Result.Failure(e.localizedMessage ?: "", e))
                )
            } finally {
                viewModel.claimInProgress = false
            }
        }
    }
}
