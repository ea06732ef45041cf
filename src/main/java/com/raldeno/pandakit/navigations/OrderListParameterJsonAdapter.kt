/*
 * Reads and writes OrderListParameter as a JSON object with one optional key, "type". If the key
 * is present, the primary constructor is called. If it is absent, the one-bit mask stays set, and
 * the cached synthetic default-argument constructor supplies Type.ALL. toJson always writes the
 * key.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class OrderListParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderListParameter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    /**
     * The text each enum value takes in JSON is decided by the adapter Moshi returns, not by
     * Type.value.
     */
    private val typeAdapter: JsonAdapter<OrderListParameter.Type> =
        moshi.adapter<OrderListParameter.Type>(OrderListParameter.Type::class.java, emptySet(),
        "type")

    @Volatile
    private var constructorCache: Constructor<OrderListParameter>? = null

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OrderListParameter").append(')')
    }

    public override fun fromJson(reader: JsonReader): OrderListParameter {
        var type: OrderListParameter.Type? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    } else {
                      // This clears bit 0, which records that type was read.
                      mask0 = mask0 and 0xfffffffe.toInt()
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"type": …} clears bit 0 and takes this branch, while {} leaves the mask at -1 and goes
        // to the else branch.
        if (mask0 == 0xfffffffe.toInt()) {
            return OrderListParameter(
                type = type as OrderListParameter.Type
            )
        } else {
            // The lookup runs only on the first input that lacks "type"; later ones reuse the
            // cached constructor.
            val localConstructor: Constructor<OrderListParameter> = this.constructorCache ?:
                OrderListParameter::class.java.getDeclaredConstructor(OrderListParameter.Type::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it
            }
            // Here type is null and bit 0 is set, so the constructor ignores that argument and
            // uses ALL.
            return localConstructor.newInstance(type, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: OrderListParameter?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
