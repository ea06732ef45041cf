/*
 * Submits an order NPS survey: the UI state built from the parameter holds the question models,
 * and submitFeedback turns their answers into one answer sheet sent to the repository. The outcome
 * reaches observers as one-shot events on submitResult: first Loading, then either Success or
 * Failure with a message. isSubmitting is a Compose state handed to the UI state, and this class
 * never writes it.
 */
package com.raldeno.orderslice.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.feedback.FeedbackAnswerSheet
import com.raldeno.orderslice.models.OrderNpsParameter
import com.raldeno.orderslice.ui.OrderNpsViewUiState
import com.raldeno.pandakit.feedback.FeedbackRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class OrderNpsViewModel(
    val npsParameter: OrderNpsParameter?,
    private val feedbackRepository: FeedbackRepository
) : ViewModel() {
    private val submitResultData = MutableLiveData<Event<Result<Unit>>>()
    /**
     * The same object upcast, so outside callers can only observe it, not post to it.
     */
    val submitResult = submitResultData as LiveData<Event<Result<Unit>>>

    val isSubmitting = mutableStateOf(false)

    /**
     * Null when npsParameter is null; submitFeedback then fails at its first check.
     */
    val uiState = npsParameter?.let {
        OrderNpsViewUiState.create(it, isSubmitting)
    }

    fun submitFeedback() {
        // postValue can be called from any thread; Loading is posted before the coroutine starts,
        // so observers see it first.
        submitResultData.postValue(Event(Result.Loading()))
        viewModelScope.launch {
            try {
                val args = npsParameter
                    ?: throw CommonException.Generic("parameter not meet requirement")
                val feedback = args.feedback
                    ?: throw CommonException.Generic("parameter not meet requirement")
                val questionSheetId = feedback.questionSheet?.id
                val sourceId = feedback.sourceId
                val questionModels = uiState?.questions
                // A missing sheet id, source id or question list gives null, which the elvis turns
                // into the same Generic error as the checks above, so all of these cases share one
                // failure path.
                val answerSheet = if (
                    questionSheetId == null ||
                    sourceId == null ||
                    questionModels == null
                ) {
                    null
                } else {
                    FeedbackAnswerSheet(
                        questionSheetId = questionSheetId,
                        sourceId = sourceId,
                        answers = questionModels.map { it.buildAnswer() }
                    )
                } ?: throw CommonException.Generic("parameter not meet requirement")
                // Success is posted only when this call returns without throwing.
                feedbackRepository.submitAnswerSheet(answerSheet)
                submitResultData.postValue(Event(Result.Success(Unit)))
            } catch (e: Exception) {
                // Cancellation is kept out of the debug log but still reaches the error mapping
                // below.
                if (e !is CancellationException) {
                    Logger.debug("Failed to submit feedback", e)
                }
                // The message depends on the current network, not on the cause. A server error
                // while connected gives the generic message. Any error while networkType is null
                // or NONE gives the no-internet message.
                val error = when {
                    e is NoInternetException -> {
                        e.message
                    }
                    Device.networkType != null && Device.networkType != NetworkType.NONE -> {
                        CommonException.Generic().message!!
                    }
                    else -> {
                        NoInternetException().message
                    }
                }
                submitResultData.postValue(Event(Result.Failure(error)))
            }
        }
    }
}
