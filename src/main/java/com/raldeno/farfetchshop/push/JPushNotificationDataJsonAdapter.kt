/*
 * Converts JPushNotificationData to and from a JSON object by matching its five keys and passing
 * each value to a Moshi adapter obtained once, at construction. fromJson starts every field as
 * null, overwrites a field as its key arrives and builds the object after the closing brace, so
 * missing keys stay null. toJson writes all five keys every time and hands null values to the same
 * adapters.
 */
package com.raldeno.farfetchshop.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JsonAdapter for [JPushNotificationData].
 */
class JPushNotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<JPushNotificationData>() {
    /**
     * The index order here sets the branch numbers in fromJson: msg_id is 0 and rom_type is 4, so
     * reordering these names would misroute values.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("msg_id", "n_content", "n_extras", "n_title", "rom_type")

    /**
     * This one adapter is shared by all three string fields: msg_id, n_content and n_title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msgId")

    private val nullableNotificationExtrasAdapter: JsonAdapter<NotificationExtras?> =
        moshi.adapter(NotificationExtras::class.java, emptySet(), "extras")

    /**
     * javaObjectType asks for the boxed Byte, so a JSON null can come back as null.
     */
    private val nullableByteAdapter: JsonAdapter<Byte?> =
        moshi.adapter(Byte::class.javaObjectType, emptySet(), "romType")

    override fun fromJson(reader: JsonReader): JPushNotificationData {
        var msgId: String? = null
        var content: String? = null
        var extras: NotificationExtras? = null
        var title: String? = null
        var romType: Byte? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the option's index, or -1 for any other name; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> msgId = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableStringAdapter.fromJson(reader)
                2 -> extras = nullableNotificationExtrasAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> romType = nullableByteAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No key is required, so an empty object yields an instance with all five fields null.
        return JPushNotificationData(
            msgId,
            content,
            extras,
            title,
            romType
        )
    }

    override fun toJson(writer: JsonWriter, value_: JPushNotificationData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msg_id")
        nullableStringAdapter.toJson(writer, value_.msgId)
        writer.name("n_content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("n_extras")
        nullableNotificationExtrasAdapter.toJson(writer, value_.extras)
        writer.name("n_title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("rom_type")
        nullableByteAdapter.toJson(writer, value_.romType)
        writer.endObject()
    }

    /**
     * A capacity of 43 fits the label exactly: 21 characters for the prefix, 21 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("JPushNotificationData").append(')')
    }
}
