/*
 * Reads and writes AuthParameter as a JSON object holding an optional username. fromJson reads
 * username through nullableStringAdapter and clears bit 0 of mask0 when the name appears, skipping
 * any other names. With the bit cleared it calls the constructor directly. Otherwise it reflects
 * on the Kotlin default-arguments constructor, caches it in constructorRef and passes the mask so
 * the declared default applies. toJson writes the one username field.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AuthParameterJsonAdapter(moshi: Moshi) : JsonAdapter<AuthParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username")

    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "username")

    @Volatile
    private var constructorRef: Constructor<AuthParameter>? = null

    override fun fromJson(reader: JsonReader): AuthParameter {
        reader.beginObject()
        var username: String? = null
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is accepted here and counts as present, giving the same null the
                    // default would.
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} leaves mask0 at -1, so the reflective constructor runs with username
        // defaulted. {"username":"a"} gives 0xfffffffe and the direct call.
        if (mask0 == 0xfffffffe.toInt()) {
            return AuthParameter(username = username)
        } else {
            // Concurrent first calls may each perform the lookup; whichever constructor is stored
            // last is reused afterwards.
            val localConstructor: Constructor<AuthParameter> = this.constructorRef
                    ?: AuthParameter::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(username, mask0, null)
        }
    }

    /**
     * Callers that may pass null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AuthParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AuthParameter").append(')') }
}
