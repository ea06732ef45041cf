/*
 * Converts HeaderWidget to and from JSON. Field names are matched against a fixed options table,
 * and each value is handed to an adapter for String, BWMedia or List<Card> obtained from the
 * supplied Moshi. Reading fills local variables and then builds a new HeaderWidget. Writing emits
 * all seven keys in one fixed order.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HeaderWidgetJsonAdapter(moshi: Moshi) : JsonAdapter<HeaderWidget>() {
    /**
     * Each option's index is the branch number used in fromJson: 0 is title and 6 is items.
     * Reordering this list without changing those branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "subtitle",
        "description",
        "avatar",
        "media",
        "deepLink",
        "items"
    )

    /**
     * One adapter serves title, subtitle, description and deepLink. The last argument is the field
     * name Moshi uses in error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "avatar")

    /**
     * Builds the List<HeaderWidget.Card> type, so that each element is read and written by
     * whatever adapter Moshi resolves for Card.
     */
    private val itemsAdapter: JsonAdapter<List<HeaderWidget.Card>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                                                 HeaderWidget.Card::class.java),
                      emptySet(),
                      "items")

    override fun fromJson(reader: JsonReader): HeaderWidget {
        // Every local starts as null, so any key missing from the JSON gives a null property.
        var title: String? = null
        var subtitle: String? = null
        var description: String? = null
        var avatar: BWMedia? = null
        var media: BWMedia? = null
        var deepLink: String? = null
        var items: List<HeaderWidget.Card>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> subtitle = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> avatar = mediaAdapter.fromJson(reader)
                4 -> media = mediaAdapter.fromJson(reader)
                5 -> deepLink = stringAdapter.fromJson(reader)
                6 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value must be skipped to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HeaderWidget(
            title = title,
            subtitle = subtitle,
            description = description,
            avatar = avatar,
            media = media,
            deepLink = deepLink,
            items = items
        )
    }

    override fun toJson(writer: JsonWriter, value_: HeaderWidget?) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even when their value is null, in the same order as options.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value_.subtitle)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("avatar")
        mediaAdapter.toJson(writer, value_.avatar)
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)
        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of "GeneratedJsonAdapter(HeaderWidget)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("HeaderWidget").append(')')
    }
}
