/*
 * Converts CategoryPageView to and from JSON with Moshi's streaming reader and writer. fromJson
 * reads the twelve known keys by index into locals and skips any other key. It then builds the
 * object with a direct constructor call when all optional constructor fields were present.
 * Otherwise it uses a cached reflective constructor that takes a bit mask of the parameters to
 * default. Inherited properties are assigned afterwards, but only for keys that appeared. toJson
 * writes all twelve names in a fixed order.
 */
package com.raldeno.categoryslice.analytics

import com.raldeno.categoryslice.analytics.CategoryTrackingData.CategoryPageView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CategoryTrackingData_CategoryPageViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoryPageView>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * when branches 0 to 11 in fromJson.
   */
  private val options = JsonReader.Options.of(
      "viewType",
      "viewSubType",
      "uniqueViewId",
      "pageName",
      "viewGender",
      "exitInteraction",
      "itemPriceList",
      "itemSalePriceList",
      "itemStockList",
      "itemStoreList",
      "priceType",
      "skuItemList"
  )
  /**
   * Used for viewType and uniqueViewId, which must not be null. An explicit JSON null for them
   * throws unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")
  /**
   * Used for every other field, where null is accepted.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  // Cached synthetic constructor that applies the default arguments selected by a mask
  @Volatile
  private var constructorRef: Constructor<CategoryPageView>? = null

  /**
   * The 59 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(").append("CategoryTrackingData.CategoryPageView").append(')')
  }

  override fun fromJson(reader: JsonReader): CategoryPageView {
    // All bits start set, meaning every constructor parameter takes its default. Reading
    // viewSubType, pageName or viewGender clears bits 1, 3 and 4, which are their parameter
    // positions.
    var mask0 = -1
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var pageName: String? = null
    var viewGender: String? = null
    var exitInteraction: String? = null
    // Each *Set flag separates a missing key from an explicit null. An explicit null overwrites
    // the property, while a missing key leaves the value the constructor gave it.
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
      when (reader.selectName(options)) {
        0 -> viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
            "viewType", reader)
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        3 -> {
          pageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          viewGender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          exitInteractionSet = true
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
          // Keys not in options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: CategoryPageView
    // -27 means viewSubType, pageName and viewGender were all present
    if (mask0 == -27) {
      // Bits 0 and 2 are never cleared, so -1 - 2 - 8 - 16 = -27 is the only mask with no defaults
      // needed. In that case the plain constructor is used.
      result = CategoryPageView(
          viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
          viewSubType = viewSubType,
          uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          pageName = pageName,
          viewGender = viewGender
      )
    } else {
      // For example, if only viewSubType was read, mask0 is -3 and the constructor fills in
      // defaults for pageName and viewGender. The lookup matches Kotlin's synthetic
      // default-argument constructor: the five String parameters, then the Int mask, then the
      // marker. It is found once and reused.
      val localConstructor: Constructor<CategoryPageView> = this.constructorRef
          ?: CategoryPageView::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // A missing viewType or uniqueViewId throws missingProperty here, after the whole object has
      // been read. The trailing null fills the marker parameter.
      result = localConstructor.newInstance(
          viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
          viewSubType,
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          pageName,
          viewGender,
          mask0,
          null
      )
    }
    // These properties are not constructor parameters, so they can only be assigned on the built
    // object.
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

  override fun toJson(writer: JsonWriter, value_: CategoryPageView?) {
    // A null value throws instead of writing JSON null, as the message says.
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
    writer.name("pageName")
    nullableStringAdapter.toJson(writer, value_.pageName)
    writer.name("viewGender")
    nullableStringAdapter.toJson(writer, value_.viewGender)
    writer.name("exitInteraction")
    // Nulls go through nullableStringAdapter. Whether a null field's name appears in the output
    // depends on the writer's serializeNulls setting.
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
