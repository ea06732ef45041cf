/*
 * Converts PosterItem to and from a JSON object with the keys iconRes, titleRes and tipRes, using
 * adapters fetched once from the given Moshi. fromJson reads keys in any order, skips unknown
 * ones, and records in a bit mask which defaulted parameter appeared. If tipRes was present it
 * calls the constructor directly; otherwise it calls the cached synthetic defaults constructor
 * with that mask. toJson writes all three keys in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PosterItemJsonAdapter(moshi: Moshi) : JsonAdapter<PosterItem>() {
    /**
     * selectName returns each name's position here, so the indexes 0 to 2 in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconRes",
            "titleRes",
            "tipRes")

    /**
     * Primitive Int adapter, also reused for titleRes.
     */
    private val iconResAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "iconRes")

    private val tipResAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "tipRes")

    /**
     * Filled on the first decode that needs defaults; concurrent first calls may each look it up,
     * and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<PosterItem>? = null

    override fun fromJson(reader: JsonReader): PosterItem {
        var iconRes: Int? = null
        var titleRes: Int? = null
        var tipRes: Int? = null

        // A cleared bit marks a parameter with a default value that was present in the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null iconRes fails here, while an absent one fails later with
                // missingProperty.
                0 -> iconRes = iconResAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconRes", "iconRes", reader)
                1 -> titleRes = iconResAdapter.fromJson(reader) ?: throw Util.unexpectedNull("titleRes", "titleRes", reader)
                2 -> {
                    tipRes = tipResAdapter.fromJson(reader)
                    // Clears bit 2, the position of tipRes in the constructor, so even an explicit
                    // null counts as supplied and replaces the default.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"iconRes":1,"titleRes":2} leaves mask at -1, not 0xfffffffb, so the else
        // branch runs and Kotlin fills in tipRes.
        return if (mask == 0xfffffffb.toInt()) {
            PosterItem(
                iconRes = iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader),
                titleRes = titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader),
                tipRes = tipRes
            )
        } else {
            // Some defaults are still needed, so go through the synthetic defaults constructor.
            val localConstructor: Constructor<PosterItem>? = this.constructorRef
            // Three property types, then the Int mask and the marker, matching the five arguments
            // passed to newInstance.
            val constructor = localConstructor ?: PosterItem::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructor.newInstance(iconRes ?: throw Util.missingProperty("iconRes", "iconRes", reader),
                    titleRes ?: throw Util.missingProperty("titleRes", "titleRes", reader),
                    tipRes,
                    mask,
                null)
        }
    }

    /**
     * Null is rejected rather than written; wrapping with nullSafe() is how null values are
     * accepted.
     */
    override fun toJson(writer: JsonWriter, value_: PosterItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconRes")
        iconResAdapter.toJson(writer, value_.iconRes)

        writer.name("titleRes")
        iconResAdapter.toJson(writer, value_.titleRes)

        writer.name("tipRes")
        tipResAdapter.toJson(writer, value_.tipRes)

        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PosterItem").append(')')
    }

}
