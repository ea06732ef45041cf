/*
 * Serializes ReturnRequestItem to and from a JSON object with five keys: two required strings and
 * three optional values. fromJson scans the keys once, routing each by option index into a local
 * variable. It then checks that orderItemId and productId were seen before building the item.
 * toJson writes all five keys in a fixed order. The adapters are looked up from Moshi once per
 * instance and reused on every call.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReturnRequestItemJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnRequestItem>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("orderItemId", "productId", "reason", "description", "attachments")

    /**
     * This one String adapter serves both required ids, orderItemId and productId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderItemId")

    /**
     * It has the same String type as stringAdapter, but is typed nullable so that reason and
     * description can keep a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "reason")

    private val attachmentsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "attachments")

    override fun fromJson(reader: JsonReader): ReturnRequestItem {
        var orderItemId: String? = null
        var productId: String? = null
        var reason: String? = null
        var description: String? = null
        var attachments: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either id throws unexpectedNull at once instead of being treated
                // as missing.
                0 -> orderItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItemId", "orderItemId", reader)
                1 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
                2 -> reason = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> attachments = attachmentsAdapter.fromJson(reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing ids are caught only here: {"productId": "p1"} throws missingProperty for
        // orderItemId, while an absent reason, description or attachments stays null.
        return ReturnRequestItem(orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId", reader), productId ?: throw Util.missingProperty("productId", "productId", reader), reason, description, attachments)
    }

    override fun toJson(writer: JsonWriter, value_: ReturnRequestItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderItemId")
        stringAdapter.toJson(writer, value_.orderItemId)
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, value_.reason)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("attachments")
        attachmentsAdapter.toJson(writer, value_.attachments)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ReturnRequestItem)"
}
