package com.raldeno.farfetchshop.push

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class NotificationExtrasJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationExtras>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uuid", "link", "channel", "group", "popup", "storage", "pid", "c", "af_channel", "is_retargeting"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    @field:NullableBool
    private val nullableBooleanAtNullableBoolAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            Types.getFieldJsonQualifierAnnotations(javaClass, "nullableBooleanAtNullableBoolAdapter"),
            "popup"
        )

    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "isRetargeting")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NotificationExtras").append(')')
    }

    override fun fromJson(reader: JsonReader): NotificationExtras {
        var uuid: String? = null
        var link: String? = null
        var channel: String? = null
        var group: String? = null
        var popup: Boolean? = null
        var storage: Boolean? = null
        var pid: String? = null
        var c: String? = null
        var afChannel: String? = null
        var isRetargeting: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = nullableStringAdapter.fromJson(reader)
                1 -> link = nullableStringAdapter.fromJson(reader)
                2 -> channel = nullableStringAdapter.fromJson(reader)
                3 -> group = nullableStringAdapter.fromJson(reader)
                4 -> popup = nullableBooleanAtNullableBoolAdapter.fromJson(reader)
                5 -> storage = nullableBooleanAtNullableBoolAdapter.fromJson(reader)
                6 -> pid = nullableStringAdapter.fromJson(reader)
                7 -> c = nullableStringAdapter.fromJson(reader)
                8 -> afChannel = nullableStringAdapter.fromJson(reader)
                9 -> isRetargeting = nullableAnyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationExtras(uuid, link, channel, group, popup, storage, pid, c, afChannel, isRetargeting)
    }

    override fun toJson(writer: JsonWriter, value_: NotificationExtras?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value_.channel)
        writer.name("group")
        nullableStringAdapter.toJson(writer, value_.group)
        writer.name("popup")
        nullableBooleanAtNullableBoolAdapter.toJson(writer, value_.popup)
        writer.name("storage")
        nullableBooleanAtNullableBoolAdapter.toJson(writer, value_.storage)
        writer.name("pid")
        nullableStringAdapter.toJson(writer, value_.pid)
        writer.name("c")
        nullableStringAdapter.toJson(writer, value_.c)
        writer.name("af_channel")
        nullableStringAdapter.toJson(writer, value_.afChannel)
        writer.name("is_retargeting")
        nullableAnyAdapter.toJson(writer, value_.isRetargeting)
        writer.endObject()
    }
}
