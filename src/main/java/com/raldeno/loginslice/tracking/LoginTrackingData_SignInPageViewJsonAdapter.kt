/*
 * Converts the SignInPageView tracking record to and from JSON with Moshi, using twelve named
 * string keys. Reading stores each key in a local. A bit mask records which constructor parameters
 * arrived, and boolean flags record which body properties arrived. The object is then built either
 * through its primary constructor or through the Kotlin defaults constructor, which is looked up
 * by reflection and cached. The six body properties are assigned afterwards, and only when their
 * keys were present, while writing emits all twelve keys in a fixed order.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LoginTrackingData_SignInPageViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<LoginTrackingData.SignInPageView>() {

    /**
     * Key order defines the indices that selectName returns below, so index 0 is viewType and 11
     * is skuItemList; reordering these keys requires reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewType", "viewSubType", "uniqueViewId", "exitInteraction", "pageName",
        "loginType", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList",
        "priceType", "skuItemList"
    )

    /**
     * Shared by viewType, uniqueViewId and loginType, which reject null, so a JSON null for any of
     * them throws.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "viewType")

    /**
     * Shared by the nine properties that accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "viewSubType")

    /**
     * Holds the reflective defaults constructor after its first lookup; volatile so a value
     * written by one thread is visible to others.
     */
    @Volatile
    private var constructorCache:
        Constructor<LoginTrackingData.SignInPageView>? = null

    override fun fromJson(reader: JsonReader): LoginTrackingData.SignInPageView {
        reader.beginObject()
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var exitInteraction: String? = null
        var pageName: String? = null
        var loginType: String? = null
        var itemPriceList: String? = null
        // Each body property pairs its value with a Set flag, so an absent key leaves the object's
        // initial value alone while an explicit JSON null still overwrites it.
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
        // Starts with every bit set; bit n is cleared when constructor parameter n is read, and a
        // bit still set tells the defaults constructor to use that parameter's default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewType", "viewType", reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                // uniqueViewId clears no bit because it has no default; its absence is checked
                // after the loop.
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "uniqueViewId", "uniqueViewId", reader
                        )
                }
                3 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    loginType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "loginType", "loginType", reader
                    )
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }
                7 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }
                8 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }
                9 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }
                10 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }
                11 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing uniqueViewId fails here, after the whole object has been consumed; an explicit
        // null has already failed inside the loop.
        val localUniqueViewId = uniqueViewId ?: throw Util.missingProperty(
            "uniqueViewId",
            "uniqueViewId",
            reader
        )
        // -60 is -1 with bits 0, 1, 3, 4 and 5 cleared (1+2+8+16+32 = 59), meaning all five
        // defaulted parameters were read; viewType and loginType are then non-null because their
        // branches reject null.
        val result = if (mask0 == -60) {
            // All parameters with defaults are set, invoke the constructor directly
            LoginTrackingData.SignInPageView(
                viewType = viewType!!,
                viewSubType = viewSubType,
                uniqueViewId = localUniqueViewId,
                exitInteraction = exitInteraction,
                pageName = pageName,
                loginType = loginType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorCache ?: run {
                // Matches the synthetic constructor's signature: six String parameters, then the
                // Int mask, then the marker, for which null is passed below.
                LoginTrackingData.SignInPageView::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorCache = it }
            }
            localConstructor.newInstance(
                viewType,
                viewSubType,
                localUniqueViewId,
                exitInteraction,
                pageName,
                loginType,
                mask0,
                null
            )
        }.apply {
            // Runs on both construction paths, so body properties are applied whichever
            // constructor built the object.
            if (itemPriceListSet) {
                this.itemPriceList = itemPriceList
            }
            if (itemSalePriceListSet) {
                this.itemSalePriceList = itemSalePriceList
            }
            if (itemStockListSet) {
                this.itemStockList = itemStockList
            }
            if (itemStoreListSet) {
                this.itemStoreList = itemStoreList
            }
            if (priceTypeSet) {
                this.priceType = priceType
            }
            if (skuItemListSet) {
                this.skuItemList = skuItemList
            }
        }
        return result
    }

    /**
     * Non-null properties go through stringAdapter and the rest through nullableStringAdapter;
     * every key is written whatever its value.
     */
    override fun toJson(writer: JsonWriter, value: LoginTrackingData.SignInPageView?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value.uniqueViewId)
        writer.name("exitInteraction")
        nullableStringAdapter.toJson(writer, value.exitInteraction)
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value.pageName)
        writer.name("loginType")
        stringAdapter.toJson(writer, value.loginType)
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

    /**
     * 54 is only the initial buffer capacity.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("LoginTrackingData.SignInPageView").append(')')
    }
}
