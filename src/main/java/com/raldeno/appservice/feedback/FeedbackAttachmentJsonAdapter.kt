/*
 * Converts FeedbackAttachment to and from JSON with Moshi, reading and writing its single optional
 * fileName member through a nullable String adapter. fromJson records in mask0 whether fileName
 * was present, then picks the direct constructor or the cached reflective default-filling one.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// JSON adapter for the feedback attachment model
class FeedbackAttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackAttachment>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fileName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "fileName")

    @Volatile
    private var constructorRef: Constructor<FeedbackAttachment>? = null

    override fun fromJson(reader: JsonReader): FeedbackAttachment {
        var fileName: String? = null
        // Bit 0 stands for fileName; while it stays set, the synthetic constructor substitutes the
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    fileName = this.nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks fileName as explicitly given, even when the JSON
                    // value was null.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                -1 -> {
                    // Keys other than fileName are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, so fileName was present; for an empty object {}, mask0
        // stays -1 and the reflective constructor applies the default.
        if (mask0 == -2) {
            return FeedbackAttachment(
                fileName = fileName
            )
        } else {
            // The constructor is found by reflection only when constructorRef is still empty, then
            // stored there for later calls.
            val localConstructor: Constructor<FeedbackAttachment> = this.constructorRef ?: FeedbackAttachment::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                fileName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FeedbackAttachment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileName")
        this.nullableStringAdapter.toJson(writer, value.fileName)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("FeedbackAttachment")
            append(')')
        }
    }
}
