/*
 * Reads and writes FittingFeedbackParameter as a JSON object with a single itemId key, passing the
 * value to Moshi's String adapter. fromJson skips unknown keys and records in a bit mask whether
 * itemId appeared. If itemId appeared, it calls the constructor directly. If not, it calls a
 * reflective defaults constructor with the mask, so Kotlin fills in the property's default. toJson
 * always writes the itemId key, even when the value is null.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FittingFeedbackParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FittingFeedbackParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("itemId")
    private val itemIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "itemId")

    @Volatile
    private var cachedConstructor: Constructor<FittingFeedbackParameter>? = null

    override fun fromJson(reader: JsonReader): FittingFeedbackParameter {
        var itemId: String? = null
        // All bits start set, and reading itemId clears bit 0, so the mask becomes -2, which
        // equals 0x1.inv().
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    itemId = itemIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a mask of -2 means itemId was read and can be passed straight in; a repeated key
        // just overwrites itemId.
        return if (mask0 == 0x0000_0001.inv()) {
            FittingFeedbackParameter(
                itemId = itemId
            )
        } else {
            // The lookup runs once and is kept in the volatile field; if two threads both see
            // null, they only repeat the lookup. The parameter types must match the defaults
            // constructor: String, int mask, then the marker.
            val localConstructor: Constructor<FittingFeedbackParameter> = cachedConstructor ?: FittingFeedbackParameter::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            // The mask still has bit 0 set, so the constructor ignores the null itemId argument
            // and uses the default.
            localConstructor.newInstance(
                itemId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FittingFeedbackParameter?) {
        // Null values are rejected here, so callers must use nullSafe() to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("itemId")
        itemIdAdapter.toJson(writer, value.itemId)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FittingFeedbackParameter").append(')')
    }
}
