/*
 * Converts SubscriptionPackage to and from a JSON object with id, name and packageTopics keys
 * through Moshi. All three fields are required and have no defaults, so fromJson needs no bit mask
 * or reflective constructor. It collects values while skipping unknown keys, then calls the
 * constructor directly. An explicit null fails at once with unexpectedNull, while a key that never
 * appears fails with missingProperty after the object closes.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionPackageJsonAdapter(moshi: Moshi): JsonAdapter<SubscriptionPackage>() {

    val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "packageTopics")

    /**
     * Used for both String fields, id and name.
     */
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Topic elements are handled by whatever adapter Moshi resolves for SubscriptionPackage.Topic.
     */
    val packageTopicsAdapter: JsonAdapter<List<SubscriptionPackage.Topic>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, SubscriptionPackage.Topic::class.java), emptySet(),
        "packageTopics")

    override fun fromJson(reader: JsonReader) : SubscriptionPackage {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var packageTopics: List<SubscriptionPackage.Topic>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> packageTopics = this.packageTopicsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageTopics", "packageTopics", reader)
            }
        }

        reader.endObject()
        // The checks run in id, name, packageTopics order, so when several keys are missing the
        // error names id first.
        return SubscriptionPackage(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            packageTopics = packageTopics ?: throw Util.missingProperty("packageTopics", "packageTopics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionPackage?) {
        // Null input is rejected rather than written as JSON null; the three keys are then written
        // in declaration order.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.idAdapter.toJson(writer, value_.name)
        writer.name("packageTopics")
        this.packageTopicsAdapter.toJson(writer, value_.packageTopics)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("SubscriptionPackage")
        append(')')
    }
}
