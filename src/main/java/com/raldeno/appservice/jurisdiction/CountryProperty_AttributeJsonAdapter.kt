/*
 * Reads and writes CountryProperty.Attribute objects with the same pattern as the parent adapter.
 * Names are matched against a four-entry options table, values are decoded by cached adapters,
 * unknown names are skipped, and the object is built after endObject. Only id is required; key,
 * value and type stay null when they are absent or null in the JSON.
 */
package com.raldeno.appservice.jurisdiction

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryProperty_AttributeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryProperty.Attribute>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "key", "value", "type")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by key and value, which are both nullable strings.
     */
    private val stringAdapter /* key*//* value*/: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * How an unrecognised type string decodes depends on the Type adapter that Moshi resolves,
     * including any handling tied to the enum's FallbackNullEnum annotation.
     */
    private val typeAdapter: JsonAdapter<CountryProperty.Attribute.Type?> =
        moshi.adapter(CountryProperty.Attribute.Type::class.java, emptySet(), "type")

    override fun toString(): String = buildString (capacity = 47) { append("GeneratedJsonAdapter(").append("CountryProperty.Attribute").append(')') }

    override fun fromJson(reader: JsonReader): CountryProperty.Attribute {
        var id: String? = null
        var key: String? = null
        var value: String? = null
        var type: CountryProperty.Attribute.Type? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null id throws here, naming the JSON path from the reader; an absent
                // id throws missingProperty below instead.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> key = stringAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
                3 -> type = typeAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return CountryProperty.Attribute(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            key = key,
            value = value,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: CountryProperty.Attribute?) {
        // Rejects null directly; use nullSafe() to emit JSON null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("key")
        stringAdapter.toJson(writer, value_.key)

        writer.name("value")
        stringAdapter.toJson(writer, value_.value)

        writer.name("type")
        typeAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}
