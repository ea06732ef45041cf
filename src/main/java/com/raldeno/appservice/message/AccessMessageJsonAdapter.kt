/*
 * Reads and writes AccessMessage JSON objects by field name. Each field goes to an adapter that
 * Moshi supplies once, at construction. fromJson walks the object key by key, matches names
 * against a fixed option table, and builds the message only after the closing brace. toJson writes
 * all four keys in a fixed order.
 */
package com.raldeno.appservice.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessMessage>() {

    /**
     * selectName returns a name's index in this list, so this order must match the 0 to 3 branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "message",
        "deeplink",
        "promoOffer"
    )

    private val typeAdapter: JsonAdapter<AccessMessage.AccessType?> = moshi.adapter(
        AccessMessage.AccessType::class.java,
        emptySet(), "type"
    )

    /**
     * One string adapter serves both message and deeplink.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "message"
    )

    private val promoOfferAdapter: JsonAdapter<AccessMessage.PromoOffer?> = moshi.adapter(
        AccessMessage.PromoOffer::class.java,
        emptySet(), "promoOffer"
    )

    override fun fromJson(reader: JsonReader): AccessMessage {
        reader.beginObject()
        var type: AccessMessage.AccessType? = null
        var message: String? = null
        var deeplink: String? = null
        var promoOffer: AccessMessage.PromoOffer? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a key that never appears leaves its
            // field null.
            when (reader.selectName(this.options)) {
                0 -> type = typeAdapter.fromJson(reader)
                1 -> message = stringAdapter.fromJson(reader)
                2 -> deeplink = stringAdapter.fromJson(reader)
                3 -> promoOffer = promoOfferAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessMessage(
            type = type,
            message = message,
            deeplink = deeplink,
            promoOffer = promoOffer
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.name("message")
        this.stringAdapter.toJson(writer, value.message)
        writer.name("deeplink")
        this.stringAdapter.toJson(writer, value.deeplink)
        writer.name("promoOffer")
        this.promoOfferAdapter.toJson(writer, value.promoOffer)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the closing
        // parenthesis.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("AccessMessage").append(')')
        }
    }
}
