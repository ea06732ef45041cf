/*
 * Builds a VideoPlayerTrackingData.AccessVideo from a JSON object and writes one back. fromJson
 * reads keys in any order into locals. It then picks a constructor: the five-argument one when
 * both defaulted parameters were read, otherwise a cached reflective constructor that takes a
 * defaults bitmask. Six more fields are assigned after construction, and only if their keys
 * appeared. toJson always writes all eleven keys in a fixed order.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for VideoPlayerTrackingData.AccessVideo.
 */
internal class VideoPlayerTrackingData_AccessVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoPlayerTrackingData.AccessVideo>() {
  /**
   * The index of each name here is what selectName returns, so the order must match the when
   * branches in fromJson.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "exitInteraction", "pageName", "itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  /**
   * Used only for viewType and uniqueViewId, so a JSON null for either key becomes an
   * unexpectedNull error instead of a null.
   */
  @JvmField
  val nonNullStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "viewType")

  @JvmField
  val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "viewSubType")

  // Cached constructor taking the defaults mask and marker, resolved on first use
  @Volatile
  @JvmField
  var constructorRef: Constructor<VideoPlayerTrackingData.AccessVideo>? = null

  /**
   * Key absence and null are kept apart: missing required keys fail after the loop, and explicit
   * nulls fail inside it.
   */
  override fun fromJson(reader: JsonReader): VideoPlayerTrackingData.AccessVideo {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var exitInteraction: String? = null
    var pageName: String? = null
    var itemPriceList: String? = null
    var itemSalePriceList: String? = null
    var itemStockList: String? = null
    var itemStoreList: String? = null
    var priceType: String? = null
    var skuItemList: String? = null
    // These flags record whether a key was present, so an explicit null can still overwrite the
    // object's own initial value.
    var itemPriceListSet: Boolean = false
    var itemSalePriceListSet: Boolean = false
    var itemStockListSet: Boolean = false
    var itemStoreListSet: Boolean = false
    var priceTypeSet: Boolean = false
    var skuItemListSet: Boolean = false
    // All bits start set. A set bit tells the defaults constructor to use the parameter's default
    // value, and fromJson clears only bits 3 (exitInteraction) and 4 (pageName).
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          viewType = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
        }
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          uniqueViewId = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
              "uniqueViewId", reader)
        }
        3 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x08.inv()
        }
        4 -> {
          pageName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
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
      }
    }
    reader.endObject()
    val result: VideoPlayerTrackingData.AccessVideo
    // -1 with 0x08 and 0x10 cleared gives -25, so both defaulted parameters were read. For
    // example, if only exitInteraction is present, the mask is -9 and the else branch runs with
    // bit 4 still set, so pageName gets its default.
    if (mask == -25) {
      result = VideoPlayerTrackingData.AccessVideo(viewType ?: throw Util.missingProperty("viewType",
          "viewType", reader), viewSubType, uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader), exitInteraction, pageName)
    } else {
      // The parameter list is five Strings plus the Int mask and the marker. The lookup runs only
      // while constructorRef is null, and later calls reuse the stored result.
      val constructor = this.constructorRef ?: VideoPlayerTrackingData.AccessVideo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = constructor.newInstance(viewType ?: throw Util.missingProperty("viewType", "viewType",
          reader), viewSubType, uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader), exitInteraction, pageName, mask, null)
    }
    // Each of these properties is outside the constructor, so it is set afterwards and only when
    // its key was seen.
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
   * Null values are rejected outright. Absent nullable fields are written as JSON nulls, not left
   * out.
   */
  override fun toJson(writer: JsonWriter, value_: VideoPlayerTrackingData.AccessVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("viewType")
    nonNullStringAdapter.toJson(writer, value_.viewType)
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value_.viewSubType)
    writer.name("uniqueViewId")
    nonNullStringAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, value_.exitInteraction)
    writer.name("pageName")
    nullableStringAdapter.toJson(writer, value_.pageName)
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
   * Returns a fixed label naming the adapted type.
   */
  override fun toString(): String {
    val sb = StringBuilder(57)
    sb.append("GeneratedJsonAdapter(").append("VideoPlayerTrackingData.AccessVideo")
        .append(')')
    return sb.toString()
  }
}
