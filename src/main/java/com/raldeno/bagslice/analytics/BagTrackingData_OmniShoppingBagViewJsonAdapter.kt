/*
 * Converts OmniShoppingBagView objects to and from JSON with Moshi. fromJson reads two groups of
 * keys. The first ten are constructor properties, whose presence is tracked in a bit mask so that
 * absent defaulted ones take constructor defaults. The last six are mutable properties, assigned
 * after construction only when their key appeared, each tracked by its own Set flag. The object is
 * built through the primary constructor when every defaulted key was read, and otherwise through a
 * cached reflective constructor that takes the mask. toJson writes all sixteen properties in
 * option order.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BagTrackingData_OmniShoppingBagViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BagTrackingData.OmniShoppingBagView>() {
  /**
   * Indices 0 to 9 are constructor parameters and 10 to 15 are properties assigned afterwards;
   * inserting a key shifts every later index used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "exitInteraction", "basketId", "basketValue", "basketCurrency",
      "basketQuantity", "lineItems", "itemList", "itemPriceList", "itemSalePriceList", "itemStockList",
      "itemStoreList", "priceType", "skuItemList")

  /**
   * Used for viewType and uniqueViewId, whose branches throw on a JSON null; every other string
   * field goes through stringAdapter, which can yield null.
   */
  private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "viewType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
      "viewSubType")

  /**
   * Boxed Double and Int types let basketValue and basketQuantity hold null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      setOf(), "basketValue")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(),
      "basketQuantity")

  /**
   * Filled on the first reflective lookup and reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<BagTrackingData.OmniShoppingBagView>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("BagTrackingData.OmniShoppingBagView").append(')')
    }

  override fun fromJson(reader: JsonReader): BagTrackingData.OmniShoppingBagView {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var exitInteraction: String? = null
    var basketId: String? = null
    var basketValue: Double? = null
    var basketCurrency: String? = null
    var basketQuantity: Int? = null
    var lineItems: String? = null
    var itemList: String? = null
    var itemPriceList: String? = null
    // Each Set flag tells a key given as explicit null apart from an absent key, so an absent key
    // leaves the value set at construction untouched.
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
    // Bits are cleared per key: viewType 0, viewSubType 1, and exitInteraction 3 through itemList
    // 9; uniqueViewId has no default, so bit 2 is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          viewType = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          viewSubType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // uniqueViewId is required: a JSON null throws here, and a missing key throws
          // missingProperty after the object ends.
          uniqueViewId = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "uniqueViewId", "uniqueViewId", reader)
        }
        3 -> {
          exitInteraction = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          basketId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          basketValue = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          basketCurrency = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          basketQuantity = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          lineItems = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          itemList = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          itemPriceList = stringAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        11 -> {
          itemSalePriceList = stringAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        12 -> {
          itemStockList = stringAdapter.fromJson(reader)
          itemStockListSet = true
        }
        13 -> {
          itemStoreList = stringAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        14 -> {
          priceType = stringAdapter.fromJson(reader)
          priceTypeSet = true
        }
        15 -> {
          skuItemList = stringAdapter.fromJson(reader)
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
    // 0xfffffc04 has bits 0, 1 and 3 to 9 cleared and bit 2 set, so it matches only when all nine
    // defaulted keys were read; input without basketId leaves bit 4 set, giving 0xfffffc14 and the
    // reflective path.
    val result = if (mask0 == 0xfffffc04.toInt()) {
      // The cast holds because bit 0 is cleared only after the viewType branch has rejected null.
      BagTrackingData.OmniShoppingBagView(
        viewType = viewType as String,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
            reader),
        exitInteraction = exitInteraction,
        basketId = basketId,
        basketValue = basketValue,
        basketCurrency = basketCurrency,
        basketQuantity = basketQuantity,
        lineItems = lineItems,
        itemList = itemList
      )
    } else {
      // The constructor takes the ten properties, the mask and a marker; viewType may be passed as
      // null here, since its set bit 0 makes the constructor use the default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BagTrackingData.OmniShoppingBagView> =
          this.constructorRef ?:
          BagTrackingData.OmniShoppingBagView::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Double::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it}
      // The trailing null fills the marker parameter, and mask0 is passed as read, with bit 2
      // still set.
      localConstructor.newInstance(
          viewType,
          viewSubType,
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          exitInteraction,
          basketId,
          basketValue,
          basketCurrency,
          basketQuantity,
          lineItems,
          itemList,
          mask0,
          null
      )
    }
    // These six properties are not constructor parameters, so each is assigned on the built object
    // only when its key was read, even if the value was an explicit null.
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
   * Throws on a null object; viewType and uniqueViewId are written through the non-null adapter
   * and the rest through the nullable adapters, in key order.
   */
  override fun toJson(writer: JsonWriter, value_: BagTrackingData.OmniShoppingBagView?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("viewType")
    nonNullStringAdapter.toJson(writer, value_.viewType)
    writer.name("viewSubType")
    stringAdapter.toJson(writer, value_.viewSubType)
    writer.name("uniqueViewId")
    nonNullStringAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("exitInteraction")
    stringAdapter.toJson(writer, value_.exitInteraction)
    writer.name("basketId")
    stringAdapter.toJson(writer, value_.basketId)
    writer.name("basketValue")
    doubleAdapter.toJson(writer, value_.basketValue)
    writer.name("basketCurrency")
    stringAdapter.toJson(writer, value_.basketCurrency)
    writer.name("basketQuantity")
    integerAdapter.toJson(writer, value_.basketQuantity)
    writer.name("lineItems")
    stringAdapter.toJson(writer, value_.lineItems)
    writer.name("itemList")
    stringAdapter.toJson(writer, value_.itemList)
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
    writer.endObject()
  }
}
