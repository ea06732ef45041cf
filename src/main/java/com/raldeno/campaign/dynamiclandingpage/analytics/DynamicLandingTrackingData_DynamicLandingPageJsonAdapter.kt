/*
 * Reads and writes DynamicLandingTrackingData.DynamicLandingPage as a JSON object with Moshi.
 * fromJson walks the object's keys through one options table and collects each value into a local,
 * noting which optional keys were present. It then builds the instance through the two-argument
 * constructor, or, when url was absent, through Kotlin's default-argument constructor, found by
 * reflection and cached in constructorRef. The other nine properties are assigned after
 * construction, and only when their keys appeared, so absent keys keep the class's own initial
 * values. toJson writes all eleven keys in a fixed order.
 */
package com.raldeno.campaign.dynamiclandingpage.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DynamicLandingTrackingData_DynamicLandingPageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DynamicLandingTrackingData.DynamicLandingPage>() {
  /**
   * The index of each name here is the branch number in fromJson's when, so reordering or
   * inserting a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uniqueViewId", "url",
      "exitInteraction", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList",
      "priceType", "skuItemList", "viewSubType", "viewType")

  /**
   * Shared by uniqueViewId and viewType; it handles non-null strings, and fromJson turns an
   * explicit JSON null for either key into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  /**
   * Shared by url and the eight other optional string properties, so an explicit JSON null comes
   * through as a null value.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * Caches the reflective constructor lookup. Volatile makes a stored reference visible to other
   * threads, and two threads racing here only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DynamicLandingTrackingData.DynamicLandingPage>? = null

  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("DynamicLandingTrackingData.DynamicLandingPage")
      append(')') }

  override fun fromJson(reader: JsonReader): DynamicLandingTrackingData.DynamicLandingPage {
    var uniqueViewId: String? = null
    var url: String? = null
    var exitInteraction: String? = null
    // Each Set flag tells an absent key apart from an explicit null, since both leave the matching
    // local null.
    var exitInteractionSet: Boolean = false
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
    var viewSubType: String? = null
    var viewSubTypeSet: Boolean = false
    var viewType: String? = null
    // Bit mask for the default-argument constructor, where a set bit means that parameter takes
    // its default; it starts with every bit set and only bit 1 (url) is ever cleared here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A non-null annotation does not mean the JSON cannot have explicit nulls
            // It just means Moshi will throw if it sees an explicit null where it doesn't expect one
            uniqueViewId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
        }
        1 -> {
            url = nullableStringAdapter.fromJson(reader)
            // Clearing bit 1 records that url was given, even as null, so its default is not
            // applied; -1 becomes 0xfffffffd.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            exitInteraction = nullableStringAdapter.fromJson(reader)
            exitInteractionSet = true
        }
        3 -> {
            itemPriceList = nullableStringAdapter.fromJson(reader)
            itemPriceListSet = true
        }
        4 -> {
            itemSalePriceList = nullableStringAdapter.fromJson(reader)
            itemSalePriceListSet = true
        }
        5 -> {
            itemStockList = nullableStringAdapter.fromJson(reader)
            itemStockListSet = true
        }
        6 -> {
            itemStoreList = nullableStringAdapter.fromJson(reader)
            itemStoreListSet = true
        }
        7 -> {
            priceType = nullableStringAdapter.fromJson(reader)
            priceTypeSet = true
        }
        8 -> {
            skuItemList = nullableStringAdapter.fromJson(reader)
            skuItemListSet = true
        }
        9 -> {
            viewSubType = nullableStringAdapter.fromJson(reader)
            viewSubTypeSet = true
        }
        10 -> {
            // Unlike the optional keys, a present viewType must be a non-null string.
            viewType = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("viewType", "viewType", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Skipping the value as well as the name keeps the reader positioned on the next key.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, JSON with uniqueViewId and url leaves mask0 at 0xfffffffd and takes this
    // branch. JSON without url leaves it at -1 and takes the reflective branch, so the constructor
    // applies url's default. A missing uniqueViewId throws on either branch.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DynamicLandingTrackingData.DynamicLandingPage(
          uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          url = url
      ).apply {
          if (exitInteractionSet) this.exitInteraction = exitInteraction
          if (itemPriceListSet) this.itemPriceList = itemPriceList
          if (itemSalePriceListSet) this.itemSalePriceList = itemSalePriceList
          if (itemStockListSet) this.itemStockList = itemStockList
          if (itemStoreListSet) this.itemStoreList = itemStoreList
          if (priceTypeSet) this.priceType = priceType
          if (skuItemListSet) this.skuItemList = skuItemList
          if (viewSubTypeSet) this.viewSubType = viewSubType
          // An absent viewType keeps the value the instance already has; a present one is never
          // null here, because reading a null throws.
          this.viewType = viewType ?: this.viewType
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DynamicLandingTrackingData.DynamicLandingPage> =
          this.constructorRef ?: DynamicLandingTrackingData.DynamicLandingPage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Stores the looked-up constructor so later calls without url skip
          // getDeclaredConstructor.
          this.constructorRef = it }
      // Arguments follow the default-argument constructor's signature: the two declared
      // parameters, then the mask, then null for the marker parameter.
      return localConstructor.newInstance(
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          url,
          mask0,
          null
      ).apply {
          if (exitInteractionSet) this.exitInteraction = exitInteraction
          if (itemPriceListSet) this.itemPriceList = itemPriceList
          if (itemSalePriceListSet) this.itemSalePriceList = itemSalePriceList
          if (itemStockListSet) this.itemStockList = itemStockList
          if (itemStoreListSet) this.itemStoreList = itemStoreList
          if (priceTypeSet) this.priceType = priceType
          if (skuItemListSet) this.skuItemList = skuItemList
          if (viewSubTypeSet) this.viewSubType = viewSubType
          this.viewType = viewType ?: this.viewType
      }
    }
  }

  /**
   * Throws instead of writing JSON null for a null value. Null properties are handed to the
   * writer, whose null-serialization setting decides whether their names appear.
   */
  override fun toJson(writer: JsonWriter, value_: DynamicLandingTrackingData.DynamicLandingPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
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
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value_.viewSubType)
    writer.name("viewType")
    stringAdapter.toJson(writer, value_.viewType)
    writer.endObject()
  }
}
