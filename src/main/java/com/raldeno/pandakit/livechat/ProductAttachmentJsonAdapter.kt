/*
 * Reads and writes a ProductAttachment as a JSON object with five required string keys: cover,
 * brand, name, price and productId. While reading, each known key fills a local nullable and
 * unknown keys are skipped. The constructor runs only after endObject, once every key has a
 * non-null value. Writing emits the five keys in a fixed order through the same single String
 * adapter.
 */
package com.raldeno.pandakit.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ProductAttachmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductAttachment>() {

    /**
     * selectName returns the index in this list, which the when branches 0 to 4 depend on, so the
     * order must stay in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cover",
        "brand",
        "name",
        "price",
        "productId"
    )

    /**
     * A single String adapter serves all five properties; "cover" is only the label given to this
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "cover"
    )

    override fun fromJson(reader: JsonReader): ProductAttachment {
        var cover: String? = null
        var brand: String? = null
        var name: String? = null
        var price: String? = null
        var productId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null is rejected at once with unexpectedNull; for example
                // {"brand":null} fails at the brand branch, before the other keys are read.
                0 -> cover = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cover",
                    "cover",
                    reader
                )
                1 -> brand =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                2 -> name =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> price =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                4 -> productId =
                    this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value, including any nested object or array,
                    // keeps the reader aligned for the next hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only here, after the whole object is read; an object without
        // productId throws missingProperty for productId even when the other four keys are valid.
        return ProductAttachment(
            cover = cover ?: throw Util.missingProperty("cover", "cover", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductAttachment?): Unit {
        // Null input throws; wrap the adapter with nullSafe() to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        this.stringAdapter.toJson(writer, value_.cover)
        writer.name("brand")
        this.stringAdapter.toJson(writer, value_.brand)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("price")
        this.stringAdapter.toJson(writer, value_.price)
        writer.name("productId")
        this.stringAdapter.toJson(writer, value_.productId)
        writer.endObject()
    }

    /**
     * The capacity 39 is the exact result length: 21 + 17 for "ProductAttachment" + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProductAttachment").append(')')
    }
}
