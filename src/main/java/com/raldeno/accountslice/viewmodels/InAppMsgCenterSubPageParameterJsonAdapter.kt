/*
 * Converts InAppMsgCenterSubPageParameter to and from a JSON object with one "type" field, whose
 * value is handled by the TabType adapter. fromJson reads the fields and records which ones were
 * present in a bitmask. It then calls either the plain constructor or a cached defaults
 * constructor. toJson always writes the type field.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.views.inappmessage.TabType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InAppMsgCenterSubPageParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InAppMsgCenterSubPageParameter>() {
    /**
     * Names are pre-encoded, so selectName returns 0 for "type" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val typeAdapter: JsonAdapter<TabType> = moshi.adapter(TabType::class.java,
            emptySet(), "type")

    /**
     * Volatile, so a constructor looked up on one thread is seen by the others. Two first calls at
     * the same time may each look it up, which only repeats the reflection.
     */
    @Volatile
    private var constructorCache: Constructor<InAppMsgCenterSubPageParameter>? = null

    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("InAppMsgCenterSubPageParameter").append(')')
        }


    override fun fromJson(reader: JsonReader): InAppMsgCenterSubPageParameter {
        reader.beginObject()
        // All bits start set, and reading type clears bit 0. A present type therefore leaves the
        // mask at 0xfffffffe.
        var mask0 = -1
        var type: TabType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than treated as a missing field.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties present: call the primary constructor, otherwise fall back to the defaults constructor
        return if (mask0 == 0xfffffffe.toInt()) {
            InAppMsgCenterSubPageParameter(
                type = type!!
            )
        } else {
            // When type is absent, the mask stays -1. The defaults constructor takes the values,
            // the mask and a marker, and uses the declared default for type.
            val localConstructor: Constructor<InAppMsgCenterSubPageParameter> =
                this.constructorCache ?: InAppMsgCenterSubPageParameter::class.java.getDeclaredConstructor(
                    TabType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            localConstructor.newInstance(
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: InAppMsgCenterSubPageParameter?) {
        // A null value is rejected, so callers that want null output must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
