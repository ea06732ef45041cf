/*
 * Converts a product-page view tracking record to and from a JSON object with Moshi. fromJson
 * walks the object key by key and matches each name against the options table. It passes each
 * value to one of four shared value adapters. Along the way it records in a bit mask which
 * constructor parameters were present, and in separate flags which mutable properties were
 * present. When every defaultable constructor parameter was read, it calls the constructor
 * directly; otherwise it uses a reflected default-argument constructor, cached in constructorRef,
 * so the class's own defaults fill the gaps. toJson writes all twenty-nine keys in the table's
 * order.
 */
package com.raldeno.productslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ProductTrackingData_PDPPageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductTrackingData.PDPPageView>() {
    /**
     * Key order matters: selectName returns a key's position in this list, and that position is
     * the branch number in fromJson, so inserting or reordering a name without renumbering the
     * branches sends values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType",
        "viewSubType",
        "uniqueViewId",
        "storeId", "viewGender",
        "priceCurrency",
        "categoryId",
        "categoryName",
        "designerId",
        "designerName",
        "seasonId",
        "variantId",
        "outfitId",
        "numberOfSizes",
        "numberOfSizesInStore",
        "productId",
        "tagList",
        "totalStock",
        "totalStockInStore",
        "unitSalePrice",
        "unitFullPrice",
        "referrerUnionId",
        "exitInteraction",
        "itemPriceList",
        "itemSalePriceList",
        "itemStockList",
        "itemStoreList",
        "priceType",
        "skuItemList")

    /**
     * Used for viewType and uniqueViewId, which may not be null; it still returns null for an
     * explicit JSON null, so fromJson checks the result and throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "viewType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "viewSubType")

    /**
     * javaObjectType asks for boxed Integer, so a JSON null maps to null instead of failing on a
     * primitive; the Double adapter below does the same.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "storeId")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "unitSalePrice")

    @Volatile
    private var constructorRef: Constructor<ProductTrackingData.PDPPageView>? = null

    /**
     * Reads one JSON object; unknown keys are skipped and a repeated key overwrites the earlier
     * value, so the last occurrence wins. Throws when viewType or uniqueViewId is explicitly null,
     * or when uniqueViewId is absent.
     */
    override fun fromJson(reader: JsonReader): ProductTrackingData.PDPPageView {
        // Bit i stands for constructor parameter i, and a set bit means "use the default"; each
        // present defaultable key clears its bit, so the final value tells the generated
        // constructor which arguments to ignore.
        var _mask0 = -1
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var storeId: Int? = null
        var viewGender: String? = null
        var priceCurrency: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var designerId: Int? = null
        var designerName: String? = null
        var seasonId: Int? = null
        var variantId: String? = null
        var outfitId: Int? = null
        var numberOfSizes: Int? = null
        var numberOfSizesInStore: Int? = null
        var productId: Int? = null
        var tagList: String? = null
        var totalStock: Int? = null
        var totalStockInStore: Int? = null
        var unitSalePrice: Double? = null
        var unitFullPrice: Double? = null
        var referrerUnionId: String? = null
        var exitInteraction: String? = null
        // The last seven keys are mutable properties, not constructor parameters, so a boolean per
        // key records presence; that lets an explicit JSON null be written through while an absent
        // key leaves the instance's own initial value.
        var exitInteractionSet = false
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
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with options and returns its index, or -1 when the
            // key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both name and value are consumed so the reader stays positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    viewType = stringAdapter.fromJson(reader)
                    // An explicit null for a non-null field fails here with a message naming the
                    // key, rather than later at construction.
                    if (viewType == null) {
                        throw Util.unexpectedNull("viewType", "viewType", reader)
                    }
                    // 0xfffffffe is all ones except the lowest bit; each later branch clears its
                    // own bit the same way, e.g. storeId, parameter 3, uses 0xfffffff7.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }

                // uniqueViewId clears no bit: bit 2 is never cleared because that parameter has no
                // default and must always be passed.
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }

                3 -> {
                    storeId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    viewGender = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    priceCurrency = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    categoryId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    designerId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    designerName = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    seasonId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    variantId = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    outfitId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    numberOfSizes = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    numberOfSizesInStore = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    productId = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    tagList = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    totalStock = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    totalStockInStore = nullableIntAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    unitSalePrice = nullableDoubleAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    unitFullPrice = nullableDoubleAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffefffff.toInt()
                }

                21 -> {
                    referrerUnionId = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0xffdfffff.toInt()
                }

                22 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }

                23 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }

                24 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }

                25 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }

                26 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }

                27 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }

                28 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }
        // -0x3ffffc has bits 2 and 22 to 31 set and bits 0, 1 and 3 to 21 clear, so the check
        // below matches only when all twenty-one defaultable parameters were read; if, say,
        // viewSubType is absent, bit 1 stays set, the mask is -0x3ffffa, and the reflective branch
        // runs.
        reader.endObject()
        // All constructor defaults overridden: call the primary constructor directly
        val result = if (_mask0 == -0x3ffffc) {
            // Checked only after the loop because an absent key leaves uniqueViewId null without
            // passing through the null check in branch 2.
            if (uniqueViewId == null) {
                throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader)
            }
            // viewType as String cannot fail here: bit 0 is clear only if branch 0 ran, and that
            // branch throws on null.
            ProductTrackingData.PDPPageView(
                viewType as String,
                viewSubType,
                uniqueViewId,
                storeId,
                viewGender,
                priceCurrency,
                categoryId,
                categoryName,
                designerId,
                designerName,
                seasonId,
                variantId,
                outfitId,
                numberOfSizes,
                numberOfSizesInStore,
                productId,
                tagList,
                totalStock,
                totalStockInStore,
                unitSalePrice,
                unitFullPrice,
                referrerUnionId
            )
        } else {
            // Some default is needed, so the Kotlin-generated constructor is used: the twenty-two
            // declared parameter types, then an int mask and the default-constructor marker; Int
            // and Double use boxed types to match the nullable parameters.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ProductTrackingData.PDPPageView> =
                this.constructorRef
                    ?: ProductTrackingData.PDPPageView::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also { this.constructorRef = it }
            // Passing _mask0 makes the constructor substitute its default wherever a bit is still
            // set, so a viewType left null by an absent key gets the default rather than being
            // stored; the trailing null fills the marker slot.
            localConstructor.newInstance(
                viewType,
                viewSubType,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                storeId,
                viewGender,
                priceCurrency,
                categoryId,
                categoryName,
                designerId,
                designerName,
                seasonId,
                variantId,
                outfitId,
                numberOfSizes,
                numberOfSizesInStore,
                productId,
                tagList,
                totalStock,
                totalStockInStore,
                unitSalePrice,
                unitFullPrice,
                referrerUnionId,
                _mask0,
                null
            )
        }
        // Applied after construction and only for keys that appeared, so these assignments
        // override whatever the instance was initialized with.
        if (exitInteractionSet) {
            result.exitInteraction = exitInteraction
        }
        if (itemPriceListSet) {
            result.itemPriceList = itemPriceList
        }
        if (itemSalePriceListSet) {
            result.itemSalePriceList = itemSalePriceList
        }
        if (itemStockListSet) {
            result.itemStockList = itemStockList
        }
        if (itemStoreListSet) {
            result.itemStoreList = itemStoreList
        }
        if (priceTypeSet) {
            result.priceType = priceType
        }
        if (skuItemListSet) {
            result.skuItemList = skuItemList
        }
        return result
    }

    /**
     * Writes every property under its key in the options order; whether null values actually
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ProductTrackingData.PDPPageView?) {
        // A null record is rejected; callers that need null output wrap the adapter with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("storeId")
        nullableIntAdapter.toJson(writer, value_.storeId)
        writer.name("viewGender")
        nullableStringAdapter.toJson(writer, value_.viewGender)
        writer.name("priceCurrency")
        nullableStringAdapter.toJson(writer, value_.priceCurrency)
        writer.name("categoryId")
        nullableIntAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.name("designerId")
        nullableIntAdapter.toJson(writer, value_.designerId)
        writer.name("designerName")
        nullableStringAdapter.toJson(writer, value_.designerName)
        writer.name("seasonId")
        nullableIntAdapter.toJson(writer, value_.seasonId)
        writer.name("variantId")
        nullableStringAdapter.toJson(writer, value_.variantId)
        writer.name("outfitId")
        nullableIntAdapter.toJson(writer, value_.outfitId)
        writer.name("numberOfSizes")
        nullableIntAdapter.toJson(writer, value_.numberOfSizes)
        writer.name("numberOfSizesInStore")
        nullableIntAdapter.toJson(writer, value_.numberOfSizesInStore)
        writer.name("productId")
        nullableIntAdapter.toJson(writer, value_.productId)
        writer.name("tagList")
        nullableStringAdapter.toJson(writer, value_.tagList)
        writer.name("totalStock")
        nullableIntAdapter.toJson(writer, value_.totalStock)
        writer.name("totalStockInStore")
        nullableIntAdapter.toJson(writer, value_.totalStockInStore)
        writer.name("unitSalePrice")
        nullableDoubleAdapter.toJson(writer, value_.unitSalePrice)
        writer.name("unitFullPrice")
        nullableDoubleAdapter.toJson(writer, value_.unitFullPrice)
        writer.name("referrerUnionId")
        nullableStringAdapter.toJson(writer, value_.referrerUnionId)
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value_.exitInteraction)
        writer.name("itemPriceList")
        nullableStringAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemSalePriceList")
        nullableStringAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        nullableStringAdapter.toJson(writer, value_.itemStockList)
        writer.name("itemStoreList")
        nullableStringAdapter.toJson(writer, value_.itemStoreList)
        writer.name("priceType")
        nullableStringAdapter.toJson(writer, value_.priceType)
        writer.name("skuItemList")
        nullableStringAdapter.toJson(writer, value_.skuItemList)
        writer.endObject()
    }

    /**
     * 53 is only the builder's initial capacity; the text produced is
     * GeneratedJsonAdapter(ProductTrackingData.PDPPageView).
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(")
        append("ProductTrackingData.PDPPageView")
        append(')')
    }
}
