/*
 * Extension helpers for feedback question sheets: find the action tied to a chosen option in a
 * question's loosely typed display styles, narrow a sheet flow to one type while a user with a
 * username exists, and match sheet types to Type raw values, ignoring case.
 */
package com.raldeno.pandakit.feedback

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.order.Order
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

fun Feedback.QuestionSheet.Question.action(optionId: String): Action? {
    val optionActions = (displayStyles?.get(OPTION_ACTIONS) as? List<*>) ?: return null
    // Takes the first option-action entry whose optionIds list holds optionId; no list, no match
    // or a non-string action yields null.
    val optionAction = optionActions.firstOrNull { optionAction ->
        val optionIds = (optionAction as Map<*, *>)[OPTION_IDS] as? List<*>
        optionIds?.any { it == optionId } == true
    } as Map<*, *>? ?: return null

    return Action.fromRawValue(optionAction[ACTION] as? String ?: return null)
}

fun StateFlow<List<Feedback.QuestionSheet>?>.currentQuestionSheet(type: Type): Flow<Feedback.QuestionSheet?> {
    val questionSheet = this.map { it?.firstOrNull { sheet -> sheet.type.equals(type.rawValue, true) } }
    val isUserAvailable = accountRepo.userFlow.map { !it?.username.isNullOrBlank() }

    // Emits only once both flows have emitted; a null or blank username hides the sheet.
    return combine(questionSheet, isUserAvailable) { sheet, isAvailable -> if (isAvailable) sheet else null }
}

fun Feedback.QuestionSheet?.isQuestionSheetOf(type: Type) = this?.type.equals(type.rawValue, true)

fun Feedback.isQuestionSheetOf(type: Type) = questionSheet?.isQuestionSheetOf(type)

fun Order.FeedbackSummary.isQuestionSheetOf(type: Type) = this.type.equals(type.rawValue, true)

private const val OPTION_ACTIONS = "optionActions"
private const val OPTION_IDS = "optionIds"
private const val ACTION = "action"
