/*
 * Converts RecentlyViewedParameter to and from a JSON object with one boolean key. The name table
 * and the boolean delegate are built once in the constructor. fromJson scans the keys and records
 * which ones it saw in a bit mask. When every key was present it calls the plain constructor;
 * otherwise it calls Kotlin's default-argument constructor, which it looks up by reflection and
 * caches. toJson always writes the key.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * {
 *   "isPopupRequired":true|false,
 * }
 * ```
 */
class RecentlyViewedParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecentlyViewedParameter>() {
    /**
     * Name table for selectName: index 0 matches isPopupRequired, and any other name yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("isPopupRequired")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isPopupRequired",
        )

    @Volatile
    private var constructorRef: Constructor<RecentlyViewedParameter>? = null

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("RecentlyViewedParameter").append(')')
        }

    override fun fromJson(reader: JsonReader): RecentlyViewedParameter {
        var isPopupRequired = false
        // Every bit starts set, meaning "use the default"; reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped; unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws instead of falling back to the default, and a
                    // repeated key just overwrites the earlier value.
                    isPopupRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPopupRequired",
                        "isPopupRequired",
                        reader,
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, meaning the key was read. For example, {} leaves
        // mask0 at -1 and takes the reflective branch.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters present - invoke constructor directly
            return RecentlyViewedParameter(isPopupRequired)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: RecentlyViewedParameter::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            // Bits still set in mask0 make the constructor use the declared default, so the
            // placeholder false is ignored; the trailing null fills the marker parameter that sets
            // this constructor apart.
            return localConstructor.newInstance(
                isPopupRequired,
                mask0, // Mask indicating absences
                null, // Default constructor marker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecentlyViewedParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isPopupRequired")
        booleanAdapter.toJson(writer, value_.isPopupRequired)
        writer.endObject()
    }
}
