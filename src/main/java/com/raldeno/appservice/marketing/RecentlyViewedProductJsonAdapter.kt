/*
 * Converts RecentlyViewedProduct to and from a JSON object through Moshi. The constructor gets a
 * String adapter and a DateTime adapter from the given Moshi. fromJson matches each key against a
 * fixed options table, collects the two fields and then builds the object. toJson writes both keys
 * in a fixed order.
 */
package com.raldeno.appservice.marketing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

/**
 * A [JsonAdapter] for [RecentlyViewedProduct].
 */
class RecentlyViewedProductJsonAdapter(moshi: Moshi) : JsonAdapter<RecentlyViewedProduct>() {
    /**
     * Positions here must match the when branches in fromJson: index 0 is productId and 1 is
     * lastVisitDate, and selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "productId",
        "lastVisitDate"
    )

    private val productIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "productId"
    )

    private val lastVisitDateAdapter: JsonAdapter<DateTime?> = moshi.adapter(
        DateTime::class.java,
        emptySet(),
        "lastVisitDate"
    )

    public override fun fromJson(reader: JsonReader): RecentlyViewedProduct {
        reader.beginObject()
        var productId: String? = null
        var lastVisitDate: DateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for productId fails at once, while an absent productId is only
                // caught after the loop, when the object is built.
                0 -> productId = productIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productId", "productId", reader)
                // If a key repeats, the last value read wins, and a JSON null leaves lastVisitDate
                // null.
                1 -> lastVisitDate = lastVisitDateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecentlyViewedProduct(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            lastVisitDate = lastVisitDate
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RecentlyViewedProduct?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("lastVisitDate")
        lastVisitDateAdapter.toJson(writer, value_.lastVisitDate)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RecentlyViewedProduct").append(')')
    }
}
