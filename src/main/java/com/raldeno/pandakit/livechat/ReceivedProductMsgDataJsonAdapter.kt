/*
 * Converts between a JSON object and ReceivedProductMsgData with Moshi, matching the five known
 * keys by their position in options and writing them back in the same fixed order. fromJson
 * gathers values into local nullables while streaming. It builds the data object only after the
 * object ends, so the required picture and title are checked once every key has been seen.
 */
package com.raldeno.pandakit.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ======================================================
 * 收到的商品消息 attachment data 类 Json Adapter
 * @see ReceivedProductMsgData
 * ======================================================
 */
internal class ReceivedProductMsgDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReceivedProductMsgData>() {
    /**
     * Indexes 0 to 4 here are the branches matched in fromJson, so any reordering must be mirrored
     * there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("picture", "title", "desc", "price", "url")

    /**
     * Reads picture and title; a JSON null read through it yields null, which fromJson turns into
     * an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "picture")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "desc")

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ReceivedProductMsgData {
        reader.beginObject()
        var picture: String? = null
        var title: String? = null
        var desc: String? = null
        var price: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    picture = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("picture", "picture", reader)

                1 ->
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)

                // Optional fields accept JSON null and stay null when absent, e.g.
                // {"picture":"a","title":"b"} gives null desc, price and url.
                2 -> desc = nullableStringAdapter.fromJson(reader)
                3 -> price = nullableStringAdapter.fromJson(reader)
                4 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key is reported only here, after the whole object has been consumed.
        return ReceivedProductMsgData(
            picture = picture ?: throw Util.missingProperty("picture", "picture", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            desc = desc,
            price = price,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReceivedProductMsgData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("picture")
        stringAdapter.toJson(writer, value_.picture)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value_.price)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "ReceivedProductMsgData" + ')'
}
