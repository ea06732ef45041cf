/*
 * Reads and writes CellItem as a JSON object with six optional keys. fromJson matches names
 * through a prebuilt options table, reads each value with a shared String or BWMedia adapter and
 * records in a bitmask which keys appeared. When all six keys appear it calls the plain
 * constructor. Otherwise it uses the defaults constructor with that mask, which is looked up once
 * by reflection and then cached. toJson writes every key, including the null ones.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CellItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CellItem>() {
    /**
     * The order of keys here fixes the indexes that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "subTitle", "media",
        "deepLink", "color", "description"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val mediaAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java, emptySet(), "media")

    @Volatile
    private var constructor: Constructor<CellItem>? = null

    override fun fromJson(reader: JsonReader): CellItem {
        var title: String? = null
        var subTitle: String? = null
        var media: BWMedia? = null
        var deepLink: String? = null
        var color: String? = null
        var description: String? = null
        reader.beginObject()
        // Starts with all bits set, and each key read clears its own bit, from title at bit 0 up
        // to description at bit 5.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { title = stringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { subTitle = stringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffd.toInt() }
                2 -> { media = mediaAdapter.fromJson(reader); mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { deepLink = stringAdapter.fromJson(reader); mask0 = mask0 and 0xfffffff7.toInt() }
                4 -> { color = stringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffef.toInt() }
                5 -> { description = stringAdapter.fromJson(reader); mask0 = mask0 and 0xffffffdf.toInt() }
            }
        }
        reader.endObject()
        // All six low bits cleared means every key was present. For example, if only title and
        // color are present, bits 1, 2, 3 and 5 stay set, so the defaults path runs and those four
        // fields take their defaults.
        return if (mask0 == 0xffffffc0.toInt()) {
            CellItem(title, subTitle, media, deepLink, color, description)
        } else {
            val localConstructor = constructor
                ?: (CellItem::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, BWMedia::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructor = it })
            localConstructor.newInstance(title, subTitle, media, deepLink, color, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CellItem?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("subTitle"); stringAdapter.toJson(writer, value.subTitle)
        writer.name("media"); mediaAdapter.toJson(writer, value.media)
        writer.name("deepLink"); stringAdapter.toJson(writer, value.deepLink)
        writer.name("color"); stringAdapter.toJson(writer, value.color)
        writer.name("description"); stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("CellItem").append(')').toString()
}
