/*
 * Converts ItemUiState to and from a JSON object with four keys. fromJson stores each known value
 * and records in an int mask whether contentTitle was present. After the object closes, the mask
 * picks either the plain constructor or Kotlin's defaults constructor, which is looked up by
 * reflection and cached. title and content must be present and non-null, while iconUrl may be null
 * or absent.
 */
package com.raldeno.pandakit.usp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class USPUiState_ItemUiStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<USPUiState.ItemUiState>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("iconUrl", "title", "contentTitle", "content")

    /**
     * Serves iconUrl and contentTitle; unlike stringAdapter, it lets an explicit JSON null
     * through.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "iconUrl")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Set on the first read that omits contentTitle; Volatile makes the stored constructor visible
     * across threads.
     */
    @Volatile
    private var constructor: Constructor<USPUiState.ItemUiState>? = null

    override fun fromJson(reader: JsonReader): USPUiState.ItemUiState {
        reader.beginObject()

        var iconUrl: String? = null
        var title: String? = null
        var contentTitle: String? = null
        var content: String? = null
        // Starts with every bit set; bit 2 (0x4) stands for the third parameter, contentTitle, and
        // a set bit tells the defaults constructor to use its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // iconUrl has no default, so no mask bit changes and an absent key just leaves
                // null.
                0 -> iconUrl = nullableStringAdapter.fromJson(reader)
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    contentTitle = nullableStringAdapter.fromJson(reader)
                    // Clears bit 2 even for an explicit null, for example -1 with 0x4 cleared
                    // gives 0xfffffffb.
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    content = stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This matches only when contentTitle appeared; if it is absent, mask stays -1 and the
        // else branch runs.
        if (mask == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (title == null) {
                throw Util.missingProperty("title", "title", reader)
            }
            if (content == null) {
                throw Util.missingProperty("content", "content", reader)
            }
            return USPUiState.ItemUiState(iconUrl, title, contentTitle, content)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            var localConstructor = this.constructor
            if (localConstructor == null) {
                localConstructor = USPUiState.ItemUiState::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructor = localConstructor
            }
            // The trailing mask and the null marker fill the two synthetic parameters; a missing
            // title or content still throws first.
            return localConstructor.newInstance(
                iconUrl,
                title ?: throw Util.missingProperty("title", "title", reader),
                contentTitle,
                content ?: throw Util.missingProperty("content", "content", reader),
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: USPUiState.ItemUiState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null values go through the nullable adapter, so whether they are written depends on the
        // writer's serializeNulls setting.
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("contentTitle")
        nullableStringAdapter.toJson(writer, value_.contentTitle)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("USPUiState.ItemUiState").append(')')
    }
}
