/*
 * Converts NewInPV to and from JSON with Moshi. Reading matches each key against a fixed name
 * table and keeps the values in locals. It tracks which defaulted constructor arguments were seen,
 * then builds the object either through the normal constructor or through a reflective
 * default-aware constructor. Seven extra keys are not constructor arguments; they are assigned
 * afterwards, and only when present. Writing emits all fifteen keys in table order.
 */
package com.raldeno.listingslice.plp.analytics

import java.lang.reflect.Constructor

internal class BrandNewInTrackableData_NewInPVJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<BrandNewInTrackableData.NewInPV>() {


  /**
   * Order matters: selectName returns the position of the matched key here, and that position is
   * the case number in fromJson. Indices 0 to 7 are constructor arguments, and 8 to 14 are
   * properties set after construction.
   */
  private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("viewType", "viewSubType", "viewGender", "categoryId", "categoryName", "designerId", "designerName", "uniqueViewId", "exitInteraction", "itemPriceList", "itemSalePriceList", "itemStockList", "itemStoreList", "priceType", "skuItemList")

  /**
   * Both adapters come from the same String lookup. The non-null rule for viewType and
   * uniqueViewId is enforced by the ?: throw at each read, not by which adapter is used.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "viewType")

  private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "viewSubType")

  /**
   * Looked up lazily on the first read that lacks a defaulted key. Concurrent first reads may each
   * look it up, and each finds the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<BrandNewInTrackableData.NewInPV>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("BrandNewInTrackableData.NewInPV").append(')')
    }

  override fun fromJson(reader: com.squareup.moshi.JsonReader): BrandNewInTrackableData.NewInPV {
    var viewType: String? = null
    var viewSubType: String? = null
    var viewGender: String? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var designerId: String? = null
    var designerName: String? = null
    var uniqueViewId: String? = null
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
    // Bits 0 to 6 stand for the seven defaulted arguments, viewType through designerName, and
    // start set. Reading a key clears its bit. For example, reading only viewType clears bit 0,
    // which gives 0xfffffffe, so bits 1 to 6 still ask for their defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for viewType fails here instead of falling back to the default "Other
          // Inspiration".
          viewType = stringAdapter.fromJson(reader) ?: throw
              com.squareup.moshi.internal.Util.unexpectedNull("viewType",
              "viewType", reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          viewGender = nullableStringAdapter.fromJson(reader)
              // $mask = $mask and (1 shl 2).inv()
              mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          categoryId = nullableStringAdapter.fromJson(reader)
              // $mask = $mask and (1 shl 3).inv()
              mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          categoryName = nullableStringAdapter.fromJson(reader)
              // $mask = $mask and (1 shl 4).inv()
              mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          designerId = nullableStringAdapter.fromJson(reader)
              // $mask = $mask and (1 shl 5).inv()
              mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          designerName = nullableStringAdapter.fromJson(reader)
              // $mask = $mask and (1 shl 6).inv()
              mask0 = mask0 and 0xffffffbf.toInt()
        }
        // This key clears no bit because uniqueViewId has no default, so its absence is reported
        // as missingProperty only when the object is built.
        7 -> uniqueViewId = stringAdapter.fromJson(reader) ?: throw
            com.squareup.moshi.internal.Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        8 -> {
          // The Set flag separates an absent key from an explicit JSON null, so a null in the
          // input is still assigned, while an absent key leaves the property as the constructor
          // set it.
          exitInteraction = nullableStringAdapter.fromJson(reader)
          exitInteractionSet = true
        }
        9 -> {
          itemPriceList = nullableStringAdapter.fromJson(reader)
          itemPriceListSet = true
        }
        10 -> {
          itemSalePriceList = nullableStringAdapter.fromJson(reader)
          itemSalePriceListSet = true
        }
        11 -> {
          itemStockList = nullableStringAdapter.fromJson(reader)
          itemStockListSet = true
        }
        12 -> {
          itemStoreList = nullableStringAdapter.fromJson(reader)
          itemStoreListSet = true
        }
        13 -> {
          priceType = nullableStringAdapter.fromJson(reader)
          priceTypeSet = true
        }
        14 -> {
          skuItemList = nullableStringAdapter.fromJson(reader)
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
    // 0xffffff80 means all seven low bits are cleared, so every defaulted key was present and the
    // plain constructor can take the values as read. Any missing key leaves its bit set and routes
    // to the reflective branch.
    if (mask0 == 0xffffff80.toInt()) {
      @Suppress("UNCHECKED_CAST") val result = BrandNewInTrackableData.NewInPV(
        viewType = viewType as kotlin.String,
        viewSubType = viewSubType as kotlin.String?,
        viewGender = viewGender as kotlin.String?,
        categoryId = categoryId as kotlin.String?,
        categoryName = categoryName as kotlin.String?,
        designerId = designerId as kotlin.String?,
        designerName = designerName as kotlin.String?,
        uniqueViewId = uniqueViewId ?: throw
                com.squareup.moshi.internal.Util.missingProperty("uniqueViewId",
                "uniqueViewId", reader)
      )
      // Runs only after construction succeeds, so the input fails on a missing uniqueViewId before
      // any of these assignments happen.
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
    } else {
      // The lookup asks for eight String parameters, an int mask and a marker. This is Kotlin's
      // default-argument constructor: wherever a mask bit is set, it ignores the passed value,
      // which is null for an unread key, and uses the declared default.
      val localConstructor: Constructor<BrandNewInTrackableData.NewInPV> = this.constructorRef ?:
        (BrandNewInTrackableData.NewInPV::class.java.getDeclaredConstructor(java.lang.String::class.java,
            java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
            java.lang.String::class.java, java.lang.String::class.java,
            java.lang.String::class.java, java.lang.String::class.java, Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)).also {
        this.constructorRef = it }
      // mask0 is passed unchanged. For example, 0xfffffffe keeps viewType as read and restores
      // "Landing Newin" as viewSubType and null for the other five defaulted fields.
      val result = localConstructor.newInstance(viewType, viewSubType, viewGender, categoryId,
          categoryName, designerId, designerName,
          uniqueViewId ?:
              throw com.squareup.moshi.internal.Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          mask0,
          // DEFAULT_CONSTRUCTOR_MARKER
          null)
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
  }

  /**
   * Writes every key in table order, whether or not it came from JSON; null values go through
   * nullableStringAdapter, so whether they appear depends on the writer's serializeNulls setting.
   * A null value_ throws instead of writing JSON null.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: BrandNewInTrackableData.NewInPV?) {
    @Suppress("NAME_SHADOWING") val value_ =
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("viewType")
    stringAdapter.toJson(writer, value_.viewType)
    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value_.viewSubType)
    writer.name("viewGender")
    nullableStringAdapter.toJson(writer, value_.viewGender)
    writer.name("categoryId")
    nullableStringAdapter.toJson(writer, value_.categoryId)
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value_.categoryName)
    writer.name("designerId")
    nullableStringAdapter.toJson(writer, value_.designerId)
    writer.name("designerName")
    nullableStringAdapter.toJson(writer, value_.designerName)
    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value_.uniqueViewId)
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
