/*
 * Converts TenantOption to and from a JSON object with Moshi, using a String adapter for the
 * required id and tenantId and a nullable one for key and value. Reading matches each name against
 * a fixed option list and keeps each field in a local. The object is built only after the closing
 * brace. Writing emits the four names in the same order.
 */
package com.raldeno.appservice.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TenantOptionJsonAdapter(moshi: Moshi) : JsonAdapter<TenantOption>() {
    /**
     * selectName returns indexes 0 to 3 in this order, so the branches in fromJson must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "tenantId", "key", "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): TenantOption {
        reader.beginObject()
        var id: String? = null
        var tenantId: String? = null
        var key: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A name outside the option list gives -1, and both the name and its whole
                    // value are skipped, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field fails here, while an absent key is reported
                // later by missingProperty. A repeated key keeps its last value.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> tenantId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tenantId", "tenantId", reader)
                2 -> key = nullableStringAdapter.fromJson(reader)
                3 -> value = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TenantOption(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            tenantId = tenantId ?: throw Util.missingProperty("tenantId", "tenantId", reader),
            key = key,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: TenantOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("tenantId")
        stringAdapter.toJson(writer, value_.tenantId)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length: 21 for the prefix, 12 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TenantOption").append(')')
    }
}
