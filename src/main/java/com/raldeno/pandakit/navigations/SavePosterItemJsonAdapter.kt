/*
 * Converts SavePosterItem to and from JSON with the keys iconRes, titleRes and tipRes. fromJson
 * reads each key through an int delegate, with tipRes going through a nullable one, and clears one
 * mask bit for each key it sees. When all three keys are present it calls the constructor
 * directly. Otherwise it calls Kotlin's default-argument constructor, found by reflection on first
 * need and cached in constructorRef, so absent keys take their declared defaults. toJson writes
 * all three keys and never the type property.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SavePosterItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SavePosterItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("iconRes", "titleRes", "tipRes")

    /**
     * Shared by iconRes and titleRes, both non-null ints.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "iconRes",
    )

    /**
     * Uses the boxed Int type, so a JSON null comes back as null instead of being rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "tipRes",
    )

    @Volatile
    private var constructorRef: Constructor<SavePosterItem>? = null

    /**
     * Capacity 36 is 21 for the prefix, 14 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("SavePosterItem").append(')')
        }

    override fun fromJson(reader: JsonReader): SavePosterItem {
        var iconRes = 0
        var titleRes = 0
        var tipRes: Int? = null
        // Bit 0 tracks iconRes, bit 1 titleRes and bit 2 tipRes; a bit that stays set means that
        // key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    iconRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "iconRes",
                        "iconRes",
                        reader,
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    titleRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "titleRes",
                        "titleRes",
                        reader,
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    // A null is accepted here and still clears bit 2, so an explicit null counts
                    // as present.
                    tipRes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared. For example, {"iconRes":5} leaves mask0 at
        // 0xfffffffe, so this branch is skipped and titleRes and tipRes get their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters present - invoke constructor directly
            return SavePosterItem(
                iconRes = iconRes,
                titleRes = titleRes,
                tipRes = tipRes,
            )
        } else {
            // The parameter list must match Kotlin's default-argument constructor: the three
            // properties, an int mask, then the marker type. Any mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: SavePosterItem::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            // Set mask bits make the constructor ignore the zero or null placeholders passed for
            // those properties.
            return localConstructor.newInstance(
                iconRes,
                titleRes,
                tipRes,
                mask0, // Mask indicating absences
                null, // Default constructor marker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SavePosterItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconRes")
        intAdapter.toJson(writer, value_.iconRes)
        writer.name("titleRes")
        intAdapter.toJson(writer, value_.titleRes)
        writer.name("tipRes")
        nullableIntAdapter.toJson(writer, value_.tipRes)
        writer.endObject()
    }
}
