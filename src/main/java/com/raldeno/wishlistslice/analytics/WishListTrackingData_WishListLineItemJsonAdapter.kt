/*
 * Reads and writes a wish-list line item as a JSON object with ten fixed keys through Moshi,
 * reusing one nested adapter per value type. While reading, fromJson gathers each field into a
 * local and clears a bit in a mask for each of the seven defaultable fields it sees. The three
 * flags are required and have no mask bit. After the object ends, a fully cleared mask calls the
 * public constructor. Any other mask goes through a reflectively found defaults constructor, which
 * is cached in a field. toJson writes all ten keys in a fixed order.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.wishlistslice.analytics.WishListTrackingData.WishListLineItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WishListTrackingData_WishListLineItemJsonAdapter(moshi: Moshi) : JsonAdapter<WishListLineItem>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must keep the same order as this list.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("productId", "designerName",
            "itemQuantity", "isOutOfStock", "isOnlineSelling", "isSizeOutOfStock", "sizeID",
            "itemFullPrice", "itemSalePrice", "itemStock")

    /**
     * One adapter serves all four Int fields: productId, itemQuantity, sizeID and itemStock; the
     * name argument only labels it.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "productId")

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "designerName")

    @JvmField
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isOutOfStock")

    @JvmField
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "itemFullPrice")

    @Volatile
    @JvmField
    var constructorRef: Constructor<WishListLineItem>? = null

    /**
     * Reads exactly one object; keys may come in any order, and a key that appears twice keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): WishListLineItem {
        var productId: Int? = null
        var designerName: String? = null
        var itemQuantity: Int? = null
        var isOutOfStock: Boolean? = null
        var isOnlineSelling: Boolean? = null
        var isSizeOutOfStock: Boolean? = null
        var sizeID: Int? = null
        var itemFullPrice: Double? = null
        var itemSalePrice: Double? = null
        var itemStock: Int? = null
        // Starts with every bit set; bit n stands for constructor parameter n, and a cleared bit
        // means the JSON supplied that parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                0 -> { productId = intAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed to the constructor in place of the default.
                    mask0 = mask0 and 0x1.inv() }
                1 -> { designerName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv() }
                2 -> { itemQuantity = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv() }
                3 -> { isOutOfStock = booleanAdapter.fromJson(reader)
                    // The three flags have no defaults, so a JSON null fails here at once instead
                    // of falling back.
                    if (isOutOfStock == null) {
                        throw Util.unexpectedNull("isOutOfStock", "isOutOfStock", reader)
                    }
                }
                4 -> { isOnlineSelling = booleanAdapter.fromJson(reader)
                    if (isOnlineSelling == null) {
                        throw Util.unexpectedNull("isOnlineSelling", "isOnlineSelling", reader)
                    }
                }
                5 -> { isSizeOutOfStock = booleanAdapter.fromJson(reader)
                    if (isSizeOutOfStock == null) {
                        throw Util.unexpectedNull("isSizeOutOfStock", "isSizeOutOfStock", reader)
                    }
                }
                6 -> { sizeID = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv() }
                7 -> { itemFullPrice = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv() }
                8 -> { itemSalePrice = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv() }
                9 -> { itemStock = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv() }
            }
        }
        reader.endObject()
        // The seven defaultable bits are 0x1, 0x2, 0x4, 0x40, 0x80, 0x100 and 0x200, summing to
        // 0x3C7, and ~0x3C7 is 0xFFFFFC38. Bits 0x8, 0x10 and 0x20 are never cleared, so this test
        // is true only when all seven defaultable keys were read.
        if (mask0 == 0xFFFFFC38.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val nonnullisOutOfStock = isOutOfStock ?: throw Util.missingProperty("isOutOfStock",
                    "isOutOfStock", reader)
            val nonnullisOnlineSelling = isOnlineSelling ?:
                throw Util.missingProperty("isOnlineSelling", "isOnlineSelling", reader)
            val nonnullisSizeOutOfStock = isSizeOutOfStock ?:
                throw Util.missingProperty("isSizeOutOfStock", "isSizeOutOfStock", reader)
            // Every argument comes straight from the JSON here, so no default is used.
            return WishListLineItem(
                    productId, designerName, itemQuantity, nonnullisOutOfStock, nonnullisOnlineSelling,
                    nonnullisSizeOutOfStock, sizeID, itemFullPrice, itemSalePrice, itemStock)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WishListLineItem> = this.constructorRef ?:
                    WishListLineItem::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaObjectType, Double::class.javaObjectType,
                    Double::class.javaObjectType, Int::class.javaObjectType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The parameter list mirrors the public constructor, followed by an int mask and a
            // marker, which is passed as null. For example, if only productId and the three flags
            // were read, mask0 is 0xFFFFFFFE, and every other set bit tells the constructor to use
            // its own default for that parameter. A missing flag still throws missingProperty
            // here.
            return localConstructor.newInstance(
                    productId,
                    designerName,
                    itemQuantity,
                    isOutOfStock ?: throw Util.missingProperty("isOutOfStock", "isOutOfStock",
                            reader),
                    isOnlineSelling ?: throw Util.missingProperty("isOnlineSelling",
                            "isOnlineSelling", reader),
                    isSizeOutOfStock ?: throw Util.missingProperty("isSizeOutOfStock", "isSizeOutOfStock", reader),
                    sizeID,
                    itemFullPrice,
                    itemSalePrice,
                    itemStock,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null item is rejected rather than written as JSON null. Every property is written under
     * its key, including ones read back from defaults.
     */
    override fun toJson(writer: JsonWriter, value_: WishListLineItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        intAdapter.toJson(writer, value_.productId)
        writer.name("designerName")
        stringAdapter.toJson(writer, value_.designerName)
        writer.name("itemQuantity")
        intAdapter.toJson(writer, value_.itemQuantity)
        writer.name("isOutOfStock")
        booleanAdapter.toJson(writer, value_.isOutOfStock)
        writer.name("isOnlineSelling")
        booleanAdapter.toJson(writer, value_.isOnlineSelling)
        writer.name("isSizeOutOfStock")
        booleanAdapter.toJson(writer, value_.isSizeOutOfStock)
        writer.name("sizeID")
        // The property sizeId is written under the key "sizeID", matching the name that fromJson
        // reads.
        intAdapter.toJson(writer, value_.sizeId)
        writer.name("itemFullPrice")
        doubleAdapter.toJson(writer, value_.itemFullPrice)
        writer.name("itemSalePrice")
        doubleAdapter.toJson(writer, value_.itemSalePrice)
        writer.name("itemStock")
        intAdapter.toJson(writer, value_.itemStock)
        writer.endObject()
    }

    /**
     * The 59 only presizes the builder for the fixed label.
     */
    override fun toString(): String {
        return buildString(59) {
            append("GeneratedJsonAdapter(").append("WishListTrackingData.WishListLineItem")
            append(')')
        }
    }
}
