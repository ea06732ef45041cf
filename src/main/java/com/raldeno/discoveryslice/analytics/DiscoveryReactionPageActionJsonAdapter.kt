/*
 * Converts DiscoveryReactionPageAction to and from JSON with Moshi. fromJson matches keys by index
 * against options and skips unknown keys. It throws if any of the five required fields is missing
 * or null, and sets val only when its key appeared. toJson always writes all six names in a fixed
 * order.
 */
package com.raldeno.discoveryslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class DiscoveryReactionPageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoveryReactionPageAction>() {
    /**
     * The order of these names gives the indexes that selectName returns (0 for tid up to 5 for
     * val), so it must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tid", "uniqueViewId", "sourceId", "sourceDescription", "sourceType", "val"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "tid"
    )
    /**
     * One adapter serves all four required string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "uniqueViewId"
    )
    /**
     * A nullable adapter, so an explicit null for val is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "val"
    )

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("DiscoveryReactionPageAction").append(')')
    }

    override fun fromJson(reader: JsonReader): DiscoveryReactionPageAction {
        reader.beginObject()
        var tid: Int? = null
        var uniqueViewId: String? = null
        var sourceId: String? = null
        var sourceDescription: String? = null
        var sourceType: String? = null
        var value: String? = null
        // Shows whether the val key appeared, so a missing key leaves the property at its default
        // instead of assigning null.
        var value_Set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for tid throws unexpectedNull; a missing tid only fails later
                // with missingProperty.
                0 -> {
                    tid = intAdapter.fromJson(reader)
                    if (tid == null) {
                        throw unexpectedNull("tid", "tid", reader)
                    }
                }
                1 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "uniqueViewId", "uniqueViewId", reader
                )
                2 -> sourceId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "sourceId", "sourceId", reader
                )
                3 -> sourceDescription = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "sourceDescription", "sourceDescription", reader
                )
                4 -> sourceType = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "sourceType", "sourceType", reader
                )
                // Null is allowed here, unlike the required fields.
                5 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    value_Set = true
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object is read, so JSON without
        // sourceType fails here with missingProperty naming it.
        return DiscoveryReactionPageAction(
            tid = tid ?: throw missingProperty("tid", "tid", reader),
            uniqueViewId = uniqueViewId ?: throw missingProperty(
                "uniqueViewId", "uniqueViewId", reader
            ),
            sourceId = sourceId ?: throw missingProperty("sourceId", "sourceId", reader),
            sourceDescription = sourceDescription ?: throw missingProperty(
                "sourceDescription", "sourceDescription", reader
            ),
            sourceType = sourceType ?: throw missingProperty(
                "sourceType", "sourceType", reader
            )
        ).let { action ->
            if (value_Set) {
                action.`val` = value
            }
            action
        }
    }

    /**
     * A null action throws; callers that need nulls must use nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: DiscoveryReactionPageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        intAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("sourceId")
        stringAdapter.toJson(writer, value_.sourceId)
        writer.name("sourceDescription")
        stringAdapter.toJson(writer, value_.sourceDescription)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value_.sourceType)
        // The val name is always written; whether a null value appears depends on the writer's
        // null handling.
        writer.name("val")
        nullableStringAdapter.toJson(writer, value_.`val`)
        writer.endObject()
    }
}
