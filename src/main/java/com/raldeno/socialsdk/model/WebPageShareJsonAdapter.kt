package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON Adapter for [WebPageShare]; the message fields it inherits are read and written with it.
 */
internal class WebPageShareJsonAdapter(moshi: Moshi) : JsonAdapter<WebPageShare>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("webPageUrl", "title", "description", "imageUrl", "scene")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "webPageUrl")

    private val sceneAdapter: JsonAdapter<SocialScene> = moshi.adapter(SocialScene::class.java, emptySet(), "scene")

    override fun fromJson(reader: JsonReader): WebPageShare {
        var webPageUrl: String? = null
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var scene: SocialScene? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names, such as the "type" label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> webPageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webPageUrl", "webPageUrl", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                3 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                4 -> scene = sceneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene", reader)
            }
        }
        reader.endObject()
        // Absent message fields keep the values the message starts with.
        val result = WebPageShare(webPageUrl = webPageUrl ?: throw Util.missingProperty("webPageUrl", "webPageUrl", reader))
        result.title = title ?: result.title
        result.description = description ?: result.description
        result.imageUrl = imageUrl ?: result.imageUrl
        result.scene = scene ?: result.scene
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WebPageShare?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("webPageUrl")
        stringAdapter.toJson(writer, value_.webPageUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("scene")
        sceneAdapter.toJson(writer, value_.scene)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WebPageShare").append(')')
    }
}
