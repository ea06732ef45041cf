/*
 * Converts CouponCenterParameter to and from a JSON object with optional keys type and isValid.
 * fromJson clears one mask bit for each key it reads and uses the plain constructor only when both
 * keys appeared. Otherwise a reflective defaults constructor, cached in constructorRef, fills in
 * the absent ones. toJson always writes both keys.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@kotlin.Suppress()
internal class CouponCenterParameterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CouponCenterParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "isValid")

    private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val isValidAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isValid")

    @Volatile
    private var constructorRef: Constructor<CouponCenterParameter>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("CouponCenterParameter").append(')') }

    override fun fromJson(reader: JsonReader): CouponCenterParameter {
        var type0: String? = null
        // false is only a placeholder: when isValid is absent its mask bit stays set and the
        // defaults constructor substitutes the declared default true.
        var isValid0: Boolean? = false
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
                  // type accepts an explicit null, which still clears bit 0.
                  type0 = typeAdapter.fromJson(reader)
                  mask0 = mask0 and (0x1).inv()
            }
            1 -> {
                  isValid0 = isValidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isValid",
                      "isValid", reader)
                  mask0 = mask0 and (0x2).inv()
            }
          }
        }
        reader.endObject()
        // -0x4 means bits 0 and 1 were both cleared. For {"type":"a"} the mask is -2, so the else
        // branch runs and isValid ends up true.
        return if (mask0 == (-0x4)) {
            CouponCenterParameter(
                type = type0,
                isValid = isValid0!!
            )
        } else {
            val localConstructor = this.constructorRef ?:
                CouponCenterParameter::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The trailing null fills the constructor's marker parameter, and mask0 tells it which
            // arguments to replace with defaults.
            localConstructor.newInstance(
                type0,
                isValid0,
                mask0,
                null
            )
        }
      }

    override fun toJson(writer: JsonWriter, value_: CouponCenterParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("isValid")
        isValidAdapter.toJson(writer, value_.isValid)
        writer.endObject()
    }
}
