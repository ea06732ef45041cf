/*
 * Converts LoginParameter to and from a JSON object with username and mode keys, using a String
 * adapter and an adapter for the nested Mode enum. fromJson skips unknown keys. It also clears
 * bits in mask0 for each key it reads: bit 0 for username, bit 1 for mode. When both keys are
 * present it calls the constructor directly; otherwise it calls the cached defaults constructor,
 * so missing properties get their defaults. toJson always writes both keys, null or not.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginParameter>() {
    /**
     * selectName returns index 0 for username and 1 for mode, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("username", "mode")
    private val usernameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "username")
    private val modeAdapter: JsonAdapter<LoginParameter.Mode?> = moshi.adapter(LoginParameter.Mode::class.java, emptySet(), "mode")

    @Volatile
    private var cachedConstructor: Constructor<LoginParameter>? = null

    override fun fromJson(reader: JsonReader): LoginParameter {
        var username: String? = null
        var mode: LoginParameter.Mode? = null
        // Example: if only username is present, mask0 ends as -1 with bit 0 cleared, which is -2.
        // That is not equal to 0x3.inv() (-4), so the reflective path runs with bit 1 still set,
        // and mode gets its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    username = usernameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    mode = modeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -4 only when both bits were cleared. A repeated key clears the same bit
        // again, and its last value wins.
        return if (mask0 == 0x0000_0003.inv()) {
            LoginParameter(
                username = username,
                mode = mode
            )
        } else {
            // The argument types must match the defaults constructor: the two properties, the int
            // mask, then the marker. The lookup happens once and is stored in the volatile field.
            val localConstructor: Constructor<LoginParameter> = cachedConstructor ?: LoginParameter::class.java.getDeclaredConstructor(String::class.java, LoginParameter.Mode::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                username,
                mode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginParameter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        usernameAdapter.toJson(writer, value.username)
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LoginParameter").append(')')
    }
}
