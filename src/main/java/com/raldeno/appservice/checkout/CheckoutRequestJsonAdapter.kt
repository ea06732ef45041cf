/*
 * Converts CheckoutRequest to and from JSON with Moshi, handing each property to its own adapter,
 * which is built once per adapter instance from the given Moshi. fromJson matches field names by
 * their index in options and records in a bitmask which defaulted properties were present. It then
 * calls the primary constructor when all of them were read, or the Kotlin synthetic defaults
 * constructor otherwise. toJson writes the five properties in a fixed order.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class CheckoutRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutRequest>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "items", "usePaymentIntent",
        "enablePromotionTip", "shippingMode")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val itemsAdapter: JsonAdapter<List<CheckoutRequest.Item>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CheckoutRequest.Item::class.java),
        emptySet(), "items")

    private val usePaymentIntentAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "usePaymentIntent")

    private val enablePromotionTipAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "enablePromotionTip")

    private val shippingModeAdapter: JsonAdapter<CheckoutRequest.ShippingMode?> =
        moshi.adapter(CheckoutRequest.ShippingMode::class.java, emptySet(), "shippingMode")

    /**
     * Caches the reflective constructor lookup. Volatile makes a constructor stored by one thread
     * visible to the others; two racing threads may both look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<CheckoutRequest>? = null

    override fun fromJson(reader: JsonReader): CheckoutRequest {
        var id: String? = null
        var items: List<CheckoutRequest.Item>? = null
        var usePaymentIntent: Boolean? = null
        var enablePromotionTip: String? = null
        var shippingMode: CheckoutRequest.ShippingMode? = null
        // All bits start set, and bit n is cleared when property n, if it has a default, is read.
        // The defaulted properties are items (bit 1), usePaymentIntent (bit 2) and
        // enablePromotionTip (bit 3).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader)
                1 -> {
                    items = itemsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    usePaymentIntent = usePaymentIntentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    enablePromotionTip = enablePromotionTipAdapter.fromJson(reader)
                    // The property is non-null in Kotlin, so an explicit JSON null throws here
                    // instead of falling back to "true".
                    if (enablePromotionTip == null) {
                        throw Util.unexpectedNull("enablePromotionTip",
                            "enablePromotionTip", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> shippingMode = shippingModeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // All defaulted properties were read, so the primary constructor can be used directly
        return if (mask0 == 0xfffffff1.toInt()) {
            CheckoutRequest(id, items, usePaymentIntent, enablePromotionTip!!, shippingMode)
        } else {
            // The synthetic constructor takes the five properties, then the mask, then a marker.
            // Each set bit for a defaulted parameter makes it use its default, so a missing
            // enablePromotionTip passed as null becomes "true". Bits 0 and 4 stay set, but those
            // parameters have no default, so their read values pass through unchanged.
            val localConstructor: Constructor<CheckoutRequest>? = this.constructorRef ?: CheckoutRequest::class.java.getDeclaredConstructor(String::class.java, List::class.java, Boolean::class.javaObjectType, String::class.java, CheckoutRequest.ShippingMode::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the DefaultConstructorMarker parameter.
            localConstructor!!.newInstance(id, items, usePaymentIntent, enablePromotionTip, shippingMode, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CheckoutRequest?) {
        if (value_ == null) {
            // A null value is rejected here; a nullable value must go through an adapter wrapped
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("usePaymentIntent")
        usePaymentIntentAdapter.toJson(writer, value_.usePaymentIntent)
        writer.name("enablePromotionTip")
        enablePromotionTipAdapter.toJson(writer, value_.enablePromotionTip)
        writer.name("shippingMode")
        shippingModeAdapter.toJson(writer, value_.shippingMode)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("CheckoutRequest")
            append(')')
        }
    }
}
