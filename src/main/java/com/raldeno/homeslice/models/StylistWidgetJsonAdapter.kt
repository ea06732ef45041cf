/*
 * Converts StylistWidget to and from a JSON object with Moshi. The constructor resolves one
 * adapter per value type up front. fromJson matches each key against options, decodes its value
 * into a local variable and builds the widget once the object closes. toJson writes all seven keys
 * in a fixed order. The reader must be positioned at the start of an object, and one String
 * adapter serves all five text fields.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.recommendation.ProductDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StylistWidgetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StylistWidget>() {

    /**
     * Key order fixes the indices that selectName returns, so the 0 to 6 branches in fromJson must
     * follow this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "deepLink",
        "contentTitle",
        "contentSubTitle",
        "productIds",
        "media",
        "items"
    )

    /**
     * All five text fields share this one String adapter, and the name "title" only labels Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    private val mediaAdapter: JsonAdapter<BWMedia> = moshi.adapter(
        BWMedia::class.java, emptySet(), "media"
    )

    /**
     * The parameterized type lets Moshi choose an adapter that decodes each element as a
     * ProductDetail.
     */
    private val itemsAdapter: JsonAdapter<List<ProductDetail>> = moshi.adapter<List<ProductDetail>>(
        Types.newParameterizedType(
            List::class.java, ProductDetail::class.java
        ), emptySet(), "items"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(StylistWidget)"
    }

    override fun fromJson(reader: JsonReader): StylistWidget {
        reader.beginObject()
        var title: String? = null
        var deepLink: String? = null
        var contentTitle: String? = null
        var contentSubTitle: String? = null
        var productIds: String? = null
        var media: BWMedia? = null
        var items: List<ProductDetail>? = null

        // A key missing from the JSON leaves its local variable null, and a repeated key
        // overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> deepLink = stringAdapter.fromJson(reader)
                2 -> contentTitle = stringAdapter.fromJson(reader)
                3 -> contentSubTitle = stringAdapter.fromJson(reader)
                4 -> productIds = stringAdapter.fromJson(reader)
                5 -> media = mediaAdapter.fromJson(reader)
                6 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader lined up on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StylistWidget(
            title = title,
            deepLink = deepLink,
            contentTitle = contentTitle,
            contentSubTitle = contentSubTitle,
            productIds = productIds,
            media = media,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value: StylistWidget?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are emitted in the same order as options.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("contentTitle")
        stringAdapter.toJson(writer, value.contentTitle)
        writer.name("contentSubTitle")
        stringAdapter.toJson(writer, value.contentSubTitle)
        writer.name("productIds")
        stringAdapter.toJson(writer, value.productIds)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
