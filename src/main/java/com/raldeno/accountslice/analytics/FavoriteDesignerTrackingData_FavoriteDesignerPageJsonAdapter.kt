/*
 * Reads and writes a favorite-designer page tracking object as JSON with Moshi. fromJson walks the
 * object key by key, matching names through the options table. It builds the object through its
 * constructor, then assigns the mutable properties that appeared in the JSON. toJson writes all
 * eleven keys back in the same order. The two String adapters are shared by every field, and the
 * reflective constructor is normally looked up once and kept in cachedConstructor.
 */
package com.raldeno.accountslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteDesignerTrackingData_FavoriteDesignerPageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoriteDesignerTrackingData.FavoriteDesignerPage>() {
  /**
   * Order matters: selectName returns the index of the matched name, so position 0 is uniqueViewId
   * and 10 is viewType, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uniqueViewId", "viewGender",
      "exitInteraction", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList",
      "priceType", "skuItemList", "viewSubType", "viewType")

  /**
   * Used for uniqueViewId and viewType, where fromJson rejects a JSON null with an explicit check.
   */
  private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uniqueViewId")

  /**
   * Shared by viewGender and the eight other nullable fields; a JSON null is stored as null.
   */
  private val viewGenderAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewGender")

  @Volatile
  private var cachedConstructor: Constructor<FavoriteDesignerTrackingData.FavoriteDesignerPage>?
      = null

  /**
   * 71 presizes the builder for this fixed text.
   */
  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("FavoriteDesignerTrackingData.FavoriteDesignerPage").append(')')
  }


  override fun fromJson(reader: JsonReader): FavoriteDesignerTrackingData.FavoriteDesignerPage {
    var uniqueViewId: String? = null
    var viewGender: String? = null
    var exitInteraction: String? = null
    var itemPriceList: String? = null
    var itemSalePriceList: String? = null
    var itemStockList: String? = null
    var itemStoreList: String? = null
    var priceType: String? = null
    var skuItemList: String? = null
    var viewSubType: String? = null
    var viewType: String? = null
    // Bit mask of constructor defaults still needed: -1 has every bit set, and reading viewGender
    // clears bit 1, leaving -3.
    var mask0 = -1
    // These flags tell an absent key from one sent as null, so an absent key keeps the property's
    // own initial value while an explicit null overwrites it.
    var exitInteractionSet = false
    var itemPriceListSet = false
    var itemSalePriceListSet = false
    var itemStockListSet = false
    var itemStoreListSet = false
    var priceTypeSet = false
    var skuItemListSet = false
    var viewSubTypeSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields do not fail the
          // parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null uniqueViewId fails here; an absent one fails later through
          // missingProperty.
          uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
        }
        1 -> {
          viewGender = viewGenderAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          exitInteraction = viewGenderAdapter.fromJson(reader)
          exitInteractionSet = true
        }
        3 -> {
          itemPriceList = viewGenderAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        4 -> {
          itemSalePriceList = viewGenderAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        5 -> {
          itemStockList = viewGenderAdapter.fromJson(reader)
          itemStockListSet = true
        }
        6 -> {
          itemStoreList = viewGenderAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        7 -> {
          priceType = viewGenderAdapter.fromJson(reader)
          priceTypeSet = true
        }
        8 -> {
          skuItemList = viewGenderAdapter.fromJson(reader)
          skuItemListSet = true
        }
        9 -> {
          viewSubType = viewGenderAdapter.fromJson(reader)
          viewSubTypeSet = true
        }
        10 -> {
          // Unlike uniqueViewId, an absent viewType does not fail; it keeps the value the object
          // already has.
          viewType = uniqueViewIdAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("viewType", "viewType", reader)
        }
      }
    }
    reader.endObject()
    val result: FavoriteDesignerTrackingData.FavoriteDesignerPage = when {
      // Example: {"uniqueViewId":"a","viewGender":"m"} gives mask0 == -3 and a direct call;
      // without viewGender, mask0 stays -1 and the reflective path lets the class supply its
      // default.
      mask0 == -3 -> {
        // All parameters with defaults are set, invoke the constructor directly
        FavoriteDesignerTrackingData.FavoriteDesignerPage(
            uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                "uniqueViewId", reader),
            viewGender = viewGender
        )
      }
      else -> {
        // Reflectively invoke the synthetic defaults constructor, then set values
        @Suppress("UNCHECKED_CAST")
        (this.cachedConstructor
            ?: FavoriteDesignerTrackingData.FavoriteDesignerPage::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it })
            .newInstance(
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                    "uniqueViewId", reader),
                viewGender,
                mask0,
                null)
      }
    }

    // These run after construction because these properties are not constructor parameters; any
    // that are skipped keep their initial values.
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
    // Keeps the existing value when viewType was absent from the JSON.
    result.viewType = viewType ?: result.viewType
    return result
  }

  override fun toJson(writer: JsonWriter, value: FavoriteDesignerTrackingData.FavoriteDesignerPage?) {
    if (value == null) {
      // A null value throws at once instead of writing JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written, including nullable ones that hold null, in the same order as options.
    writer.name("uniqueViewId")
    uniqueViewIdAdapter.toJson(writer, value.uniqueViewId)
    writer.name("viewGender")
    viewGenderAdapter.toJson(writer, value.viewGender)
    writer.name("exitInteraction")
    viewGenderAdapter.toJson(writer, value.exitInteraction)
    writer.name("itemPriceList")
    viewGenderAdapter.toJson(writer, value.itemPriceList)
    writer.name("itemSalePriceList")
    viewGenderAdapter.toJson(writer, value.itemSalePriceList)
    writer.name("itemStockList")
    viewGenderAdapter.toJson(writer, value.itemStockList)
    writer.name("itemStoreList")
    viewGenderAdapter.toJson(writer, value.itemStoreList)
    writer.name("priceType")
    viewGenderAdapter.toJson(writer, value.priceType)
    writer.name("skuItemList")
    viewGenderAdapter.toJson(writer, value.skuItemList)
    writer.name("viewSubType")
    viewGenderAdapter.toJson(writer, value.viewSubType)
    writer.name("viewType")
    uniqueViewIdAdapter.toJson(writer, value.viewType)
    writer.endObject()
  }
}
