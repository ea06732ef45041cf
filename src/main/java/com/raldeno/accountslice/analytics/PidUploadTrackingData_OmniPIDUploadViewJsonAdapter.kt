/*
 * Reads and writes OmniPIDUploadView as JSON with Moshi. fromJson reads each known key into a
 * local and records in the bit mask mask0 which defaulted constructor parameters were read. It
 * then builds the object either through the primary constructor or through a reflected
 * default-argument constructor cached in constructorRef. The six list and price-type fields are
 * not constructor parameters: they are assigned after construction, and only when their key
 * appeared. toJson writes the same eleven names in a fixed order, using the three delegate
 * adapters built once from the Moshi instance passed in.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.analytics.PidUploadTrackingData.OmniPIDUploadView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PidUploadTrackingData_OmniPIDUploadViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OmniPIDUploadView>() {
  /**
   * Key order matters: selectName returns an index into this list, and the when branches in
   * fromJson depend on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "exitInteraction", "checkoutOrderId", "itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null reads as null
   * instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "checkoutOrderId")

  @Volatile
  private var constructorRef: Constructor<OmniPIDUploadView>? = null

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("PidUploadTrackingData.OmniPIDUploadView").append(')')
    }

  override fun fromJson(reader: JsonReader): OmniPIDUploadView {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var exitInteraction: String? = null
    var checkoutOrderId: Int? = null
    var itemPriceList: String? = null
    var isItemPriceListSet = false
    var itemSalePriceList: String? = null
    var isItemSalePriceListSet = false
    var itemStockList: String? = null
    var isItemStockListSet = false
    var itemStoreList: String? = null
    var isItemStoreListSet = false
    var priceType: String? = null
    var isPriceTypeSet = false
    var skuItemList: String? = null
    var isSkuItemListSet = false
    // All bits start set. Reading viewType, exitInteraction or checkoutOrderId clears bit 0, 3 or
    // 4 respectively.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for viewType fails at once with unexpectedNull rather than being stored.
          viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> viewSubType = nullableStringAdapter.fromJson(reader)
        // uniqueViewId does not touch mask0; if the key never appears, construction below throws
        // missingProperty on either path.
        2 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        3 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          checkoutOrderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The Set flag separates an absent key from an explicit null: only a key that was
          // present, even with null, later overwrites the field.
          itemPriceList = nullableStringAdapter.fromJson(reader)
          isItemPriceListSet = true
        }
        6 -> {
          itemSalePriceList = nullableStringAdapter.fromJson(reader)
          isItemSalePriceListSet = true
        }
        7 -> {
          itemStockList = nullableStringAdapter.fromJson(reader)
          isItemStockListSet = true
        }
        8 -> {
          itemStoreList = nullableStringAdapter.fromJson(reader)
          isItemStoreListSet = true
        }
        9 -> {
          priceType = nullableStringAdapter.fromJson(reader)
          isPriceTypeSet = true
        }
        10 -> {
          skuItemList = nullableStringAdapter.fromJson(reader)
          isSkuItemListSet = true
        }
      }
    }
    reader.endObject()
    // Every property with a default value was present, so the primary constructor can be used
    val result = if (mask0 == 0xffffffe6.toInt()) {
      // Example: reading all three keys gives -1 & ~0x1 & ~0x8 & ~0x10 = 0xffffffe6. viewType was
      // then read through stringAdapter, which throws on null, so the cast to String cannot fail.
      OmniPIDUploadView(
        viewType = viewType as String,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
            reader),
        exitInteraction = exitInteraction,
        checkoutOrderId = checkoutOrderId
      )
    } else {
      // Otherwise the synthetic constructor gets the five values, mask0 so it knows which
      // parameters take their defaults, and a marker argument passed as null; the lookup is done
      // once and reused.
      val localConstructor: Constructor<OmniPIDUploadView> = constructorRef ?:
          OmniPIDUploadView::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
        viewType,
        viewSubType,
        uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
        exitInteraction,
        checkoutOrderId,
        mask0,
        null
      )
    }
    // Assigned after construction, so an absent key leaves whatever value the class itself gives
    // these properties.
    if (isItemPriceListSet) {
      result.itemPriceList = itemPriceList
    }
    if (isItemSalePriceListSet) {
      result.itemSalePriceList = itemSalePriceList
    }
    if (isItemStockListSet) {
      result.itemStockList = itemStockList
    }
    if (isItemStoreListSet) {
      result.itemStoreList = itemStoreList
    }
    if (isPriceTypeSet) {
      result.priceType = priceType
    }
    if (isSkuItemListSet) {
      result.skuItemList = skuItemList
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: OmniPIDUploadView?) {
    // A null value is refused here; callers need the nullSafe() wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether a null pair reaches the output
    // depends on the writer's own null handling.
    writer.beginObject()
    writer.name("viewType")
    stringAdapter.toJson(writer, value.viewType)
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value.viewSubType)
    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value.uniqueViewId)
    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, value.exitInteraction)
    writer.name("checkoutOrderId")
    nullableIntAdapter.toJson(writer, value.checkoutOrderId)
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
