/*
 * Converts ReturnConfirmModel.Item to and from JSON with Moshi. fromJson records in a bit mask
 * whether isShowTag appeared. If it did, fromJson calls the plain constructor. If it did not,
 * fromJson calls Kotlin's default-arguments constructor, which it finds by reflection and caches
 * in a volatile field. toJson writes both properties in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ReturnConfirmModel_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnConfirmModel.Item>() {

    private val options = JsonReader.Options.of("content", "isShowTag")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "content")
    /**
     * javaObjectType requests the boxed Boolean, which matches the nullable local and the Boolean
     * parameter type used in the reflective lookup below.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "isShowTag")

    /**
     * Lazily filled cache for the reflective constructor. It is volatile so that one thread's
     * write is visible to the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ReturnConfirmModel.Item>? = null

    override fun fromJson(reader: JsonReader): ReturnConfirmModel.Item {
        reader.beginObject()
        var content: String? = null
        var isShowTag: Boolean? = null
        // Bit 1 is cleared once isShowTag is present; set bits select constructor defaults.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> content = stringAdapter.fromJson(reader)
                1 -> {
                    isShowTag = booleanAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with 0x2 cleared, meaning isShowTag was present and no defaults are needed. If
        // isShowTag was absent, the mask stays -1 and the defaulting path below runs.
        if (mask == -3) {
            return ReturnConfirmModel.Item(
                content = content,
                isShowTag = isShowTag
            )
        }
        var constructor = constructorRef
        if (constructor == null) {
            constructor = ReturnConfirmModel.Item::class.java.getDeclaredConstructor(
                String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // The trailing null fills the marker parameter, and mask tells the constructor which
        // arguments to replace with their declared defaults.
        return constructor.newInstance(content, isShowTag, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ReturnConfirmModel.Item?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("isShowTag")
        booleanAdapter.toJson(writer, value.isShowTag)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ReturnConfirmModel.Item" + ")"
    }
}
