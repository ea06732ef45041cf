/*
 * Converts OrderNpsParameter to and from JSON with Moshi. fromJson matches keys by index against
 * options and hands each value to a per-field adapter. It then picks the plain constructor or a
 * reflected default-argument constructor, depending on whether selectedQuestionOption appeared.
 * toJson always writes both keys in declaration order.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.feedback.Feedback
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class OrderNpsParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderNpsParameter>() {

    @Volatile
    private var constructorRef: Constructor<OrderNpsParameter>? = null

    /**
     * Indexes here are the branch numbers in fromJson: 0 is feedback, 1 is selectedQuestionOption.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "feedback", "selectedQuestionOption"
    )

    private val _feedbackAdapter: JsonAdapter<Feedback> = moshi.adapter(
        Feedback::class.java,
        emptySet(),
        "feedback"
    )

    private val _selectedQuestionOptionAdapter: JsonAdapter<Feedback.QuestionSheet.Question.Option?> =
        moshi.adapter(
            Feedback.QuestionSheet.Question.Option::class.java,
            emptySet(),
            "selectedQuestionOption"
        )

    override fun fromJson(reader: JsonReader): OrderNpsParameter {
        var feedback: Feedback? = null
        var selectedQuestionOption: Feedback.QuestionSheet.Question.Option? =
            null
        // Starts as -1 with all bits set; bit 1 stays set only while selectedQuestionOption is
        // absent, which tells the synthetic constructor to use that parameter's default.
        var mask0 = 0b00.inv()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for feedback fails here at once; a missing key fails
                    // later with missingProperty.
                    feedback = _feedbackAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "feedback",
                            "feedback",
                            reader
                        )
                }
                1 -> {
                    selectedQuestionOption = _selectedQuestionOptionAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3 even when the value read is null, so a
                    // present key always takes the plain-constructor path.
                    mask0 = mask0 and 0b10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 means the option key was seen; otherwise the mask stays -1 and the default comes
        // through reflection.
        return if (mask0 == -0b11) {
            OrderNpsParameter(
                feedback = feedback ?: throw Util.missingProperty("feedback", "feedback", reader),
                selectedQuestionOption = selectedQuestionOption
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: OrderNpsParameter::class.java.getDeclaredConstructor(
                Feedback::class.java,
                Feedback.QuestionSheet.Question.Option::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            localConstructor.newInstance(
                feedback ?: throw Util.missingProperty("feedback", "feedback", reader),
                selectedQuestionOption,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OrderNpsParameter?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("feedback")
        _feedbackAdapter.toJson(writer, value.feedback)
        writer.name("selectedQuestionOption")
        _selectedQuestionOptionAdapter.toJson(writer, value.selectedQuestionOption)
        writer.endObject()
    }

    /**
     * 39 is only the builder's initial capacity.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("OrderNpsParameter")
        append(')')
    }
}
