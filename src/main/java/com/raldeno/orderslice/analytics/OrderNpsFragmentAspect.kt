/*
 * Tracks exits from the order NPS fragment. After any of its methods that take one boolean runs,
 * it collects each question's answer from the view model. It serializes the answers with a status
 * and the sheet id into a JSON string and tags an OrderNpsExitAction built from that string. It
 * returns without tagging when the fragment or its view model is missing.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jsonName
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.orderslice.fragments.OrderNpsFragment
import com.raldeno.orderslice.ui.BaseQuestionUiState
import com.raldeno.pandakit.analytics.overlayUniqueViewId
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class OrderNpsFragmentAspect {

    /**
     * A single-choice question gives its first selected label and a multiple-choice question gives
     * a list of labels. Any other type gives the text. Missing values become empty strings.
     */
    fun answerValue(selectedValue: BaseQuestionUiState): Any {
        return when (selectedValue.question.type) {
            Feedback.QuestionSheet.Question.Type.SINGLE_CHOICE -> selectedValue.selectedOptions.firstOrNull()?.label ?: ""
            Feedback.QuestionSheet.Question.Type.MULTIPLE_CHOICE -> selectedValue.selectedOptions.map { it.label ?: "" }
            else -> selectedValue.text.value ?: ""
        }
    }

    @After("execution(* com.raldeno.orderslice.fragments.OrderNpsFragment.*(boolean)) && args(isCancel)")
    fun trackExit(joinPoint: JoinPoint, isCancel: Boolean) {
        val source = joinPoint.`this` as? OrderNpsFragment ?: return
        val vm = source.viewModel ?: return
        // Keys are question type names, so a later question of the same type replaces an earlier
        // one.
        val result = vm.uiState?.questions?.associate { Pair(it.question.type?.jsonName ?: "", answerValue(it)) }?.toMutableMap()
        result?.apply {
            put("status",  if(isCancel) "cancel" else "submit")
            put("questionSheetId",  vm.npsParameter?.feedback?.questionSheet?.id ?: "")
        }
        val jsonMap = moshi.adapter(Map::class.java).toJson(result)
        val entity = OrderNpsExitAction(uniqueViewId = overlayUniqueViewId, `val` = jsonMap, orderCode = vm.npsParameter?.feedback?.sourceId)
        val value = moshi.adapter(OrderNpsExitAction::class.java).toJsonValue(entity)
        @Suppress("UNCHECKED_CAST")
        (value as? Map<String, Any?>).tagOmniPageAction()
    }

}
