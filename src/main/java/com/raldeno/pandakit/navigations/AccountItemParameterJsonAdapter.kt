/*
 * Converts AccountItemParameter to and from a JSON object. fromJson matches each name against
 * options, reads needRefresh with booleanAdapter and records in a bit mask that it was seen. If
 * the field was read, it calls the ordinary constructor. Otherwise it calls the Kotlin
 * default-arguments constructor by reflection and passes the mask, so the declared default
 * applies. toJson writes the single needRefresh field.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AccountItemParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<AccountItemParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("needRefresh")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "needRefresh")

    @Volatile
    private var constructorRef: Constructor<AccountItemParameter>? = null

    override fun fromJson(reader: JsonReader): AccountItemParameter {
        var needRefresh: Boolean? = false
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for needRefresh throws instead of falling back to the default.
                    needRefresh = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needRefresh",
                            "needRefresh", reader)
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
        // Only a cleared bit 0 means every value is known. For example, {"needRefresh":true} gives
        // 0xfffffffe and the direct call, while {} leaves -1 and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return AccountItemParameter(
                    needRefresh = needRefresh as Boolean,
                    )
        } else {
            // The reflective constructor is looked up once and cached in constructorRef;
            // concurrent first calls may each look it up, and the last write is the one reused.
            val localConstructor: Constructor<AccountItemParameter> = this.constructorRef
                    ?: AccountItemParameter::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask and the trailing null fill the constructor's extra parameters. With mask
            // -1, the placeholder false passed for needRefresh is ignored and the declared default
            // is used.
            return localConstructor.newInstance(needRefresh, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AccountItemParameter?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("needRefresh")
        booleanAdapter.toJson(writer, value_.needRefresh)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AccountItemParameter").append(')') }
}
