/*
 * Converts ItemListingPageView objects to and from JSON with Moshi. fromJson reads each key, by
 * its position in options, into a local variable. It builds the object from the seven constructor
 * values, then copies onto it the mutable properties whose keys were present. toJson writes all
 * sixteen properties back under the same keys. The constructor is called directly when all six
 * defaulted arguments were read; otherwise a cached reflective constructor is used, which takes a
 * bitmask saying which defaults to apply.
 */
package com.raldeno.campaign.billboard.itemlisting.aspect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ItemListingTrackingData_ItemListingPageViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<ItemListingTrackingData.ItemListingPageView>() {
    /**
     * Indices here are the numbers matched in fromJson's when, so reordering or inserting keys
     * changes which variable each key fills. The key "val" carries listingType in both directions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uniqueViewId",
            "viewGender",
            "categoryId",
            "categoryName",
            "designerId",
            "designerName",
            "val",
            "exitInteraction",
            "itemPriceList",
            "itemSalePriceList",
            "itemStockList",
            "itemStoreList",
            "priceType",
            "skuItemList",
            "viewSubType",
            "viewType")

    /**
     * Non-null String adapter shared by uniqueViewId and viewType; the ?: throw in fromJson turns
     * a null read through it into an unexpectedNull error.
     */
    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uniqueViewId")

    /**
     * Nullable String adapter reused for every other string property, so explicit JSON nulls are
     * kept as null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "viewGender")

    /**
     * Reads categoryId and designerId as boxed Int so that a null value can be held.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "categoryId")

    @Volatile
    private var constructorRef: Constructor<ItemListingTrackingData.ItemListingPageView>? = null

    /**
     * Produces "GeneratedJsonAdapter(ItemListingTrackingData.ItemListingPageView)"; 65 is only the
     * builder's starting capacity.
     */
    override fun toString(): String =
        buildString(65) {
            append("GeneratedJsonAdapter(").append("ItemListingTrackingData.ItemListingPageView").append(')')
        }

    override fun fromJson(reader: JsonReader): ItemListingTrackingData.ItemListingPageView {
        // Every property starts as null, so whether a key was read is tracked by the flags and
        // mask below, not by the value.
        var uniqueViewId: String? = null
        var viewGender: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var designerId: Int? = null
        var designerName: String? = null
        var listingType: String? = null
        var exitInteraction: String? = null
        var itemPriceList: String? = null
        var itemSalePriceList: String? = null
        var itemStockList: String? = null
        var itemStoreList: String? = null
        var priceType: String? = null
        var skuItemList: String? = null
        var viewSubType: String? = null
        var viewType: String? = null

        // These flags track the properties assigned after construction; a key given as JSON null
        // still sets its flag and so overwrites the property with null.
        var exitInteractionSet = false
        var itemPriceListSet = false
        var itemSalePriceListSet = false
        var itemStockListSet = false
        var itemStoreListSet = false
        var priceTypeSet = false
        var skuItemListSet = false
        var viewSubTypeSet = false

        // Bits 1 to 6 stand for viewGender through listingType, the defaulted constructor
        // arguments. All bits start set, meaning use the default, and each bit is cleared when its
        // key is read. Bit 0, for uniqueViewId, is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching key in options, or -1 for any other key;
            // unknown keys have their name and value skipped so they do not fail the parse. A
            // repeated key is read again, and its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here fails at once; a missing key is caught later by missingProperty
                // when the object is built.
                0 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                1 -> {
                    viewGender = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    categoryId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    categoryName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    designerId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    designerName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    listingType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    exitInteraction = stringAdapter.fromJson(reader)
                    exitInteractionSet = true
                }
                8 -> {
                    itemPriceList = stringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                9 -> {
                    itemSalePriceList = stringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                10 -> {
                    itemStockList = stringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                11 -> {
                    itemStoreList = stringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                12 -> {
                    priceType = stringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                13 -> {
                    skuItemList = stringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
                14 -> {
                    viewSubType = stringAdapter.fromJson(reader)
                    viewSubTypeSet = true
                }
                // viewType is read like uniqueViewId, with null rejected, but it is not a
                // constructor argument, so an absent key is not an error.
                15 -> viewType = uniqueViewIdAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("viewType", "viewType", reader)
                else -> Unit
            }
        }
        reader.endObject()
        // 0xFFFFFF81 is the mask with exactly bits 1 to 6 cleared, meaning every defaulted
        // argument was read. Example: a body lacking only categoryName leaves bit 3 set, so mask0
        // is 0xFFFFFF89 and the reflective branch runs, applying the class's default for
        // categoryName.
        val viewObject: ItemListingTrackingData.ItemListingPageView = if (mask0 == 0xFFFFFF81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ItemListingTrackingData.ItemListingPageView(
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                    "uniqueViewId", reader),
                viewGender = viewGender,
                categoryId = categoryId,
                categoryName = categoryName,
                designerId = designerId,
                designerName = designerName,
                listingType = listingType
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ItemListingTrackingData.ItemListingPageView> =
                this.constructorRef ?:
                    ItemListingTrackingData.ItemListingPageView::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java,  Int::class.javaObjectType,  String::class.java,
                        Int::class.javaObjectType,  String::class.java,  String::class.java,
                        Int::class.javaPrimitiveType,  Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stored for the next decode; two threads that miss the cache at the same
                        // time each do the lookup and store an equal constructor.
                        this.constructorRef = it
                    }
            // Argument order matches the looked-up signature: the seven property values, then
            // mask0 telling the synthetic constructor which arguments to replace with defaults,
            // then null for the marker parameter.
            localConstructor.newInstance(
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                viewGender,
                categoryId,
                categoryName,
                designerId,
                designerName,
                listingType,
                mask0,
                null
            )
        }
        // Each property here is assigned only if its key appeared, so an absent key keeps whatever
        // value the class initializes it to.
        if (exitInteractionSet) {
            viewObject.exitInteraction = exitInteraction
        }
        if (itemPriceListSet) {
            viewObject.itemPriceList = itemPriceList
        }
        if (itemSalePriceListSet) {
            viewObject.itemSalePriceList = itemSalePriceList
        }
        if (itemStockListSet) {
            viewObject.itemStockList = itemStockList
        }
        if (itemStoreListSet) {
            viewObject.itemStoreList = itemStoreList
        }
        if (priceTypeSet) {
            viewObject.priceType = priceType
        }
        if (skuItemListSet) {
            viewObject.skuItemList = skuItemList
        }
        if (viewSubTypeSet) {
            viewObject.viewSubType = viewSubType
        }
        // If the key was absent, viewType is assigned its own current value and so stays
        // unchanged.
        viewObject.viewType = viewType ?: viewObject.viewType
        return viewObject
    }

    /**
     * Writes every property, including null ones, in options order; whether null-valued keys
     * appear in the output depends on the writer's serializeNulls setting. A null value_ is
     * rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ItemListingTrackingData.ItemListingPageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("viewGender")
        stringAdapter.toJson(writer, value_.viewGender)
        writer.name("categoryId")
        integerAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value_.categoryName)
        writer.name("designerId")
        integerAdapter.toJson(writer, value_.designerId)
        writer.name("designerName")
        stringAdapter.toJson(writer, value_.designerName)
        // listingType goes out under "val" so that fromJson's index 6 reads it back into the same
        // property.
        writer.name("val")
        stringAdapter.toJson(writer, value_.listingType)
        writer.name("exitInteraction")
        stringAdapter.toJson(writer, value_.exitInteraction)
        writer.name("itemPriceList")
        stringAdapter.toJson(writer, value_.itemPriceList)
        writer.name("itemSalePriceList")
        stringAdapter.toJson(writer, value_.itemSalePriceList)
        writer.name("itemStockList")
        stringAdapter.toJson(writer, value_.itemStockList)
        writer.name("itemStoreList")
        stringAdapter.toJson(writer, value_.itemStoreList)
        writer.name("priceType")
        stringAdapter.toJson(writer, value_.priceType)
        writer.name("skuItemList")
        stringAdapter.toJson(writer, value_.skuItemList)
        writer.name("viewSubType")
        stringAdapter.toJson(writer, value_.viewSubType)
        writer.name("viewType")
        uniqueViewIdAdapter.toJson(writer, value_.viewType)
        writer.endObject()
    }
}
