package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Adapter for [MiniProgramShare]; the message fields it inherits are read and written with it.
 */
internal class MiniProgramShareJsonAdapter(moshi: Moshi) : JsonAdapter<MiniProgramShare>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("userName", "path", "fallbackUrl", "title", "description", "imageUrl", "scene")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "path")

    private val sceneAdapter: JsonAdapter<SocialScene> = moshi.adapter(SocialScene::class.java, emptySet(), "scene")

    @Volatile
    private var constructorRef: Constructor<MiniProgramShare>? = null

    override fun fromJson(reader: JsonReader): MiniProgramShare {
        var userName: String? = null
        var path: String? = null
        var fallbackUrl: String? = null
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var scene: SocialScene? = null
        // Bit 0 is cleared when userName is read; while it is set, the constructor's default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names, such as the "type" label, are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
                2 -> fallbackUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fallbackUrl", "fallbackUrl", reader)
                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                5 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                6 -> scene = sceneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene", reader)
            }
        }
        reader.endObject()
        val result = if (mask0 == 0x00000001.inv()) {
            MiniProgramShare(
                userName = userName,
                path = path ?: throw Util.missingProperty("path", "path", reader),
                fallbackUrl = fallbackUrl ?: throw Util.missingProperty("fallbackUrl", "fallbackUrl", reader)
            )
        } else {
            val localConstructor = constructorRef ?: MiniProgramShare::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                userName,
                path ?: throw Util.missingProperty("path", "path", reader),
                fallbackUrl ?: throw Util.missingProperty("fallbackUrl", "fallbackUrl", reader),
                mask0,
                null
            )
        }
        // Absent message fields keep the values the message starts with.
        result.title = title ?: result.title
        result.description = description ?: result.description
        result.imageUrl = imageUrl ?: result.imageUrl
        result.scene = scene ?: result.scene
        return result
    }

    override fun toJson(writer: JsonWriter, value_: MiniProgramShare?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userName")
        nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("fallbackUrl")
        stringAdapter.toJson(writer, value_.fallbackUrl)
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

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MiniProgramShare").append(')')
    }
}
