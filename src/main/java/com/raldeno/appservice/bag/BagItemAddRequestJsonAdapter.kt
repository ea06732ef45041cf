/*
 * Converts BagItemAddRequest objects to and from JSON objects with the keys merchantId, productId,
 * quantity, scale, size and merchantSelection. fromJson reads each value into a local and uses a
 * bit mask to record whether the one optional value, merchantSelection, appeared. From that mask
 * it calls either the primary constructor or a synthetic defaults constructor that is found by
 * reflection and then cached. toJson writes every property in the same fixed key order.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.MerchantSelection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BagItemAddRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BagItemAddRequest>() {
    /**
     * The position of each name here is the index selectName returns, so reordering these names
     * means renumbering the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "merchantId",
        "productId",
        "quantity",
        "scale",
        "size",
        "merchantSelection"
    )

    /**
     * A single String adapter serves all five string-valued keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "merchantId"
    )

    private val merchantSelectionAdapter: JsonAdapter<MerchantSelection> =
        moshi.adapter(MerchantSelection::class.java, emptySet(), "merchantSelection")
    /**
     * Holds the synthetic constructor after its first reflective lookup, so later calls skip the
     * lookup; volatile so other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<BagItemAddRequest>? = null

    /**
     * A required key that is absent fails only after the whole object is read, while an explicit
     * JSON null fails as soon as it is read; a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): BagItemAddRequest {
        var merchantId: String? = null
        var productId: String? = null
        var quantity: String? = null
        var scale: String? = null
        var size: String? = null
        var merchantSelection: MerchantSelection? = null
        // Starts with every bit set; a set bit tells the synthetic constructor to use the declared
        // default at that parameter position.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    merchantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "merchantId",
                        "merchantId",
                        reader
                    )
                }
                1 -> {
                    productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productId",
                        "productId",
                        reader
                    )
                }
                2 -> {
                    quantity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "quantity",
                        "quantity",
                        reader
                    )
                }
                3 -> {
                    scale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scale",
                        "scale",
                        reader
                    )
                }
                4 -> {
                    size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size",
                        "size",
                        reader
                    )
                }
                5 -> {
                    merchantSelection = merchantSelectionAdapter.fromJson(reader)
                    // Clears bit 5, the position of merchantSelection among the six parameters,
                    // even when the JSON value is null, so an explicit null is passed instead of
                    // the default; -1 and 0xffffffdf gives 0xffffffdf.
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // All parameters with defaults were present, so the primary constructor can be called directly.
        if (mask == 0xffffffdf.toInt()) {
            return BagItemAddRequest(
                merchantId = merchantId ?: throw Util.missingProperty(
                    "merchantId",
                    "merchantId",
                    reader
                ),
                productId = productId ?: throw Util.missingProperty(
                    "productId",
                    "productId",
                    reader
                ),
                quantity = quantity ?: throw Util.missingProperty(
                    "quantity",
                    "quantity",
                    reader
                ),
                scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                merchantSelection = merchantSelection
            )
        }
        // Reached only when merchantSelection was absent, so mask is still -1 and the class's own
        // default applies to it.
        var localConstructor: Constructor<BagItemAddRequest>? = this.constructorRef
        if (localConstructor == null) {
            // Mirrors the primary constructor's parameters plus the int mask and the marker that
            // Kotlin appends; it must track BagItemAddRequest's properties or the lookup throws
            // NoSuchMethodException.
            localConstructor = BagItemAddRequest::class.java.getDeclaredConstructor(
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                MerchantSelection::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        return localConstructor.newInstance(merchantId ?: throw Util.missingProperty("merchantId", "merchantId", reader),
            productId ?: throw Util.missingProperty("productId", "productId", reader),
            quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            scale ?: throw Util.missingProperty("scale", "scale", reader),
            size ?: throw Util.missingProperty("size", "size", reader), merchantSelection,
            mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: BagItemAddRequest?) {
        // A null top-level value is rejected; callers that need null output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("merchantId")
        stringAdapter.toJson(writer, value.merchantId)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("quantity")
        stringAdapter.toJson(writer, value.quantity)
        writer.name("scale")
        stringAdapter.toJson(writer, value.scale)
        writer.name("size")
        stringAdapter.toJson(writer, value.size)
        writer.name("merchantSelection")
        merchantSelectionAdapter.toJson(writer, value.merchantSelection)
        writer.endObject()
    }

    /**
     * Capacity 39 is exactly the length of GeneratedJsonAdapter(BagItemAddRequest).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("BagItemAddRequest")
            .append(')')
    }
}
