/*
 * Converts IndexPageTrackingData.IndexPage to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed name table and keeps every value in a local. It records which optional
 * values appeared with a bit mask for viewGender and a boolean for each settable property. It then
 * builds the instance, either with the two-argument constructor when viewGender was read or with a
 * reflected defaults constructor fed the mask, and assigns only the properties that were present.
 * toJson writes all eleven names in one fixed order, and the cached constructor is the only state
 * kept between calls.
 */
package com.raldeno.campaign.billboard.indexpage.aspect

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

// 'viewType' is a required field; when absent from the JSON the instance keeps its default value.

@Suppress("GENERATED_CODE")
internal class IndexPageTrackingData_IndexPageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IndexPageTrackingData.IndexPage>() {
  /**
   * The capacity 53 is the exact length of the result: 21 characters for the prefix with its
   * opening parenthesis, 31 for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("IndexPageTrackingData.IndexPage").append(')')
  }

  /**
   * selectName returns a key's position in this list, or -1 for any other key, so the order here
   * must match the branch numbers in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("uniqueViewId", "viewGender", "exitInteraction", "itemPriceList",
      "itemSalePriceList", "itemStockList", "itemStoreList", "priceType", "skuItemList",
      "viewSubType", "viewType")

  /**
   * Both adapters come from the same String lookup; this one is used where null is refused,
   * turning a JSON null into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewGender")

  @Volatile
  private var cachedConstructor: Constructor<IndexPageTrackingData.IndexPage>? = null

  public override fun fromJson(reader: JsonReader): IndexPageTrackingData.IndexPage {
    var uniqueViewId: String? = null
    var viewGender: String? = null
    var exitInteraction: String? = null
    // Each Set flag separates an absent key from an explicit null: an explicit null still
    // overwrites the property, while an absent key leaves the value the instance was built with.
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
    // Set bits mark constructor parameters that should take their defaults; starting at -1, with
    // all 32 bits set, means none has been read yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        1 -> {
          viewGender = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 (value 2) records that viewGender was read, even when it was null: -1
          // and 0xfffffffd gives 0xfffffffd.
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
        10 -> viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
            "viewType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so parsing
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only this exact pattern means viewGender was supplied, so the ordinary constructor can be
    // called without reflection.
    if (mask0 == 0xfffffffd.toInt()) {
      // A missing uniqueViewId fails with missingProperty only after the whole object is consumed;
      // it is checked here rather than through the mask.
      val localUniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader)
      val result = IndexPageTrackingData.IndexPage(
        uniqueViewId = localUniqueViewId,
        viewGender = viewGender
      )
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
      if (viewSubTypeSet) {
        result.viewSubType = viewSubType
      }
      // stringAdapter has already refused an explicit null, so the fallback applies only when the
      // key was absent.
      result.viewType = viewType ?: result.viewType
      return result
    }
    // The defaults constructor takes both strings, the mask and a marker; with bit 1 still set, it
    // uses the default viewGender in place of the null passed in.
    val localConstructor: Constructor<IndexPageTrackingData.IndexPage> =
        this.cachedConstructor ?:
        IndexPageTrackingData.IndexPage::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
    val localUniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
        "uniqueViewId", reader)
    val result = localConstructor.newInstance(
      /* uniqueViewId */ localUniqueViewId,
      /* viewGender */ viewGender,
      /* mask0 */ mask0,
      /* constructorMarker */ null
    )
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
    if (viewSubTypeSet) {
      result.viewSubType = viewSubType
    }
    result.viewType = viewType ?: result.viewType
    return result
  }

  public override fun toJson(writer: JsonWriter, `value_`: IndexPageTrackingData.IndexPage?): Unit
      {
    // A null value is refused outright; callers that need to write null must use the nullSafe
    // wrapper named in the message.
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written, including nulls, which the writer then emits or drops according
    // to its own null settings.
    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, `value_`.uniqueViewId)
    writer.name("viewGender")
    nullableStringAdapter.toJson(writer, `value_`.viewGender)
    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, `value_`.exitInteraction)
    writer.name("itemPriceList")
    nullableStringAdapter.toJson(writer, `value_`.itemPriceList)
    writer.name("itemSalePriceList")
    nullableStringAdapter.toJson(writer, `value_`.itemSalePriceList)
    writer.name("itemStockList")
    nullableStringAdapter.toJson(writer, `value_`.itemStockList)
    writer.name("itemStoreList")
    nullableStringAdapter.toJson(writer, `value_`.itemStoreList)
    writer.name("priceType")
    nullableStringAdapter.toJson(writer, `value_`.priceType)
    writer.name("skuItemList")
    nullableStringAdapter.toJson(writer, `value_`.skuItemList)
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, `value_`.viewSubType)
    writer.name("viewType")
    stringAdapter.toJson(writer, `value_`.viewType)
    writer.endObject()
  }
}
