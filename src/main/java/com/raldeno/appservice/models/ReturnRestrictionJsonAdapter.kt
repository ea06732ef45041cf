/*
 * Converts ReturnRestriction to and from a four-key JSON object. fromJson matches names by index
 * against options and decodes them with a string adapter, a NullableBool-qualified Boolean adapter
 * and an adapter for the Restriction enum. It then builds the object from locals that default to
 * null. toJson writes the same four keys in the same order.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReturnRestrictionJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnRestriction>() {
    /**
     * Index order drives the when branches in fromJson: title is 0 and restriction is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
            "isReturnAvailable", "restriction")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * Requested with the NullableBool qualifier to match the annotation on isReturnAvailable, so
     * Moshi resolves the adapter registered for that qualifier rather than the plain Boolean one.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            setOf(NullableBool()),
            "isReturnAvailable")

    /**
     * Requested without qualifiers; any handling tied to the enum's own annotation comes from
     * whichever factory Moshi resolves for this class.
     */
    private val restrictionAdapter: JsonAdapter<ReturnRestriction.Restriction?> =
            moshi.adapter(ReturnRestriction.Restriction::class.java, emptySet(), "restriction")

    override fun fromJson(reader: JsonReader): ReturnRestriction {
        var title: String? = null
        var description: String? = null
        var isReturnAvailable: Boolean? = null
        var restriction: ReturnRestriction.Restriction? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value, and unknown keys go to -1 and are skipped.
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                }
                2 -> {
                    isReturnAvailable = booleanAdapter.fromJson(reader)
                }
                3 -> {
                    restriction = restrictionAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReturnRestriction(title, description, isReturnAvailable, restriction)
    }

    override fun toJson(writer: JsonWriter, value_: ReturnRestriction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("isReturnAvailable")
        booleanAdapter.toJson(writer, value_.isReturnAvailable)
        writer.name("restriction")
        restrictionAdapter.toJson(writer, value_.restriction)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is 21 for the prefix, plus 17 for ReturnRestriction, plus 1 for the parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("ReturnRestriction")
            append(')')
        }
    }
}
