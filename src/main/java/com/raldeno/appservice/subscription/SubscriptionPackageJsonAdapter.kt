package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * All three properties are required and none has a default, so this adapter needs no mask and no
 * cached defaults constructor.
 */
class SubscriptionPackageJsonAdapter(moshi: Moshi): JsonAdapter<SubscriptionPackage>() {

    val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "packageTopics")

    /**
     * Shared by id and name, since both are plain String.
     */
    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    val packageTopicsAdapter: JsonAdapter<List<SubscriptionPackage.Topic>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, SubscriptionPackage.Topic::class.java), emptySet(),
        "packageTopics")

    override fun fromJson(reader: JsonReader) : SubscriptionPackage {
        reader.b()
        var id: String? = null
        var name: String? = null
        var packageTopics: List<SubscriptionPackage.Topic>? = null

        // A JSON null throws unexpectedNull at once. An absent key throws missingProperty only
        // after the whole object is read.
        while (reader.j()) {
            when (reader.T(options)) {
                -1 -> {
                    reader.d0()
                    reader.i0()
                }
                0 -> id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> packageTopics = this.packageTopicsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageTopics", "packageTopics", reader)
            }
        }

        reader.d()
        return SubscriptionPackage(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            packageTopics = packageTopics ?: throw Util.missingProperty("packageTopics", "packageTopics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionPackage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.C("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.C("name")
        this.idAdapter.toJson(writer, value_.name)
        writer.C("packageTopics")
        this.packageTopicsAdapter.toJson(writer, value_.packageTopics)
        writer.m()
    }

    /**
     * 41 = 21 for the prefix, 19 for the class name, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("SubscriptionPackage")
        append(')')
    }
}
