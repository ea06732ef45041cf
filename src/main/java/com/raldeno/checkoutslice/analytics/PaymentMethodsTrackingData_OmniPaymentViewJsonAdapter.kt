/*
 * Converts OmniPaymentView objects to and from JSON with Moshi. fromJson reads the keys in any
 * order into local variables. It records which of the constructor's defaulted parameters it saw in
 * a bitmask. If every defaulted parameter was seen, it calls the plain constructor; otherwise it
 * calls a defaults constructor found by reflection. The six price, stock, store and SKU fields are
 * applied through setters after construction. toJson writes every property under its key in one
 * fixed order.
 */
package com.raldeno.checkoutslice.analytics

import com.raldeno.checkoutslice.analytics.PaymentMethodsTrackingData.OmniPaymentView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaymentMethodsTrackingData_OmniPaymentViewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PaymentMethodsTrackingData.OmniPaymentView>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson match on. Reordering or inserting a name means renumbering those
     * branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType", "viewSubType", "uniqueViewId", "exitInteraction", "checkoutStep",
        "defaultPaymentMethod", "availablePaymentOptions", "checkoutOrderId", "itemPriceList",
        "itemSalePriceList", "itemStockList", "itemStoreList", "priceType", "skuItemList"
    )
    /**
     * Shared by the non-null string properties viewType, uniqueViewId and checkoutStep. fromJson
     * turns a JSON null read through it into an unexpectedNull error.
     */
    private val viewTypeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "viewType"
    )
    /**
     * Shared by every nullable string property, both the constructor parameters and the fields set
     * after construction.
     */
    private val viewSubTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")
    /**
     * Uses the boxed Int type, so a JSON null becomes a null checkoutOrderId instead of failing.
     */
    private val checkoutOrderIdAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "checkoutOrderId"
    )
    
    @Volatile
    private var constructorRef: Constructor<OmniPaymentView>? = null
    override fun fromJson(reader: JsonReader): PaymentMethodsTrackingData.OmniPaymentView {
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var checkoutStep: String? = null
        var defaultPaymentMethod: String? = null
        var availablePaymentOptions: String? = null
        var checkoutOrderId: Int? = null
        var itemPriceList: String? = null
        var itemPriceListSet = false
        var itemSalePriceList: String? = null
        var itemSalePriceListSet = false
        var itemStockList: String? = null
        var itemStockListSet = false
        var itemStoreList: String? = null
        var itemStoreListSet = false
        var priceType: String? = null
        var priceTypeSet = false
        var skuItemList: String? = null
        var skuItemListSet = false
        // Holds one bit per constructor parameter index and starts with every bit set. A cleared
        // bit means the key was read and its value must be used. Bit 2 (uniqueViewId) is never
        // cleared because that parameter has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there. A
            // key repeated in the input is read again, and its later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                
                0 -> {
                    viewType = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewType",
                        "viewType", reader
                    )
                    // The bit is cleared only after a non-null value is stored, so a cleared bit 0
                    // guarantees the direct constructor's cast of viewType succeeds.
                    mask0 = mask0 and 0x1.inv()
                }
                
                1 -> {
                    viewSubType = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                
                // There is no mask bit here because uniqueViewId has no default; if the key is
                // absent, missingProperty reports it after the loop.
                2 -> uniqueViewId = viewTypeAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                3 -> {
                    exitInteraction = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                
                4 -> {
                    checkoutStep = viewTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "checkoutStep",
                        "checkoutStep", reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }
                
                5 -> {
                    defaultPaymentMethod = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                
                6 -> {
                    availablePaymentOptions = viewSubTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                
                7 -> {
                    checkoutOrderId = checkoutOrderIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                
                // Keys 8 to 13 are not constructor parameters. The Set flag separates an absent
                // key from an explicit JSON null, so only keys present in the input change these
                // properties.
                8 -> {
                    itemPriceList = viewSubTypeAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                
                9 -> {
                    itemSalePriceList = viewSubTypeAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                
                10 -> {
                    itemStockList = viewSubTypeAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                
                11 -> {
                    itemStoreList = viewSubTypeAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                
                12 -> {
                    priceType = viewSubTypeAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                
                13 -> {
                    skuItemList = viewSubTypeAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }
        reader.endObject()
        // 0xffffff04 is -1 with bits 0, 1, 3, 4, 5, 6 and 7 cleared, meaning all seven defaulted
        // parameters were read. For example, input missing only exitInteraction leaves bit 3 set,
        // giving 0xffffff0c, and takes the reflective path.
        val result = if (mask0 == 0xffffff04.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            OmniPaymentView(
                viewType = viewType as String,
                viewSubType = viewSubType,
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                exitInteraction = exitInteraction,
                checkoutStep = checkoutStep as String,
                defaultPaymentMethod = defaultPaymentMethod,
                availablePaymentOptions = availablePaymentOptions,
                checkoutOrderId = checkoutOrderId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<OmniPaymentView> =
                this.constructorRef ?: OmniPaymentView::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with their
            // defaults; arguments whose bits are still set are passed as null and not used. The
            // trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot.
            localConstructor.newInstance(
                viewType,
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                exitInteraction,
                checkoutStep,
                defaultPaymentMethod,
                availablePaymentOptions,
                checkoutOrderId,
                mask0,
                null
            )
        }
        // Apply setters for all optional fields that were extracted
        if (itemPriceListSet) result.itemPriceList = itemPriceList
        if (itemSalePriceListSet) result.itemSalePriceList = itemSalePriceList
        if (itemStockListSet) result.itemStockList = itemStockList
        if (itemStoreListSet) result.itemStoreList = itemStoreList
        if (priceTypeSet) result.priceType = priceType
        if (skuItemListSet) result.skuItemList = skuItemList
        return result
    }
    
    /**
     * A null value throws instead of being written as JSON null; callers that need null wrap this
     * adapter with nullSafe(). All 14 keys are written in options order. Null properties go
     * through the nullable adapter, so whether they appear as JSON null depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PaymentMethodsTrackingData.OmniPaymentView?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("viewType")
        viewTypeAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        viewSubTypeAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        viewTypeAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("exitInteraction")
        viewSubTypeAdapter.toJson(writer, value_.exitInteraction)
        writer.name("checkoutStep")
        viewTypeAdapter.toJson(writer, value_.checkoutStep)
        writer.name("defaultPaymentMethod")
        viewSubTypeAdapter.toJson(writer, value_.defaultPaymentMethod)
        writer.name("availablePaymentOptions")
        viewSubTypeAdapter.toJson(writer, value_.availablePaymentOptions)
        writer.name("checkoutOrderId")
        checkoutOrderIdAdapter.toJson(writer, value_.checkoutOrderId)
        writer.name("itemPriceList")
        viewSubTypeAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemSalePriceList")
        viewSubTypeAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        viewSubTypeAdapter.toJson(writer, value_.itemStockList)
        writer.name("itemStoreList")
        viewSubTypeAdapter.toJson(writer, value_.itemStoreList)
        writer.name("priceType")
        viewSubTypeAdapter.toJson(writer, value_.priceType)
        writer.name("skuItemList")
        viewSubTypeAdapter.toJson(writer, value_.skuItemList)
        writer.endObject()
    }
    
    /**
     * Names the adapter's target type when the adapter is printed.
     */
    override fun toString(): String {
        return buildString(64) {
            append("GeneratedJsonAdapter(").append("PaymentMethodsTrackingData.OmniPaymentView")
                .append(')')
        }
    }
}
