/*
 * Converts OrderListOmni to and from JSON with Moshi. Reading matches each key against options by
 * index and keeps the five constructor values in locals. A bit mask records which defaulted
 * parameters appeared, and flags record which extra properties appeared. The object is then built
 * and the extras are assigned afterwards. Writing emits all eleven keys in a fixed order, and the
 * defaults constructor found by reflection is cached in constructorRef for later reads.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.orderslice.analytics.OrderListTrackingData.OrderListOmni
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [OrderListTrackingData.OrderListOmni].
 */
internal class OrderListTrackingData_OrderListOmniJsonAdapter(moshi: Moshi) :
  JsonAdapter<OrderListOmni>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson must
   * keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType", "uniqueViewId",
      "exitInteraction", "pageName", "itemPriceList", "itemSalePriceList", "itemStockList",
      "itemStoreList", "priceType", "skuItemList")

  /**
   * The adapter choice follows nullability: viewType and uniqueViewId use the non-null adapter and
   * fail on JSON null, while every other key uses the nullable one.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "viewType")

  /**
   * Looked up on the first read that lacks a defaulted key and reused after that; volatile makes a
   * stored value visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<OrderListOmni>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("OrderListTrackingData.OrderListOmni").append(')') }

  override fun fromJson(reader: JsonReader): OrderListOmni {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var exitInteraction: String? = null
    var pageName: String? = null
    var itemPriceList: String? = null
    var itemPriceListSet: Boolean = false
    var itemSalePriceList: String? = null
    var itemSalePriceListSet: Boolean = false
    var itemStockList: String? = null
    var itemStockListSet: Boolean = false
    var itemStoreList: String? = null
    var itemStoreListSet: Boolean = false
    var priceType: String? = null
    var priceTypeSet: Boolean = false
    var skuItemList: String? = null
    var skuItemListSet: Boolean = false
    // All bits start set. Bit 3 (exitInteraction) and bit 4 (pageName) are cleared when their keys
    // are read, and a bit still set later tells the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> viewType = nonNullStringAdapter.fromJson(reader) ?:
            throw unexpectedNull("viewType", "viewType", reader)
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
        }
        2 -> uniqueViewId = nonNullStringAdapter.fromJson(reader) ?:
            throw unexpectedNull("uniqueViewId", "uniqueViewId", reader)
        3 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          pageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        // These six keys are not constructor parameters, so a flag records whether each one was
        // present, which keeps an explicit null apart from an absent key.
        5 -> {
          itemPriceList = nullableStringAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        6 -> {
          itemSalePriceList = nullableStringAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        7 -> {
          itemStockList = nullableStringAdapter.fromJson(reader)
          itemStockListSet = true
        }
        8 -> {
          itemStoreList = nullableStringAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        9 -> {
          priceType = nullableStringAdapter.fromJson(reader)
          priceTypeSet = true
        }
        10 -> {
          skuItemList = nullableStringAdapter.fromJson(reader)
          skuItemListSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value are skipped, so unknown keys do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: OrderListOmni
    // 0xffffffe7 is -1 with bits 3 and 4 cleared, so it matches only when both exitInteraction and
    // pageName were read. For example, JSON with only exitInteraction leaves the mask at
    // 0xfffffff7 and takes the other branch.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (viewType == null) {
        throw missingProperty("viewType", "viewType", reader)
      }
      if (uniqueViewId == null) {
        throw missingProperty("uniqueViewId", "uniqueViewId", reader)
      }
      result = OrderListOmni(viewType, viewSubType, uniqueViewId, exitInteraction,
          pageName)
    } else {
      // Some defaulted parameters are absent, use the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef: Constructor<OrderListOmni> = this.constructorRef
          ?: OrderListOmni::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Required keys are checked after the whole object has been read, so a missing viewType or
      // uniqueViewId throws only at the end.
      if (viewType == null) {
        throw missingProperty("viewType", "viewType", reader)
      }
      if (uniqueViewId == null) {
        throw missingProperty("uniqueViewId", "uniqueViewId", reader)
      }
      // The trailing null fills the marker parameter, and mask0 selects which of exitInteraction
      // and pageName fall back to their default of null.
      result = localConstructorRef.newInstance(viewType, viewSubType, uniqueViewId,
          exitInteraction, pageName, mask0, null)
    }
    // Extras are assigned only when their key appeared, so absent keys keep whatever value the new
    // object already holds.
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

  override fun toJson(writer: JsonWriter, value: OrderListOmni?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, in the same order as options; whether null-valued keys appear depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("viewType")
    nonNullStringAdapter.toJson(writer, value.viewType)
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value.viewSubType)
    writer.name("uniqueViewId")
    nonNullStringAdapter.toJson(writer, value.uniqueViewId)
    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, value.exitInteraction)
    writer.name("pageName")
    nullableStringAdapter.toJson(writer, value.pageName)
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
}
