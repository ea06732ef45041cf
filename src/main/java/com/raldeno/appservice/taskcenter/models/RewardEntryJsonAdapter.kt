/*
 * Reads and writes RewardEntry with Moshi's streaming API. A single pass over the object fills
 * locals by option index and skips unknown keys. The entry is built after endObject, with id
 * required. The rewardOrders list is handed to an adapter that Moshi builds for List<RewardOrder>.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RewardEntryJsonAdapter(moshi: Moshi) : JsonAdapter<RewardEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name", "iconUrl", "rewardOrders")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * This adapter serves both name and iconUrl, since both are nullable strings.
     */
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * newParameterizedType keeps the RewardOrder element type, so Moshi supplies a list adapter
     * that converts each element with RewardOrder's adapter instead of treating the list as raw.
     */
    private val rewardOrdersAdapter: JsonAdapter<List<RewardOrder>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RewardOrder::class.java),
                    emptySet(), "rewardOrders")

    override fun fromJson(reader: JsonReader): RewardEntry {
        var id: String? = null
        var name: String? = null
        var iconUrl: String? = null
        var rewardOrders: List<RewardOrder>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null id throws here, and an absent id throws when the entry is
                // constructed. A JSON null for rewardOrders leaves the field null rather than an
                // empty list.
                0 -> id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader)
                2 -> iconUrl = nameAdapter.fromJson(reader)
                3 -> rewardOrders = rewardOrdersAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RewardEntry(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                iconUrl = iconUrl,
                rewardOrders = rewardOrders
        )
    }

    /**
     * Keys are written in the fixed order id, name, iconUrl, rewardOrders. Null optional values
     * are emitted or dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: RewardEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("iconUrl")
        nameAdapter.toJson(writer, value_.iconUrl)
        writer.name("rewardOrders")
        rewardOrdersAdapter.toJson(writer, value_.rewardOrders)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RewardEntry").append(')')
    }
}
