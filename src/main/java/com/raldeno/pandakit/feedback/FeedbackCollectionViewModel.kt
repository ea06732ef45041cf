/*
 * Drives a product feedback list: it holds the current question sheet for one type and tracks
 * which product card is selected and which one shows a tooltip. Picking an option emits an event.
 * When the first question maps that option to REMOVE_PRODUCT_ITEM, it also submits an answer sheet
 * for that product. The result is reported through resultEvents as Loading, then Success with the
 * product id or Failure with a message. The tooltip needs a question sheet and is skipped once the
 * stored flag is set.
 */
package com.raldeno.pandakit.feedback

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
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.feedback.FeedbackAnswerSheet
import com.raldeno.pandakit.uimodel.FeedbackProductCardUiState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FeedbackCollectionViewModel(
    private val feedbackRepository: FeedbackRepository,
    type: Type,
) : ViewModel(), FeedbackItemActions {
    /**
     * Stays null until the repository emits, and the upstream stops 5000 ms after the last
     * collector leaves.
     */
    val questionSheet =
        feedbackRepository.questionSheets.currentQuestionSheet(type)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Carries the outcome of removeProduct: Loading, then either Success(productId) or
     * Failure(message).
     */
    private val _resultEvents = MutableLiveData<Event<Result<String>>>()
    val resultEvents: LiveData<Event<Result<String>>> = _resultEvents

    private val _optionSelectedEvents =
        MutableLiveData<Event<Pair<String, Feedback.QuestionSheet.Question.Option?>>>()
    val optionSelectedEvents: LiveData<Event<Pair<String, Feedback.QuestionSheet.Question.Option?>>> =
        _optionSelectedEvents

    val selectedProductId = mutableStateOf<String?>(null)
    val tooltipProductId = mutableStateOf<String?>(null)

    /**
     * Receives these state objects themselves, so later changes to the selection or tooltip reach
     * the card UI.
     */
    val productCardUiState: FeedbackProductCardUiState = FeedbackProductCardUiState(
        feedbackState = questionSheet,
        feedbackDisplayProductId = selectedProductId,
        feedbackTooltipDisplayProductId = tooltipProductId,
    )

    override fun onOptionSelected(
        productId: String,
        option: Feedback.QuestionSheet.Question.Option
    ) {
        _optionSelectedEvents.value = Event(productId to option)

        // Only the first question is consulted. A null sheet, no questions or an unmapped option
        // id yields null, and then nothing is removed.
        val action = questionSheet.value?.questions
            ?.firstOrNull()
            ?.let { it.action(option.id) }

        if (action == Action.REMOVE_PRODUCT_ITEM) {
            removeProduct(productId, option.id)
        }
    }

    override fun onRemoveClicked(productId: String) {
        // A null option marks that remove was clicked without an option being chosen.
        _optionSelectedEvents.value = Event(productId to null)
    }

    override fun onProductSelected(productId: String) {
        // Choosing a different product replaces the old selection. Choosing the same one keeps it,
        // but the tooltip is still hidden.
        if (selectedProductId.value != productId) clearSelectedProduct()

        clearTooltip()
        selectedProductId.value = productId
    }

    fun clearTooltip() {
        tooltipProductId.value = null
    }

    fun resetState() {
        clearSelectedProduct()
        clearTooltip()
    }

    private fun clearSelectedProduct() {
        selectedProductId.value = null
    }

    private fun removeProduct(productId: String, optionId: String) {
        viewModelScope.launch {
            try {
                // The sheet is read when the coroutine runs. If it is null, nothing is emitted,
                // not even Loading.
                val questionSheet = questionSheet.value ?: return@launch

                _resultEvents.value = Event(Result.Loading())

                val answer = Feedback.Answer(
                    questionId = questionSheet.questions?.firstOrNull()?.id,
                    text = null,
                    selectedOptions = listOf(Feedback.Answer.SelectedOption(optionId, null)),
                )

                val answerSheet = FeedbackAnswerSheet(
                    questionSheetId = questionSheet.id,
                    sourceId = productId,
                    answers = listOf(answer),
                )
                // If this throws, the catch emits Failure and Success is skipped.
                feedbackRepository.submitAnswerSheet(answerSheet)

                _resultEvents.value = Event(Result.Success(productId))
            } catch (ex: Exception) {
                // A NoInternetException keeps its own message. Any other error becomes the
                // no-internet message when the device reports no network (null or NONE), and
                // otherwise the generic message.
                val errMsg = if (ex is NoInternetException) {
                    ex.message
                } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                    NoInternetException().message
                } else {
                    CommonException.Generic().message!!
                }
                _resultEvents.value = Event(Result.Failure(errMsg))
            }
        }
    }

    /**
     * getTooltipProductId is only called after both checks pass. If it returns null, the flag
     * stays unset, so a later call can still show the tooltip.
     */
    fun showFeedbackTooltip(getTooltipProductId: () -> String?) {
        // if tooltip shown before, skip the display
        if (EncryptedKeyValueStore.hasShownFeedbackToolTip == true) {
            return
        }
        if (questionSheet.value == null) {
            return
        }
        getTooltipProductId()?.let { productId ->
            tooltipProductId.value = productId
            // set flag so that it will not show next time
            EncryptedKeyValueStore.hasShownFeedbackToolTip = true
        }
    }
}
