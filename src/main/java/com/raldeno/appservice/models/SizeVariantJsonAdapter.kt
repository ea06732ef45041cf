/*
 * Reads and writes SizeVariant JSON, rejecting null or missing values for the three required
 * strings and letting scaleDescription and scaleAbbreviation default when absent. A bit mask
 * records which optional keys were seen. When both are present, the public constructor is called
 * directly. Otherwise a reflective constructor that takes the mask fills in the defaults.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SizeVariantJsonAdapter(moshi: Moshi) : JsonAdapter<SizeVariant>() {
    private val options: JsonReader.Options = JsonReader.Options.of("size",
            "scale",
            "sizeDescription",
            "scaleDescription",
            "scaleAbbreviation")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "size")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "scaleDescription")

    /**
     * Holds the mask-taking constructor after its first lookup so later reads reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<SizeVariant>? = null

    override fun fromJson(reader: JsonReader): SizeVariant {
        // All bits are set at the start; bit 3 (0x8) stands for scaleDescription and bit 4 (0x10)
        // for scaleAbbreviation, and a set bit tells the constructor to use that parameter's
        // default.
        var i = -1
        var size: String? = null
        var scale: String? = null
        var sizeDescription: String? = null
        var scaleDescription: String? = null
        var scaleAbbreviation: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                }
                1 -> {
                    scale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scale", "scale", reader)
                }
                2 -> {
                    sizeDescription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeDescription", "sizeDescription", reader)
                }
                3 -> {
                    scaleDescription = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks the key as present, even when its JSON value is null.
                    i = i and (0x8.inv())
                }
                4 -> {
                    scaleAbbreviation = nullableStringAdapter.fromJson(reader)
                    i = i and (0x10.inv())
                }
            }
        }
        reader.endObject()

        // -1 with bits 3 and 4 cleared is -25, meaning both optional keys appeared and no defaults
        // are needed.
        if (i == -25 && size != null && scale != null && sizeDescription != null) {
            return SizeVariant(size!!, scale!!, sizeDescription!!, scaleDescription, scaleAbbreviation)
        } else if (i == -25) {
            // Throws for the first of size, scale and sizeDescription that is missing, checked in
            // that order.
            throw Util.missingProperty("size", "size", reader)
                .takeIf { size == null }
                ?: Util.missingProperty("scale", "scale", reader).takeIf { scale == null }
                ?: Util.missingProperty("sizeDescription", "sizeDescription", reader).takeIf { sizeDescription == null }
                ?: throw AssertionError()
        } else {
            // The signature is the five String parameters, the int mask and the marker type; the
            // marker argument is passed as null.
            val localConstructor: Constructor<SizeVariant> = this.constructorRef ?: SizeVariant::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // For example, with only scaleDescription present, i is -9, so bit 4 stays set and
            // scaleAbbreviation takes its default null.
            return localConstructor.newInstance(
                    size ?: throw Util.missingProperty("size", "size", reader),
                    scale ?: throw Util.missingProperty("scale", "scale", reader),
                    sizeDescription ?: throw Util.missingProperty("sizeDescription", "sizeDescription", reader),
                    scaleDescription, scaleAbbreviation, i,
                    null)
        }
    }

    /**
     * Writes all five keys in order; null optional values go through nullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: SizeVariant?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("scale")
        stringAdapter.toJson(writer, value_.scale)
        writer.name("sizeDescription")
        stringAdapter.toJson(writer, value_.sizeDescription)
        writer.name("scaleDescription")
        nullableStringAdapter.toJson(writer, value_.scaleDescription)
        writer.name("scaleAbbreviation")
        nullableStringAdapter.toJson(writer, value_.scaleAbbreviation)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder("GeneratedJsonAdapter(SizeVariant)".length).append("GeneratedJsonAdapter(").append("SizeVariant").append(')').toString()
    }
}
