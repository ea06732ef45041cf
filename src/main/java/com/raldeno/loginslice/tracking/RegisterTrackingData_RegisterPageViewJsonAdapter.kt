/*
 * Converts RegisterTrackingData.RegisterPageView to and from a JSON object with Moshi. fromJson
 * matches each name to an index in options and keeps two kinds of presence record: a bitmask for
 * constructor parameters that have defaults, and a boolean flag for each property set outside the
 * constructor. If every defaulted parameter was read, it calls the normal constructor. Otherwise
 * it calls, through reflection, the Kotlin defaults constructor, which takes the mask and is
 * looked up once and cached. Only after the object exists are the flagged body properties
 * assigned. toJson writes all eleven names in a fixed order.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RegisterTrackingData_RegisterPageViewJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterTrackingData.RegisterPageView>() {
  /**
   * Each name's position is the number of its branch in fromJson, so adding or reordering names means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "exitInteraction", "pageName", "itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  /**
   * Used for fields that may be null, so a JSON null is stored as null and does not raise an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  /**
   * Used for viewType and uniqueViewId, whose values are checked for null straight after each
   * read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")

  @Volatile
  private var constructorRef: Constructor<RegisterTrackingData.RegisterPageView>? = null

  /**
   * Example: if the JSON holds only viewType and uniqueViewId, mask ends as -2, so the defaults
   * constructor runs and uses defaults for viewSubType, exitInteraction and pageName.
   */
  override fun fromJson(reader: JsonReader): RegisterTrackingData.RegisterPageView {
    // Cleared bits mark constructor parameters with defaults that were read; -28 means all of them.
    var mask = -1
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var exitInteraction: String? = null
    var pageName: String? = null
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
        -1 -> {
          // Keys not listed in options are dropped together with their values, so extra fields
          // never fail the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for viewType throws at once instead of falling back to a default.
          viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          // This branch clears no mask bit because uniqueViewId has no default; if the key is
          // absent, missingProperty is thrown when the object is built.
          uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
              "uniqueViewId", reader)
        }
        3 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          pageName = nullableStringAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          // Body properties are not constructor parameters, so presence is tracked with a flag; an
          // explicit null still counts as present and is assigned later.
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
    val result: RegisterTrackingData.RegisterPageView
    // A mask of -28 means bits 0, 1, 3 and 4 are clear, so viewType was read; its null case
    // already threw, which makes the cast safe.
    if (mask == -28) {
      result = RegisterTrackingData.RegisterPageView(
          viewType = viewType as String,
          viewSubType = viewSubType,
          uniqueViewId = uniqueViewId
              ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          exitInteraction = exitInteraction,
          pageName = pageName)
    } else {
      // The parameter list is the five constructor strings, followed by the Int mask and the
      // marker type that Kotlin adds to its defaults constructor.
      val localConstructor: Constructor<RegisterTrackingData.RegisterPageView> = constructorRef ?:
          RegisterTrackingData.RegisterPageView::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // Bits still set in mask make the constructor use the default for those parameters, so an
      // absent viewType, passed here as null, is replaced by its default.
      result = localConstructor.newInstance(
          viewType,
          viewSubType,
          uniqueViewId
              ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          exitInteraction,
          pageName,
          mask,
          null
      )
    }
    // Body properties are assigned only when they were present in the JSON.
    if (itemPriceListSet) {
      // When the key was absent, the property keeps whatever value the constructor gave it.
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

  override fun toJson(writer: JsonWriter, value: RegisterTrackingData.RegisterPageView?) {
    if (value == null) {
      // A null instance cannot be written; the message points callers to nullSafe(), which handles
      // null before this adapter is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
   * The 59 is only the StringBuilder's starting capacity, so the builder does not resize for this
   * text.
   */
  override fun toString(): String = buildString(59) {
    append("GeneratedJsonAdapter(")
    append("RegisterTrackingData.RegisterPageView")
    append(')')
  }
}
