/*
 * Converts DetailTrackingData.DetailPageView to and from JSON with Moshi. fromJson reads the ten
 * constructor fields and seven further properties by name, and records in a bit mask which
 * defaulted constructor parameters were present. It builds the object through either the plain
 * constructor or the Kotlin defaults constructor, then copies in only those extra properties whose
 * names appeared. toJson writes the seventeen names in one fixed order, and the delegate adapters
 * and cached constructor are created once per adapter and shared by every call.
 */
package com.raldeno.discoveryslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class DetailTrackingData_DetailPageViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DetailTrackingData.DetailPageView>() {
  /**
   * Position in this list is the value selectName returns, so the order must match the branches of
   * the when in fromJson; names not listed come back as -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "pageId", "pageName", "hasError", "errorMessage", "categoryName",
      "tagList", "referrerUnionId", "exitInteraction", "itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "viewSubType")

  /**
   * Uses the boxed Boolean type so a JSON null is read as null instead of failing, matching the
   * nullable hasError field.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasError")

  /**
   * Holds the defaults constructor after its first reflective lookup; Volatile makes a stored
   * value visible to other threads, and threads racing on the first call only repeat the same
   * lookup.
   */
  @Volatile
  private var constructorCache: Constructor<DetailTrackingData.DetailPageView>? = null

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DetailTrackingData.DetailPageView").append(')') }

  override fun fromJson(reader: JsonReader): DetailTrackingData.DetailPageView {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var pageId: String? = null
    var pageName: String? = null
    var hasError: Boolean? = null
    var errorMessage: String? = null
    var categoryName: String? = null
    var tagList: String? = null
    var referrerUnionId: String? = null
    var exitInteraction: String? = null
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
    // Each bit still set marks a constructor parameter that falls back to its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for viewType throws here rather than falling back to the default, because
          // the property is non-null; an absent viewType keeps its bit set and gets the default
          // instead.
          viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        // uniqueViewId clears no mask bit since it has no default; its absence is only reported
        // after the object ends, through missingProperty.
        2 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        3 -> {
          pageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          pageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          hasError = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          categoryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          tagList = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          referrerUnionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        // The remaining names are not constructor parameters; each also records a Set flag, so an
        // explicit JSON null can be told apart from an absent name.
        10 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          exitInteractionSet = true
        }
        11 -> {
          itemPriceList = nullableStringAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        12 -> {
          itemSalePriceList = nullableStringAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        13 -> {
          itemStockList = nullableStringAdapter.fromJson(reader)
          itemStockListSet = true
        }
        14 -> {
          itemStoreList = nullableStringAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        15 -> {
          priceType = nullableStringAdapter.fromJson(reader)
          priceTypeSet = true
        }
        16 -> {
          skuItemList = nullableStringAdapter.fromJson(reader)
          skuItemListSet = true
        }
      }
    }
    reader.endObject()
    val result: DetailTrackingData.DetailPageView
    // Each of the nine defaulted parameters clears one bit (0x1, 0x2 and 0x8 through 0x200), and
    // these sum to 1019, so -1 with all of them cleared is -1 - 1019 = -1020. Bit 0x4 is never
    // cleared because uniqueViewId has no default and is checked on its own.
    if (mask0 == -1020) {
      // Every defaulted parameter was read, so the primary constructor can be called directly
      result = DetailTrackingData.DetailPageView(
          viewType as String,
          viewSubType,
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          pageId,
          pageName,
          hasError,
          errorMessage,
          categoryName,
          tagList,
          referrerUnionId,
      )
    } else {
      // Otherwise the Kotlin defaults constructor is used, taking the ten values, the mask whose
      // set bits select defaults, and a marker argument passed as null. Example: JSON holding only
      // uniqueViewId leaves mask0 at -1, so every defaulted field, including viewType = "Other
      // Inspiration", takes its default.
      val localConstructor: Constructor<DetailTrackingData.DetailPageView> = this.constructorCache
          ?: DetailTrackingData.DetailPageView::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorCache = it }
      result = localConstructor.newInstance(
          viewType,
          viewSubType,
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          pageId,
          pageName,
          hasError,
          errorMessage,
          categoryName,
          tagList,
          referrerUnionId,
          mask0,
          null
      )
    }
    // Extra properties are assigned only when their name was present, so an absent name leaves
    // whatever value the new object already holds, while an explicit null does overwrite it.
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
   * Null input throws instead of writing null, so callers that need null output must wrap the
   * adapter with nullSafe. Names are emitted in the same order as the options list, with viewType
   * and uniqueViewId going through the non-null string adapter.
   */
  override fun toJson(writer: JsonWriter, value_: DetailTrackingData.DetailPageView?) {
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
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value_.pageId)
    writer.name("pageName")
    nullableStringAdapter.toJson(writer, value_.pageName)
    writer.name("hasError")
    booleanAdapter.toJson(writer, value_.hasError)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value_.categoryName)
    writer.name("tagList")
    nullableStringAdapter.toJson(writer, value_.tagList)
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
}
