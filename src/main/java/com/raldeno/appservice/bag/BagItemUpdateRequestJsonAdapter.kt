/*
 * Converts BagItemUpdateRequest objects to and from JSON through Moshi. fromJson reads the five
 * keys into locals and uses a bit mask to record which of the two defaulted parameters, returnUser
 * and merchantSelection, appeared. If both appeared, it calls the primary constructor; otherwise
 * it calls a cached synthetic defaults constructor so that the absent ones take their null
 * defaults. toJson writes all five keys in a fixed order.
 */
package com.raldeno.appservice.bag

import com.raldeno.appservice.common.MerchantSelection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BagItemUpdateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BagItemUpdateRequest>() {
    /**
     * The index of each name here is the branch number that selectName yields in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("quantity", "returnUser", "scale", "size", "merchantSelection")

    /**
     * Looked up for primitive int, matching the non-null Int quantity property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "quantity"
    )

    /**
     * Uses the boxed Boolean type because returnUser is nullable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "returnUser"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "scale"
    )

    private val merchantSelectionAdapter: JsonAdapter<MerchantSelection> =
        moshi.adapter(MerchantSelection::class.java, emptySet(), "merchantSelection")

    /**
     * Caches the reflectively found synthetic constructor so the lookup runs only until one call
     * stores it.
     */
    @Volatile
    private var constructorRef: Constructor<BagItemUpdateRequest>? = null

    override fun fromJson(reader: JsonReader): BagItemUpdateRequest {
        var quantity: Int? = null
        var returnUser: Boolean? = null
        var scale: String? = null
        var size: String? = null
        var merchantSelection: MerchantSelection? = null
        // Every bit starts set; only bit 1 (0x2, returnUser) and bit 4 (0x10, merchantSelection)
        // are ever cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for a required key fails at once, whereas a missing key
                    // fails later at construction.
                    quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "quantity",
                        "quantity",
                        reader
                    )
                }
                1 -> {
                    returnUser = booleanAdapter.fromJson(reader)
                    // Clearing bit 1 marks returnUser as supplied, even when the JSON holds an
                    // explicit null.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    scale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scale",
                        "scale",
                        reader
                    )
                }
                3 -> {
                    size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size",
                        "size",
                        reader
                    )
                }
                4 -> {
                    merchantSelection = merchantSelectionAdapter.fromJson(reader)
                    // Clears bit 4, marking merchantSelection as supplied.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffed is -1 with bits 1 and 4 cleared. For example, if only returnUser is present
        // the mask is 0xfffffffd, which takes the else branch, so merchantSelection takes its
        // default.
        if (mask == 0xffffffed.toInt()) {
            // All parameters with defaults are provided, evaluate local constructor directly.
            return BagItemUpdateRequest(
                quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                returnUser = returnUser,
                scale = scale ?: throw Util.missingProperty("scale", "scale", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                merchantSelection = merchantSelection
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (has DefaultConstructorMarker).
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The types mirror the primary constructor plus the int mask and marker; if they
                // fall out of step with BagItemUpdateRequest's properties, getDeclaredConstructor
                // throws NoSuchMethodException.
                localConstructor = BagItemUpdateRequest::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    MerchantSelection::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Missing required keys are reported here, after the whole object has been consumed.
            return localConstructor.newInstance(
                quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
                returnUser,
                scale ?: throw Util.missingProperty("scale", "scale", reader),
                size ?: throw Util.missingProperty("size", "size", reader),
                merchantSelection,
                mask, // Mask indicating which optional parameters were present
                null // DefaultConstructorMarker, always null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BagItemUpdateRequest?) {
        // A null top-level value is rejected; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all five keys in the order of the options table and passes nullable values to
        // their adapters unchanged.
        writer.beginObject()
        writer.name("quantity")
        intAdapter.toJson(writer, value.quantity)
        writer.name("returnUser")
        booleanAdapter.toJson(writer, value.returnUser)
        writer.name("scale")
        stringAdapter.toJson(writer, value.scale)
        writer.name("size")
        stringAdapter.toJson(writer, value.size)
        writer.name("merchantSelection")
        merchantSelectionAdapter.toJson(writer, value.merchantSelection)
        writer.endObject()
    }

    /**
     * 42 is exactly the length of GeneratedJsonAdapter(BagItemUpdateRequest).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BagItemUpdateRequest")
            .append(')')
    }
}
