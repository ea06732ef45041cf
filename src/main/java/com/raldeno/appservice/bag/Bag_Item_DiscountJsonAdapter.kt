/*
 * Converts Bag.Item.Discount to and from a JSON object holding one numeric key, "discountValue".
 * Reading decodes that key when present and calls the regular constructor; when the key is absent,
 * it falls back to the Kotlin defaults constructor, which it finds by reflection and caches.
 * Writing always emits the key.
 */
package com.raldeno.appservice.bag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Bag_Item_DiscountJsonAdapter(moshi: Moshi) : JsonAdapter<Bag.Item.Discount>() {

    private val options: JsonReader.Options = JsonReader.Options.of("discountValue")

    /**
     * The NotNullDouble qualifier makes Moshi return the adapter registered for that annotation on
     * Double, not the plain one.
     */
    private val discountValueAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            kotlin.collections.setOf<Annotation>(com.raldeno.appkit.moshi.NotNullDouble()), "discountValue")

    /**
     * Same caching as in the item adapter: the first fallback call looks the constructor up, and
     * later calls reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<Bag.Item.Discount>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("Bag.Item.Discount").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Bag.Item.Discount {
        // Used only when the key was read; otherwise the mask bit makes the defaults constructor
        // ignore it.
        var discountValueValue: Double = 0.0

        reader.beginObject()
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    discountValueValue = this.discountValueAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("discountValue", "discountValue", reader)
                    // Clears bit 0, the position of discountValue, the only constructor parameter.
                    mask0 = (mask0 and 0x0000_0001.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is 0xFFFF_FFFE, or -2 as a signed Int. An explicit null has
        // already thrown above, so reaching the else branch means the key was missing and mask0 is
        // still -1.
        if (mask0 == (0xFFFF_FFFE).toInt()) {
            // All parameters with defaults were provided
            return Bag.Item.Discount(
                    discountValue = discountValueValue
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Bag.Item.Discount::class.java.getDeclaredConstructor(Double::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the value, the mask and a null marker, matching the three parameter types in
            // the lookup just above.
            return localConstructor.newInstance(
                    discountValueValue,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Bag.Item.Discount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("discountValue")
        this.discountValueAdapter.toJson(writer, value_.discountValue)
        writer.endObject()
    }
}
