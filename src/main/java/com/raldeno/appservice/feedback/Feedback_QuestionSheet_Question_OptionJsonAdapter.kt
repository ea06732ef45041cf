/*
 * Reads and writes the choice objects of a feedback question with Moshi. fromJson walks the keys
 * of the object, dispatching by each key's position in the options table to per-type adapters, and
 * builds the Option once the object closes. toJson writes all five keys in a fixed order. Only id
 * must be present and non-null.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class Feedback_QuestionSheet_Question_OptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Feedback.QuestionSheet.Question.Option>() {
    /**
     * Index order here must match the when branches in fromJson; "isNeedText" is index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "description",
            "images", "isNeedText")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val labelAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "label")

    private val imagesAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "images")

    /**
     * Uses the boxed Boolean class so the flag can be read and written as null instead of being
     * forced to false.
     */
    private val isNeedTextAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
            emptySet(), "isNeedText")

    override fun fromJson(reader: JsonReader): Feedback.QuestionSheet.Question.Option {
        var id: String? = null
        var label: String? = null
        var description: String? = null
        var images: List<String>? = null
        var needText: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null id throws immediately; an absent id throws missingProperty only
                // after the object ends.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)

                1 -> label = labelAdapter.fromJson(reader)

                // Description reuses the label's String adapter because both are plain nullable
                // strings.
                2 -> description = labelAdapter.fromJson(reader)

                3 -> images = imagesAdapter.fromJson(reader)

                4 -> needText = isNeedTextAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unmatched names are not consumed by selectName, so the name is skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields other than id stay null when absent; the JSON key isNeedText reaches the
        // isNeedText property through the local needText.
        return Feedback.QuestionSheet.Question.Option(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                label = label,
                description = description,
                images = images,
                isNeedText = needText
        )
    }

    override fun toJson(writer: JsonWriter, value: Feedback.QuestionSheet.Question.Option?) {
        if (value == null) {
            // Null is refused here; wrap this adapter with nullSafe() to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("label")
        labelAdapter.toJson(writer, value.label)
        writer.name("description")
        labelAdapter.toJson(writer, value.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("isNeedText")
        isNeedTextAdapter.toJson(writer, value.isNeedText)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("Feedback.QuestionSheet.Question.Option").append(')')
    }
}
