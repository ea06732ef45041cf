/*
 * Reads and writes OrderDetailParameter as a JSON object with five optional keys. In fromJson,
 * each key that is present clears one bit of a mask. If all five keys were present, the primary
 * constructor is called directly. Otherwise the mask goes to the Kotlin synthetic default-argument
 * constructor, which is found by reflection once and then cached, so that absent keys take their
 * declared defaults. toJson always writes all five keys.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class OrderDetailParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderDetailParameter>() {
    /**
     * Indices 0 to 4 here match mask bits 0 to 4 in fromJson, in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orderId", "anchorItemId",
        "redirectToPID", "merchantOrderId", "refundId")

    private val orderIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "orderId")

    /**
     * anchorItemId, merchantOrderId and refundId share this adapter; unlike orderIdAdapter, it may
     * return null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "anchorItemId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "redirectToPID")

    /**
     * Volatile lets a constructor cached by one thread be seen by others; if two threads race,
     * both look it up and get the same result.
     */
    @Volatile
    private var constructorCache: Constructor<OrderDetailParameter>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("OrderDetailParameter").append(')')
    }

    public override fun fromJson(reader: JsonReader): OrderDetailParameter {
        var orderId: String? = null
        var anchorItemId: String? = null
        // This initial false is only a placeholder: if the key is absent, bit 2 stays set and the
        // constructor uses the declared default instead.
        var redirectToPID: Boolean? = false
        var merchantOrderId: String? = null
        var refundId: String? = null
        // -1 has every bit set, and a set bit means "use the default" for that field.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderId = orderIdAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "orderId", reader)
                    } else {
                      // 0xfffffffe is ~1, so this clears bit 0 for orderId.
                      mask0 = mask0 and 0xfffffffe.toInt()
                    }
                }
                1 -> {
                    // A JSON null is accepted here and still clears the bit, so the field is set
                    // to null rather than defaulted.
                    anchorItemId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    redirectToPID = booleanAdapter.fromJson(reader)
                    // A JSON null for the Boolean throws instead of falling back to false.
                    if (redirectToPID == null) {
                        throw Util.unexpectedNull("redirectToPID", "redirectToPID", reader)
                    } else {
                      mask0 = mask0 and 0xfffffffb.toInt()
                    }
                }
                3 -> {
                    merchantOrderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    refundId = nullableStringAdapter.fromJson(reader)
                    // 0xffffffef clears bit 4. With only orderId and refundId present, for
                    // example, the mask is -1 & ~1 & ~16 = 0xffffffee.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five cleared low bits mean every key was present. The primary constructor can then be
        // called, and the casts cannot fail.
        if (mask0 == 0xffffffe0.toInt()) {
            return OrderDetailParameter(
                orderId = orderId as String,
                anchorItemId = anchorItemId,
                redirectToPID = redirectToPID as Boolean,
                merchantOrderId = merchantOrderId,
                refundId = refundId
            )
        } else {
            // The Kotlin default-argument constructor takes the five fields, then the mask, then
            // the marker, which is passed as null.
            val localConstructor: Constructor<OrderDetailParameter> = this.constructorCache ?:
                OrderDetailParameter::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // The cache is filled only on this path, so an input that always has all five keys
                // never triggers reflection.
                this.constructorCache = it
            }
            // With mask 0xffffffee, the constructor ignores the passed anchorItemId, redirectToPID
            // and merchantOrderId and uses their defaults (null, false, null).
            return localConstructor.newInstance(
                orderId,
                anchorItemId,
                redirectToPID,
                merchantOrderId,
                refundId,
                mask0,
                null
            )
        }
    }

    /**
     * All five names are always written. Null values are handed to the nullable adapter as they
     * are.
     */
    public override fun toJson(writer: JsonWriter, value_: OrderDetailParameter?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orderId")
        orderIdAdapter.toJson(writer, value_.orderId)
        writer.name("anchorItemId")
        nullableStringAdapter.toJson(writer, value_.anchorItemId)
        writer.name("redirectToPID")
        booleanAdapter.toJson(writer, value_.redirectToPID)
        writer.name("merchantOrderId")
        nullableStringAdapter.toJson(writer, value_.merchantOrderId)
        writer.name("refundId")
        nullableStringAdapter.toJson(writer, value_.refundId)
        writer.endObject()
    }
}
