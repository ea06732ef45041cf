/*
 * Moshi adapter that writes a TrackingEntry as a JSON object with uuid and data and reads it back.
 * fromJson matches names by index, parses each value with its delegate adapter, and records the
 * fields it has seen in a bit mask. If both fields appeared it calls the constructor directly.
 * Otherwise it passes the mask to the synthetic defaults constructor, which is looked up once and
 * cached, so any absent field gets its declared default.
 */
package com.raldeno.omnitracking.entry

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TrackingEntryJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingEntry>() {
    /**
     * Order sets the indexes selectName returns: 0 for uuid, 1 for data, -1 for any other name.
     */
    private val options = JsonReader.Options.of("uuid", "data")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "uuid")

    private val mapAdapter = moshi.adapter<Map<String, Any>>(Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java), emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<TrackingEntry>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "TrackingEntry" + ")"
    }

    override fun fromJson(reader: JsonReader): TrackingEntry {
        var uuid: String? = null
        var data: Map<String, Any>? = null
        // Starts with every bit set; bit 0 means uuid is still missing and bit 1 means data is.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                    // Clearing bit 0 marks uuid as supplied, e.g. -1 becomes 0xfffffffe.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    data = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // If only uuid came in, mask is 0xfffffffe, so the else path runs and the still-set bit 1
        // makes the defaults constructor create an empty data map.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TrackingEntry(uuid as String, data as MutableMap<String, Any>)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("RedundantNullableReturnType")
            @SuppressWarnings("UNCHECKED_CAST")
            val localConstructor: Constructor<TrackingEntry> =
                constructorRef ?:
                TrackingEntry::class.java.getDeclaredConstructor(String::class.java, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The trailing null fills the marker parameter that sets the synthetic constructor's
            // signature apart.
            return localConstructor.newInstance(uuid, data, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrackingEntry?) {
        // Null is rejected rather than written; callers who want JSON null must use nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("data")
        mapAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
