/*
 * Converts OrderDetailPageView to and from JSON with Moshi. toJson writes seventeen named keys in
 * a fixed order through per-type delegate adapters. fromJson reads keys in any order and records
 * which constructor parameters were present in a bit mask and which other properties were present
 * in boolean flags. It then builds the object through the plain constructor when every defaulted
 * parameter was read, or through Kotlin's default-argument constructor otherwise. The seven
 * properties outside the constructor are assigned afterwards, and only if their key appeared.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OrderDetailTrackingData_OrderDetailPageViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<OrderDetailTrackingData.OrderDetailPageView>() {

    /**
     * Key table for selectName: the index it returns picks the when branch in fromJson, so
     * reordering or inserting a name here shifts every branch below; unknown keys yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType",
        "viewSubType",
        "uniqueViewId",
        "pageId",
        "lineItems",
        "orderValue",
        "orderVAT",
        "productCount",
        "promoCode",
        "shippingTotalValue",
        "exitInteraction",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList"
    )

    /**
     * Used for viewType and uniqueViewId; fromJson treats a null result from it as an error
     * through unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "viewType")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "viewSubType")
    /**
     * Boxed Double and Integer classes are requested so a JSON null maps to a Kotlin null rather
     * than a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "orderValue")
    private val nullableIntegerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "productCount")

    @Volatile
    private var constructorRef: Constructor<OrderDetailTrackingData.OrderDetailPageView>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderDetailTrackingData.OrderDetailPageView)"
    }

    /**
     * Writes every key in the same order as options, whatever the value; null fields go through
     * the nullable adapters, and whether they appear in the output is up to the writer's null
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: OrderDetailTrackingData.OrderDetailPageView?) {
        // A null top-level value is rejected; callers who need null support wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value.uniqueViewId)
        writer.name("pageId")
        nullableStringAdapter.toJson(writer, value.pageId)
        writer.name("lineItems")
        nullableStringAdapter.toJson(writer, value.lineItems)
        writer.name("orderValue")
        nullableDoubleAdapter.toJson(writer, value.orderValue)
        writer.name("orderVAT")
        nullableDoubleAdapter.toJson(writer, value.orderVAT)
        writer.name("productCount")
        nullableIntegerAdapter.toJson(writer, value.productCount)
        writer.name("promoCode")
        nullableStringAdapter.toJson(writer, value.promoCode)
        writer.name("shippingTotalValue")
        nullableDoubleAdapter.toJson(writer, value.shippingTotalValue)
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value.exitInteraction)
        writer.name("itemPriceList")
        nullableStringAdapter.toJson(writer, value.itemPriceList)
        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(writer, value.itemSalePriceList)
        writer.name("itemStockList")
        nullableStringAdapter.toJson(writer, value.itemStockList)
        writer.name("itemStoreList")
        nullableStringAdapter.toJson(writer, value.itemStoreList)
        writer.name("priceType")
        nullableStringAdapter.toJson(writer, value.priceType)
        writer.name("skuItemList")
        nullableStringAdapter.toJson(writer, value.skuItemList)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): OrderDetailTrackingData.OrderDetailPageView {
        // Every local starts as null so an absent key can be told apart from one that was read;
        // non-null is enforced only where the code checks it.
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var pageId: String? = null
        var lineItems: String? = null
        var orderValue: Double? = null
        var orderVAT: Double? = null
        var productCount: Int? = null
        var promoCode: String? = null
        var shippingTotalValue: Double? = null
        var exitInteraction: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null

        // These properties have no constructor parameter, so presence is tracked with flags
        // instead of mask bits; a flag set by an explicit JSON null still makes the null get
        // assigned.
        var exitInteractionInitialized = false
        var itemPriceListInitialized = false
        var itemSalePriceListInitialized = false
        var itemStockListInitialized = false
        var itemStoreListInitialized = false
        var priceTypeInitialized = false
        var skuItemListInitialized = false

        // A cleared bit marks a constructor parameter that was read from JSON
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for viewType is an error even though the property has a default;
                    // only an absent key falls back to that default. Clearing bit 0 turns -1 into
                    // 0xfffffffe.
                    viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewType", "viewType", reader
                    )
                    mask = mask and (1.inv())
                }

                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }

                // uniqueViewId clears no bit because it has no default, so bit 2 stays set and an
                // absent key is caught by missingProperty at construction.
                2 -> uniqueViewId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uniqueViewId", "uniqueViewId", reader
                    )

                3 -> {
                    pageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }

                4 -> {
                    lineItems = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }

                5 -> {
                    orderValue = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }

                6 -> {
                    orderVAT = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (64.inv())
                }

                7 -> {
                    productCount = nullableIntegerAdapter.fromJson(reader)
                    mask = mask and (128.inv())
                }

                8 -> {
                    promoCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (256.inv())
                }

                9 -> {
                    shippingTotalValue = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (512.inv())
                }

                // Keys 10 to 16 only store the value and raise a flag; they never touch the mask.
                10 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionInitialized = true
                }

                11 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListInitialized = true
                }

                12 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListInitialized = true
                }

                13 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListInitialized = true
                }

                14 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListInitialized = true
                }

                15 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeInitialized = true
                }

                16 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListInitialized = true
                }

                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // JSON are ignored rather than failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffc04 has bits 0, 1 and 3 to 9 cleared and bit 2 set, which is the mask once all
        // nine defaulted parameters were read. For example, JSON lacking only pageId leaves bit 3
        // set, giving 0xfffffc0c, so the else branch runs. In this branch the cast of viewType
        // holds because branch 0 throws on a null value.
        val result = if (mask == 0xfffffc04.toInt()) {
            OrderDetailTrackingData.OrderDetailPageView(
                viewType = viewType as String,
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId
                    ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                pageId = pageId,
                lineItems = lineItems,
                orderValue = orderValue,
                orderVAT = orderVAT,
                productCount = productCount,
                promoCode = promoCode,
                shippingTotalValue = shippingTotalValue
            )
        } else {
            // The parameter list mirrors the constructor's eleven parameters followed by an Int
            // mask and the marker; a set mask bit makes that constructor use the parameter's
            // default, so a missing viewType becomes "Orders Information".
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: OrderDetailTrackingData.OrderDetailPageView::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Double::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Absent parameters are passed as null placeholders and replaced by their defaults
            // according to the mask; the trailing null fills the marker slot. uniqueViewId is
            // still checked here, since its bit never tells the constructor to default it.
            localConstructor.newInstance(
                viewType,
                viewSubType,
                uniqueViewId
                    ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                pageId,
                lineItems,
                orderValue,
                orderVAT,
                productCount,
                promoCode,
                shippingTotalValue,
                mask,
                null
            )
        }

        // Assigning only when flagged keeps whatever the constructed object already holds for keys
        // the JSON did not contain.
        if (exitInteractionInitialized) {
            result.exitInteraction = exitInteraction
        }
        if (itemPriceListInitialized) {
            result.itemPriceList = itemPriceList
        }
        if (itemSalePriceListInitialized) {
            result.itemSalePriceList = itemSalePriceList
        }
        if (itemStockListInitialized) {
            result.itemStockList = itemStockList
        }
        if (itemStoreListInitialized) {
            result.itemStoreList = itemStoreList
        }
        if (priceTypeInitialized) {
            result.priceType = priceType
        }
        if (skuItemListInitialized) {
            result.skuItemList = skuItemList
        }
        return result
    }
}
