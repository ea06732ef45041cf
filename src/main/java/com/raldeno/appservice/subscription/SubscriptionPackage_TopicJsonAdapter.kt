/*
 * Converts a subscription package Topic to and from a JSON object with one string field, "typeId",
 * using Moshi's String adapter for the value. Reading walks the object's names against prebuilt
 * options and skips any it does not know. It fails when typeId is null or absent. Writing rejects
 * a null Topic.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionPackage_TopicJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionPackage.Topic>() {
    /**
     * Index 0 is "typeId"; selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("typeId")

    private val typeIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "typeId")

    override fun fromJson(reader: JsonReader): SubscriptionPackage.Topic {
        var typeId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, while a key that is never present fails later
                // in the constructor call.
                0 -> typeId = typeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeId",
                    "typeId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also discards nested objects or arrays under the unknown name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When the object repeats typeId, the last value read is used.
        return SubscriptionPackage.Topic(
            typeId = typeId ?: throw Util.missingProperty("typeId", "typeId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionPackage.Topic?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("typeId")
        typeIdAdapter.toJson(writer, value.typeId)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SubscriptionPackage.Topic").append(')')
    }
}
