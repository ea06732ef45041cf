/*
 * Converts BrandProduct to and from a JSON object with the keys type, source and images, using
 * value adapters fetched from the Moshi instance once, at construction. Reading matches each key
 * against a prebuilt options table and skips unknown keys. Absent keys stay null, and a repeated
 * key keeps the last value seen. Writing emits the three keys in a fixed order and throws on a
 * null product instead of writing JSON null.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.models.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandProduct>() {
    /**
     * The position of each string here is the index that selectName returns, so reordering these
     * strings means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "source",
            "images")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * This adapter is looked up with the NullableInt qualifier, so it is whatever adapter the
     * Moshi instance has registered for that annotation rather than the plain Int adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()),
            "source")

    private val imageListAdapter: JsonAdapter<List<Image>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java),
            emptySet(), "images")

    override fun fromJson(reader: JsonReader): BrandProduct {
        var type: String? = null
        var source: Int? = null
        var images: List<Image>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> source = nullableIntAdapter.fromJson(reader)
                2 -> images = imageListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandProduct(
            type = type,
            source = source,
            images = images
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("source")
        nullableIntAdapter.toJson(writer, value.source)
        writer.name("images")
        imageListAdapter.toJson(writer, value.images)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length of GeneratedJsonAdapter(BrandProduct): 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BrandProduct").append(')')
    }
}
