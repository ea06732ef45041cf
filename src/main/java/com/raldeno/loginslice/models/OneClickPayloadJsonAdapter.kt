/*
 * Converts OneClickPayload to and from a JSON object with the keys accessCode and appId. fromJson
 * matches keys by their index in options and records in mask whether appId was given. When appId
 * was given, it calls the plain constructor; otherwise it calls Kotlin's synthetic
 * default-argument constructor, found by reflection and cached in constructorRef. A missing
 * accessCode, or a JSON null in either field, ends in a Moshi exception.
 */
package com.raldeno.loginslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@ExperimentalStdlibApi
class OneClickPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<OneClickPayload>() {

    /**
     * Each name's index here is the branch number that fromJson matches.
     */
    private val options = JsonReader.Options.of("accessCode", "appId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessCode")

    /**
     * Holds the constructor after the first reflective lookup; Volatile makes the stored value
     * visible to other threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OneClickPayload>? = null

    override fun fromJson(reader: JsonReader): OneClickPayload {
        var accessCode: String? = null
        var appId: String? = null

        // Only appId has a default value, so only its bit is tracked
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessCode =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accessCode",
                            "accessCode",
                            reader
                        )
                }
                1 -> {
                    appId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appId",
                            "appId",
                            reader
                        )
                    // Clears bit 1, the slot of appId as the second constructor parameter, so -1
                    // (0xffffffff) becomes 0xfffffffd.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Equal only when appId was read, so no default is needed; the cast holds because the bit
        // is cleared only after a non-null value was stored.
        return if (mask == 0xfffffffd.toInt()) {
            OneClickPayload(
                accessCode = accessCode ?: throw Util.missingProperty(
                    "accessCode",
                    "accessCode",
                    reader
                ),
                appId = appId as String
            )
        } else {
            // Here mask is still -1, and its set bit 1 makes the synthetic constructor substitute
            // the default appId for the null passed in.
            val localConstructor = constructorRef
                ?: OneClickPayload::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(accessCode ?: throw Util.missingProperty(
                "accessCode",
                "accessCode",
                reader
            ), appId, mask, null)
        }
    }

    /**
     * Both keys are always written, appId even when it holds its default.
     */
    override fun toJson(writer: JsonWriter, value_: OneClickPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessCode")
        stringAdapter.toJson(writer, value_.accessCode)

        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OneClickPayload)"
}
