/*
 * Converts FeedbackAnswerSheet to and from JSON objects with Moshi, handing each member to a typed
 * adapter taken from the Moshi instance at construction. fromJson matches each key against options
 * by index and fills local variables. It also tracks in mask0 whether the one defaulted parameter
 * was seen, then calls either the primary constructor or the reflective default-filling one.
 * toJson writes the four members in a fixed order. A missing or null required member throws from
 * Util instead of producing a partial object.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// JSON adapter for the feedback answer sheet model
class FeedbackAnswerSheetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackAnswerSheet>() {
    /**
     * The key order here defines the indices selectName returns, so the when branches in fromJson
     * must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("questionSheetId",
        "sourceId", "answers", "metadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "questionSheetId")

    private val listOfAnswerAdapter: JsonAdapter<List<Feedback.Answer>> =
        moshi.adapter<List<Feedback.Answer>>(Types.newParameterizedType(List::class.java,
        Feedback.Answer::class.java), emptySet(), "answers")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter<Map<String, String>?>(Types.newParameterizedType(Map::class.java,
        String::class.java, String::class.java), emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<FeedbackAnswerSheet>? = null

    override fun fromJson(reader: JsonReader): FeedbackAnswerSheet {
        var questionSheetId: String? = null
        var sourceId: String? = null
        var answers: List<Feedback.Answer>? = null
        var metadata: Map<String, String>? = null
        // All bits start set, and a set bit tells the synthetic constructor to use a parameter's
        // default; bit 3 matches metadata, the fourth and only defaulted parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for a non-null member throws here at once, while an absent key is
                // caught only after the loop by missingProperty.
                0 -> questionSheetId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionSheetId",
                    "questionSheetId", reader)
                1 -> sourceId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceId",
                    "sourceId", reader)
                2 -> answers = this.listOfAnswerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers",
                    "answers", reader)
                3 -> {
                    // Null is accepted, and clearing bit 3 records that metadata was given
                    // explicitly, even as null, so its default is not applied.
                    metadata = this.nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values rather than failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -9 is -1 with only bit 3 cleared, meaning metadata was present; an object without
        // metadata leaves mask0 at -1 and takes the reflective branch.
        if (mask0 == -9) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackAnswerSheet(
                questionSheetId = questionSheetId ?: throw Util.missingProperty(
                    "questionSheetId", "questionSheetId", reader),
                sourceId = sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
                answers = answers ?: throw Util.missingProperty("answers", "answers", reader),
                metadata = metadata
            )
        } else {
            // The synthetic constructor takes the four parameters plus the int mask and a marker
            // argument, which is passed as null below.
            val localConstructor: Constructor<FeedbackAnswerSheet> = this.constructorRef ?: FeedbackAnswerSheet::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, List::class.java, Map::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                questionSheetId ?: throw Util.missingProperty("questionSheetId", "questionSheetId", reader),
                sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
                answers ?: throw Util.missingProperty("answers", "answers", reader),
                metadata,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FeedbackAnswerSheet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("questionSheetId")
        this.stringAdapter.toJson(writer, value.questionSheetId)
        writer.name("sourceId")
        this.stringAdapter.toJson(writer, value.sourceId)
        writer.name("answers")
        this.listOfAnswerAdapter.toJson(writer, value.answers)
        // Whether a null metadata shows up in the output depends on the writer's serializeNulls
        // setting.
        writer.name("metadata")
        this.nullableMapOfStringStringAdapter.toJson(writer, value.metadata)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("FeedbackAnswerSheet")
            append(')')
        }
    }
}
