/*
 * Turns a feedback question's loosely typed display styles and restrictions into typed values.
 * Display-type lookups read the "type" style, while showByQuestion and textLength read the first
 * restriction of their type through restriction.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.feedback.Feedback.QuestionSheet.Question
import com.raldeno.appservice.feedback.Feedback.Restriction

private const val RANGE_MIN = "min"

private const val RANGE_MAX = "max"

private const val QUESTION_ID = "questionId"

private const val OPTION_ID = "optionId"

const val DISPLAY_TYPE = "type"

fun List<Question>.find(type: DisplayType): Question? {
    // Compares both key and value text case-insensitively; a question without display styles never
    // matches.
    return find { question ->
        question.displayStyles?.any { it.key.equals(DISPLAY_TYPE, ignoreCase = true) && it.value.toString().equals(type.label, ignoreCase = true) }
            ?: false
    }
}

val Question.displayType: DisplayType?
    get() {
        val displayType = (displayStyles?.get(DISPLAY_TYPE)).toString()
        return DisplayType.fromLabel(displayType)
    }

@Suppress("UNCHECKED_CAST")
val Question.showByQuestion: List<RestrictionOption>?
    get() {
        val showByQuestion = restriction(Restriction.Type.SHOW_BY_QUESTION) as? List<*>
        return showByQuestion?.map {
            it as Map<String, Any>
            // Missing ids become empty strings.
            RestrictionOption(it[QUESTION_ID] as String? ?: "", it[OPTION_ID] as String? ?: "")
        }
    }

@Suppress("UNCHECKED_CAST")
val Question.textLength: TextRange?
    get() {
        val option = restriction(Restriction.Type.TEXT_LENGTH) as? Map<String, Any>
        return if (option != null) {
            // Numbers arrive as Double, so {min: 2.0, max: 140.0} gives TextRange(2, 140); a
            // missing min becomes 0 and a missing max stays null.
            val min = (option[RANGE_MIN] as Double?)?.toInt() ?: 0
            val max = (option[RANGE_MAX] as Double?)?.toInt()
            TextRange(min, max)
        } else null
    }

private fun Question.restriction(restrictionType: Restriction.Type) = restrictions.orEmpty().find { it.type == restrictionType }?.value
