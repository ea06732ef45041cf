/*
 * Reads and writes Specification as a JSON object with four nullable string fields that share one
 * string adapter. Reading accepts keys in any order, skips unknown names and leaves any absent key
 * as null, since Specification has no defaults. Writing emits all four names in declaration order.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SpecificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Specification>() {
    private val options: JsonReader.Options = JsonReader.Options.of("size", "countryId",
            "productId", "scale")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "size")

    override fun fromJson(reader: JsonReader): Specification {
        var size: String? = null
        var countryId: String? = null
        var productId: String? = null
        var scale: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate of the same key overwrites the earlier value, and a JSON null
                // simply sets the field to null.
                0 -> size = stringAdapter.fromJson(reader)

                1 -> countryId = stringAdapter.fromJson(reader)

                2 -> productId = stringAdapter.fromJson(reader)

                3 -> scale = stringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} yields Specification(null, null, null, null) rather than an error.
        return Specification(
                size = size,
                countryId = countryId,
                productId = productId,
                scale = scale
        )
    }

    override fun toJson(writer: JsonWriter, value: Specification?) {
        // Only a null top-level value is refused here; null fields inside the object are passed on
        // to the string adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        stringAdapter.toJson(writer, value.size)
        writer.name("countryId")
        stringAdapter.toJson(writer, value.countryId)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("scale")
        stringAdapter.toJson(writer, value.scale)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Specification").append(')')
    }
}
