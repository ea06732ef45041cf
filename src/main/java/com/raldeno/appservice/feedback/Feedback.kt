/*
 * Moshi-generated JSON models for a feedback form, pairing a question sheet with the answer sheet
 * filled in against it. Questions carry options, restrictions and display styles, and may nest
 * further questions through subQuestions. The Answer type serves both as a submitted answer and as
 * a question's default answer, and it links back to a question only through questionId.
 */
package com.raldeno.appservice.feedback

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Every property here is nullable, so the generated adapter yields null for a key absent from the
 * JSON instead of failing the parse.
 */
@JsonClass(generateAdapter = true)
data class Feedback(
        val sourceId: String?,
        val questionSheet: QuestionSheet?,
        val answerSheet: AnswerSheet?
) {

    /**
     * Apart from id, every field may be absent.
     */
    @JsonClass(generateAdapter = true)
    data class QuestionSheet(
            val id: String,
            val type: String?,
            val title: String?,
            val description: String?,
            val images: List<String>?,
            val terms: String?,
            val completionTitle: String?,
            val completionDescription: String?,
            val validFrom: DateTime?,
            val validTo: DateTime?,
            val previewQuestionId: String?,
            val restrictions: List<Restriction>?,
            val questions: List<Question>?,
            val displayStyles: Map<String, Any>?
    ) : Cacheable {

        /**
         * The displayStyles map values are typed Any?, so Moshi's untyped decoding applies: JSON
         * numbers become Double, objects become Map and arrays become List.
         */
        @JsonClass(generateAdapter = true)
        data class Question(
                val id: String,
                val type: Type?,
                val title: String?,
                val description: String?,
                val images: List<String>?,
                val placeholder: String?,
                val options: List<Option>?,
                val defaultAnswer: Answer?,
                val restrictions: List<Restriction>?,
                val displayStyles: Map<String, Any?>?,
                val subQuestions: List<Question>?
        ) {

            @FallbackNullEnum
            enum class Type {
                @Json(name = "SingleChoice")
                SINGLE_CHOICE,
                @Json(name = "MultipleChoice")
                MULTIPLE_CHOICE,
                @Json(name = "TextInput")
                TEXT_INPUT
            }

            @JsonClass(generateAdapter = true)
            data class Option(
                    val id: String,
                    val label: String?,
                    val description: String?,
                    val images: List<String>?,
                    val isNeedText: Boolean?
            )

        }
    }

    /**
     * The value's shape varies with type and is decoded untyped. For example, a textLength of 200
     * arrives as the Double 200.0, not an Int.
     */
    @JsonClass(generateAdapter = true)
    data class Restriction(
            val type: Type?,
            val value: Any?
    ) {

        @FallbackNullEnum
        enum class Type {
            @Json(name = "required")
            REQUIRED,
            @Json(name = "textLength")
            TEXT_LENGTH,
            @Json(name = "showByQuestion")
            SHOW_BY_QUESTION
        }

    }

    /**
     * Moshi has no built-in adapter for Joda DateTime, so decoding submissionDate depends on one
     * being registered with the Moshi instance.
     */
    @JsonClass(generateAdapter = true)
    data class AnswerSheet(
            val submissionDate: DateTime?,
            val answers: List<Answer>?
    )

    @JsonClass(generateAdapter = true)
    data class Answer(
            val questionId: String?,
            val text: String?,
            val selectedOptions: List<SelectedOption>?
    ) {

        @JsonClass(generateAdapter = true)
        data class SelectedOption(
                val id: String,
                val text: String?
        )

    }

}
