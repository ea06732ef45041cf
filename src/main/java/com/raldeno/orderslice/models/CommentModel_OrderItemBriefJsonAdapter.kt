/*
 * Reads and writes the item brief as a JSON object of five string fields, all handled by one
 * shared string adapter from the given Moshi instance. Every field is required: fromJson throws if
 * any value is null and, after the object ends, if any key never appeared. toJson writes the five
 * names in a fixed order.
 */
package com.raldeno.orderslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentModel_OrderItemBriefJsonAdapter(moshi: Moshi) : JsonAdapter<CommentModel.OrderItemBrief>() {
    /**
     * Positions in this list match the numeric branches in fromJson.
     */
    private val options = JsonReader.Options.of("image", "brandName", "productName", "orderItemId", "productId")
    /**
     * One adapter serves all five fields since each is a String.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): CommentModel.OrderItemBrief {
        var image: String? = null
        var brandName: String? = null
        var productName: String? = null
        var orderItemId: String? = null
        var productId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A later duplicate key overwrites the earlier value; an empty string is accepted,
            // since only null is rejected.
            when (reader.selectName(options)) {
                0 -> image = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("image", "image", reader)
                1 -> brandName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("brandName", "brandName", reader)
                2 -> productName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("productName", "productName", reader)
                3 -> orderItemId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orderItemId", "orderItemId", reader)
                4 -> productId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("productId", "productId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent fields are checked in declaration order, so an object lacking both brandName and
        // productId reports brandName.
        return CommentModel.OrderItemBrief(
                image ?: throw Util.missingProperty("image", "image", reader),
                brandName ?: throw Util.missingProperty("brandName", "brandName", reader),
                productName ?: throw Util.missingProperty("productName", "productName", reader),
                orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId", reader),
                productId ?: throw Util.missingProperty("productId", "productId", reader))
    }

    override fun toJson(writer: JsonWriter, value_: CommentModel.OrderItemBrief?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output holds all five keys with non-null strings, so fromJson above can read it
        // back.
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("brandName")
        stringAdapter.toJson(writer, value_.brandName)
        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value_.orderItemId)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.endObject()
    }

    /**
     * The capacity 49 is the exact length of the label built below: 21 characters of prefix, 27 of
     * the type name and one closing parenthesis.
     */
    override fun toString() = buildString(49) {
        append("GeneratedJsonAdapter(").append("CommentModel.OrderItemBrief").append(')')
    }
}
