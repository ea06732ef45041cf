/*
 * Converts BindingParameter to and from JSON with the keys mode and isVerifyPwdRequired. While
 * reading, a bit mask records which keys appeared. When both appeared, the primary constructor is
 * called directly. Otherwise a reflected defaults constructor receives the mask, so Kotlin's
 * declared defaults fill in the absent properties. That constructor is looked up once and kept in
 * a field that later calls reuse.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BindingParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindingParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mode", "isVerifyPwdRequired")

    private val modeAdapter: JsonAdapter<BindingParameter.Mode?> =
        moshi.adapter<BindingParameter.Mode?>(
        BindingParameter.Mode::class.java,
        emptySet(),
        "mode"
    )

    private val isVerifyPwdRequiredAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(
        Boolean::class.javaPrimitiveType,
        emptySet<Annotation>(),
        "isVerifyPwdRequired"
    )

    @Volatile
    private var cachedConstructor: Constructor<BindingParameter>? = null

    override fun fromJson(reader: JsonReader): BindingParameter {
        reader.beginObject()
        var mode: BindingParameter.Mode? = null
        // This placeholder only reaches the defaults constructor when the key is absent, and there
        // the set mask bit makes the declared default apply instead.
        var isVerifyPwdRequired: Boolean = false
        // Each property read clears its bit; -4 means both were present.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here rather than falling back to the default,
                    // because mode is non-null.
                    mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mode", "mode", reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    isVerifyPwdRequired = isVerifyPwdRequiredAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isVerifyPwdRequired", "isVerifyPwdRequired", reader
                    )
                    // Example: reading only isVerifyPwdRequired turns -1 into -3, so the else
                    // branch runs with bit 0 still set and mode becomes BINDING_MOBILE.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        return if (mask0 == -4) {
            BindingParameter(
                mode = mode as BindingParameter.Mode,
                isVerifyPwdRequired = isVerifyPwdRequired
            )
        } else {
            // The parameter types match the defaults constructor: the two properties, then an Int
            // mask, then the marker type, whose argument is passed as null.
            val localConstructor: Constructor<BindingParameter> = cachedConstructor ?: BindingParameter::class.java.getDeclaredConstructor(
                BindingParameter.Mode::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                cachedConstructor = it
            }
            localConstructor.newInstance(
                mode,
                isVerifyPwdRequired,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BindingParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mode")
        modeAdapter.toJson(writer, value_.mode)
        writer.name("isVerifyPwdRequired")
        isVerifyPwdRequiredAdapter.toJson(writer, value_.isVerifyPwdRequired)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("BindingParameter").append(')')
        }
    }
}
