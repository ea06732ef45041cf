/*
 * Converts BWList to and from a JSON object with one key, components. Because the data class gives
 * components a default, fromJson records in a bit mask whether the key was read. If it was,
 * fromJson calls the primary constructor; otherwise it calls the synthetic defaults constructor by
 * reflection, which is looked up once and cached. A components key that is present must not be
 * null.
 */
package com.raldeno.appservice.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BWListJsonAdapter(moshi: Moshi) : JsonAdapter<BWList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("components")

    private val componentsAdapter: JsonAdapter<List<BWComponent>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java,
            BWComponent::class.java
        ), emptySet(), "components")

    override fun toString(): String = "GeneratedJsonAdapter(" + "BWList" + ")"

    override fun fromJson(reader: JsonReader): BWList {
        var components: List<BWComponent>? = null
        // Bit 0 set means components is still missing; -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    components = componentsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("components", "components", reader)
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
        // After components is read, -1 and 0xfffffffe gives 0xfffffffe and the direct path runs;
        // with no key the mask stays -1 and the reflected constructor fills in the default.
        return if (mask0 == 0xfffffffe.toInt()) {
            BWList(
                components = components!!
            )
        } else {
            val localConstructor: Constructor<BWList> = this.constructorRef ?:
                BWList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(components, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: BWList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("components")
        componentsAdapter.toJson(writer, value.components)
        writer.endObject()
    }

    /**
     * Volatile so that a constructor cached by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BWList>? = null
}
