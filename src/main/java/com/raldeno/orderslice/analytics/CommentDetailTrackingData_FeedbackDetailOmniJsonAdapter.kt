/*
 * Converts FeedbackDetailOmni to and from JSON by hand. toJson writes eleven fixed names in a set
 * order. fromJson matches each name to an index in the options table, stores values in locals and
 * uses a bitmask to record which defaulted constructor parameters were seen. It then builds the
 * object either directly or through Kotlin's synthetic defaults constructor, which it looks up by
 * reflection and caches. Properties outside the constructor are assigned afterwards, and only when
 * their names appeared.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CommentDetailTrackingData_FeedbackDetailOmniJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentDetailTrackingData.FeedbackDetailOmni>() {
  /**
   * The position of each name here is the index that selectName returns and that fromJson's when
   * branches on: 0 is viewType and 10 is skuItemList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "exitInteraction", "pageId","itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  /**
   * The third argument names the property in error messages. This adapter is used for values that
   * must not be null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  /**
   * It is filled on first use of the reflective path. Volatile makes the cached constructor
   * visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef:
      Constructor<CommentDetailTrackingData.FeedbackDetailOmni>? = null

  override fun toString(): String = buildString(66) {
    append("GeneratedJsonAdapter(").append("CommentDetailTrackingData.FeedbackDetailOmni").append(')')
  }

  override fun toJson(writer: JsonWriter, value_: CommentDetailTrackingData.FeedbackDetailOmni?) {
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
    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, value_.exitInteraction)
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value_.pageId)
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

  override fun fromJson(reader: JsonReader): CommentDetailTrackingData.FeedbackDetailOmni {
    var viewType1: String? = null
    var viewSubType1: String? = null
    var uniqueViewId1: String? = null
    var exitInteraction1: String? = null
    var pageId1: String? = null
    var itemPriceList1: String? = null
    var itemPriceListSet: Boolean = false
    var itemSalePriceList1: String? = null
    var itemSalePriceListSet: Boolean = false
    var itemStockList1: String? = null
    var itemStockListSet: Boolean = false
    var itemStoreList1: String? = null
    var itemStoreListSet: Boolean = false
    var priceType1: String? = null
    var priceTypeSet: Boolean = false
    var skuItemList1: String? = null
    var skuItemListSet: Boolean = false
    // Every bit starts set. Reading a defaulted parameter clears its bit: 1 for viewType, 2 for
    // viewSubType, 8 for exitInteraction and 16 for pageId. Bit 4 belongs to uniqueViewId, which
    // has no default, so it is never cleared.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any name not in options, so unknown keys are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          viewType1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
          mask1 = mask1 and (1.inv())
        }
        1 -> {
          viewSubType1 = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (2.inv())
        }
        // No mask bit changes here because uniqueViewId has no default. If it is absent,
        // missingProperty is thrown when the object is built.
        2 -> uniqueViewId1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        3 -> {
          exitInteraction1 = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (8.inv())
        }
        4 -> {
          pageId1 = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (16.inv())
        }
        // Each Set flag separates an explicit JSON null, which is assigned, from an absent key,
        // which leaves the constructed value in place.
        5 -> {
          itemPriceList1 = nullableStringAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        6 -> {
          itemSalePriceList1 = nullableStringAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        7 -> {
          itemStockList1 = nullableStringAdapter.fromJson(reader)
          itemStockListSet = true
        }
        8 -> {
          itemStoreList1 = nullableStringAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        9 -> {
          priceType1 = nullableStringAdapter.fromJson(reader)
          priceTypeSet = true
        }
        10 -> {
          skuItemList1 = nullableStringAdapter.fromJson(reader)
          skuItemListSet = true
        }
      }
    }
    reader.endObject()
    // 0xffffffe4 is all ones with bits 1, 2, 8 and 16 cleared, meaning all four defaulted fields
    // were read. If pageId is missing, for example, the mask stays 0xfffffff4 and the reflective
    // path supplies its default.
    if (mask1 == 0xffffffe4.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CommentDetailTrackingData.FeedbackDetailOmni(
          viewType = viewType1 as String,
          viewSubType = viewSubType1,
          uniqueViewId = uniqueViewId1 ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          exitInteraction = exitInteraction1,
          pageId = pageId1
      ).apply {
        if (itemPriceListSet) this.itemPriceList = itemPriceList1
        if (itemSalePriceListSet) this.itemSalePriceList = itemSalePriceList1
        if (itemStockListSet) this.itemStockList = itemStockList1
        if (itemStoreListSet) this.itemStoreList = itemStoreList1
        if (priceTypeSet) this.priceType = priceType1
        if (skuItemListSet) this.skuItemList = skuItemList1
      }
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommentDetailTrackingData.FeedbackDetailOmni> =
        this.constructorRef ?: CommentDetailTrackingData.FeedbackDetailOmni::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java,String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The final null fills the marker parameter.
    return localConstructor.newInstance(
        viewType1,
        viewSubType1,
        uniqueViewId1 ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
        exitInteraction1,
        pageId1,
        mask1,
        null
    ).apply {
      if (itemPriceListSet) this.itemPriceList = itemPriceList1
      if (itemSalePriceListSet) this.itemSalePriceList = itemSalePriceList1
      if (itemStockListSet) this.itemStockList = itemStockList1
      if (itemStoreListSet) this.itemStoreList = itemStoreList1
      if (priceTypeSet) this.priceType = priceType1
      if (skuItemListSet) this.skuItemList = skuItemList1
    }
  }
}
