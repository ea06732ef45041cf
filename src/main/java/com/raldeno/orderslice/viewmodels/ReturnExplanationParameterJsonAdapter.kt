/*
 * Reads and writes ReturnExplanationParameter objects as JSON with Moshi, one adapter per field,
 * all built once from the given Moshi. fromJson walks the object's names, records in a bit mask
 * which of the three fields appeared, and then picks a constructor. If all three were present it
 * calls the normal constructor. Otherwise it uses the Kotlin defaults constructor, found by
 * reflection and cached, so that missing fields take their declared defaults. toJson writes all
 * three fields in a fixed order.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.orderslice.models.ReturnExplanationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for ReturnExplanationParameter.
 */
internal class ReturnExplanationParameterJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnExplanationParameter>() {

    /**
     * Index order matters: selectName returns 0 for "type", 1 for "returnId" and 2 for "isSF",
     * matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "returnId", "isSF")

    private val typeAdapter: JsonAdapter<ReturnExplanationType> = moshi.adapter(ReturnExplanationType::class.java, emptySet(), "type")
    private val returnIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "returnId")
    private val isSFAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java, emptySet(), "isSF")

    /**
     * Reflection lookup runs on the first call that misses a field and is reused after that.
     * Volatile makes a stored constructor visible to other threads, and two racing first calls
     * just look up the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<ReturnExplanationParameter>? = null

    override fun toString(): String {
        val sb = StringBuilder(48)
        sb.append("GeneratedJsonAdapter(").append("ReturnExplanationParameter").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ReturnExplanationParameter {
        // The false here is only a placeholder. When "isSF" is absent, bit 2 of the mask stays set
        // and the defaults constructor ignores this value.
        var isSF: Boolean? = false
        reader.beginObject()

        // Starts with every bit set; each field read clears its own bit: bit 0 for type, bit 1 for
        // returnId, bit 2 for isSF.
        var mask = -1
        var type: ReturnExplanationType? = null
        var returnId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for type or isSF is rejected, but returnId accepts
                    // null.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    returnId = returnIdAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    isSF = isSFAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSF", "isSF", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three fields read leaves 0xfffffff8. For example, JSON with only "type" leaves
        // 0xfffffffe, so the else branch runs with the returnId and isSF bits still set.
        if (mask == 0xfffffff8.toInt()) {
            return ReturnExplanationParameter(type!!, returnId, isSF!!)
        } else {
            val localConstructor = constructorCache
                    ?: ReturnExplanationParameter::class.java.getDeclaredConstructor(
                            ReturnExplanationType::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorCache = it }
            // The trailing null fills the marker parameter. Set mask bits tell the constructor
            // which arguments to replace with their defaults.
            return localConstructor.newInstance(type, returnId, isSF, mask, null)
        }

    }

    override fun toJson(writer: JsonWriter, value_: ReturnExplanationParameter?) {
        // Nulls must be handled by wrapping this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("returnId")
        returnIdAdapter.toJson(writer, value_.returnId)
        writer.name("isSF")
        isSFAdapter.toJson(writer, value_.isSF)
        writer.endObject()
    }
}
