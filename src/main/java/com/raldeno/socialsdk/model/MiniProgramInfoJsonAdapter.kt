/*
 * Reads and writes MiniProgramInfo as a JSON object with userName, path, type and extMsg, using
 * one nullable String adapter and a MiniProgramEnv adapter from the given Moshi. fromJson tracks
 * which keys appeared in a bit mask. When any key is missing, it builds the object through
 * Kotlin's default-arguments constructor, found by reflection and cached.
 */
package com.raldeno.socialsdk.model

import com.raldeno.socialsdk.MiniProgramEnv
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Adapter for [MiniProgramInfo]
 */
internal class MiniProgramInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MiniProgramInfo>() {
    /**
     * Selection indices 0 to 3 follow this order and match the mask bits 1, 2, 4 and 8 cleared
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userName",
        "path",
        "type",
        "extMsg"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "userName"
    )

    private val envAdapter: JsonAdapter<MiniProgramEnv> =
        moshi.adapter(MiniProgramEnv::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<MiniProgramInfo>? = null

    override fun fromJson(reader: JsonReader): MiniProgramInfo {
        reader.beginObject()

        var userName: String? = null
        var path: String? = null
        var type: MiniProgramEnv? = null
        var extMsg: String? = null
        // All bits set means every parameter still uses its default; each recognized key clears
        // its own bit, even when its value is null.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values rather than failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userName = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    path = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    type = envAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    extMsg = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }

        reader.endObject()

        // -0x10 has only the low four bits clear, so every key was present; for example, userName
        // and type alone give -6 and take the other branch.
        if (mask == -0x10) {
            return MiniProgramInfo(
                userName,
                path,
                type,
                extMsg
            )
        } else {
            val localConstructor: Constructor<MiniProgramInfo>? = constructorRef
            val constructor = localConstructor
                ?: MiniProgramInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    MiniProgramEnv::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .apply { constructorRef = this }
            // Set bits in mask tell that constructor which parameters take their declared
            // defaults; the trailing null fills the marker parameter.
            return constructor.newInstance(userName, path, type, extMsg, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MiniProgramInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Key names here must stay equal to those in options so a written object reads back with a
        // full mask.
        writer.name("userName")
        stringAdapter.toJson(writer, value_.userName)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("type")
        envAdapter.toJson(writer, value_.type)
        writer.name("extMsg")
        stringAdapter.toJson(writer, value_.extMsg)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MiniProgramInfo").append(')')
    }
}
