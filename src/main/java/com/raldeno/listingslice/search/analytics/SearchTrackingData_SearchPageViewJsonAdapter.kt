/*
 * Converts SearchTrackingData.SearchPageView to and from a JSON object of seventeen keys. Ten keys
 * map to constructor parameters and seven map to mutable properties that are set after
 * construction. fromJson reads every known key into its own local. It builds the object either
 * directly or through a cached reflective constructor, depending on a bit mask that records which
 * optional parameters were present. It then assigns the post-construction properties whose keys
 * appeared. toJson writes all seventeen keys in a fixed order through four shared delegate
 * adapters, and the required viewType and uniqueViewId must be non-null both ways.
 */
package com.raldeno.listingslice.search.analytics

import com.raldeno.listingslice.plp.analytics.ProductListingTrackingData.SearchResultsType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchTrackingData_SearchPageViewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchTrackingData.SearchPageView>() {
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("SearchTrackingData.SearchPageView").append(')')
    }


  /**
   * Indices 0 to 9 are constructor parameters and 10 to 16 are properties assigned after
   * construction. The index order must match the when branches in fromJson.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
      "uniqueViewId", "viewGender", "searchQuery", "searchType", "suggestionType", "searchSuggestion",
      "startedTyping", "searchResultsType", "exitInteraction", "itemPriceList", "itemSalePriceList",
      "itemStockList", "itemStoreList", "priceType", "skuItemList")

  @JvmField
  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "viewType")

  @JvmField
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "viewSubType")

  /**
   * Uses the boxed Boolean type so that a JSON null for startedTyping becomes null rather than
   * failing.
   */
  @JvmField
  public val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "startedTyping")

  @JvmField
  public val searchResultsTypeAdapter: JsonAdapter<SearchResultsType?> =
      moshi.adapter(SearchResultsType::class.java, emptySet(), "searchResultsType")

  /**
   * Holds the reflective constructor, filled lazily on the first read that lacks an optional key,
   * and then reused by later calls on this adapter.
   */
  @Volatile
  @JvmField
  public var constructorRef:
      Constructor<SearchTrackingData.SearchPageView>? = null

  public override fun fromJson(reader: JsonReader): SearchTrackingData.SearchPageView {
    var viewType: String? = null
    var viewSubType: String? = null
    var uniqueViewId: String? = null
    var viewGender: String? = null
    var searchQuery: String? = null
    var searchType: String? = null
    var suggestionType: String? = null
    var searchSuggestion: String? = null
    var startedTyping: Boolean? = null
    var searchResultsType: SearchResultsType? = null
    var exitInteraction: String? = null
    var itemPriceList: String? = null
    var itemSalePriceList: String? = null
    var itemStockList: String? = null
    var itemStoreList: String? = null
    var priceType: String? = null
    var skuItemList: String? = null

    // Each flag becomes 1 when its key appears, even with a null value. Only flagged properties
    // are overwritten after construction, so absent keys keep the values that the constructor
    // produced.
    var hasValue9 = 0
    var hasValue10 = 0
    var hasValue11 = 0
    var hasValue12 = 0
    var hasValue13 = 0
    var hasValue14 = 0
    var hasValue15 = 0

    // Each optional parameter owns bit 1 shl its constructor position, for example viewSubType 0x2
    // and searchResultsType 0x200. viewType and uniqueViewId at positions 0 and 2 are required and
    // own no bit.
    reader.beginObject()
    // Bits of optional constructor parameters that were read get cleared.
    var mask = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unrecognised keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for a required key throws unexpectedNull. An absent required key is
          // caught later by missingProperty.
          viewType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewType",
              "viewType", reader)
        }
        1 -> {
          viewSubType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          uniqueViewId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
        }
        3 -> {
          viewGender = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          searchQuery = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          searchType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          suggestionType = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          searchSuggestion = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          // Unlike viewType, a null here is accepted and still counts as present, clearing bit
          // 0x100.
          startedTyping = booleanAdapter.fromJson(reader)
          mask = mask and 0x00000100.inv()
        }
        9 -> {
          searchResultsType = searchResultsTypeAdapter.fromJson(reader)
          mask = mask and 0x00000200.inv()
        }
        10 -> {
          exitInteraction = nullableStringAdapter.fromJson(reader)
          hasValue9 = 0x00000001
        }
        11 -> {
          itemPriceList = nullableStringAdapter.fromJson(reader)
          hasValue10 = 0x00000001
        }
        12 -> {
          itemSalePriceList = nullableStringAdapter.fromJson(reader)
          hasValue11 = 0x00000001
        }
        13 -> {
          itemStockList = nullableStringAdapter.fromJson(reader)
          hasValue12 = 0x00000001
        }
        14 -> {
          itemStoreList = nullableStringAdapter.fromJson(reader)
          hasValue13 = 0x00000001
        }
        15 -> {
          priceType = nullableStringAdapter.fromJson(reader)
          hasValue14 = 0x00000001
        }
        16 -> {
          skuItemList = nullableStringAdapter.fromJson(reader)
          hasValue15 = 0x00000001
        }
      }
    }
    reader.endObject()
    val result: SearchTrackingData.SearchPageView
    // The value 0xfffffc05 is -1 with all eight optional bits cleared (0x3FA), so it holds only
    // when every optional key was read. For example, if only viewType, uniqueViewId and
    // searchQuery are present, the mask is 0xffffffef, and the reflective path lets defaults fill
    // the other seven.
    if (mask == 0xfffffc05.toInt()) {
      // All the constructor parameters we need to call directly.
      result = SearchTrackingData.SearchPageView(
          viewType = viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
          viewSubType = viewSubType,
          uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
              reader),
          viewGender = viewGender,
          searchQuery = searchQuery,
          searchType = searchType,
          suggestionType = suggestionType,
          searchSuggestion = searchSuggestion,
          startedTyping = startedTyping,
          searchResultsType = searchResultsType
      )
    } else {
      // Reflectively invoke the synthetic constructor that declares all fields.
      val localConstructorRef = this.constructorRef
          ?: SearchTrackingData.SearchPageView::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaObjectType, SearchResultsType::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The mask is passed so that the constructor substitutes defaults for every optional
      // parameter whose bit is still set, and null fills the marker slot.
      result = localConstructorRef.newInstance(
          viewType ?: throw Util.missingProperty("viewType", "viewType", reader),
          viewSubType,
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          viewGender,
          searchQuery,
          searchType,
          suggestionType,
          searchSuggestion,
          startedTyping,
          searchResultsType,
          mask,
          null
      )
    }
    // These assignments run after construction because these fields are not constructor
    // parameters. Each one runs only if its flag was set during the read loop.
    if (hasValue9 != 0) {
      result.exitInteraction = exitInteraction
    }
    if (hasValue10 != 0) {
      result.itemPriceList = itemPriceList
    }
    if (hasValue11 != 0) {
      result.itemSalePriceList = itemSalePriceList
    }
    if (hasValue12 != 0) {
      result.itemStockList = itemStockList
    }
    if (hasValue13 != 0) {
      result.itemStoreList = itemStoreList
    }
    if (hasValue14 != 0) {
      result.priceType = priceType
    }
    if (hasValue15 != 0) {
      result.skuItemList = skuItemList
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: SearchTrackingData.SearchPageView?) {
    // Null input is rejected, so callers that need to write JSON null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes all seventeen keys every time, passing nulls through to the delegate adapters. Which
    // keys were present when the object was read does not affect the output.
    writer.beginObject()
    writer.name("viewType")
    stringAdapter.toJson(writer, value.viewType)

    writer.name("viewSubType")
    nullableStringAdapter.toJson(writer, value.viewSubType)

    writer.name("uniqueViewId")
    stringAdapter.toJson(writer, value.uniqueViewId)

    writer.name("viewGender")
    nullableStringAdapter.toJson(writer, value.viewGender)

    writer.name("searchQuery")
    nullableStringAdapter.toJson(writer, value.searchQuery)

    writer.name("searchType")
    nullableStringAdapter.toJson(writer, value.searchType)

    writer.name("suggestionType")
    nullableStringAdapter.toJson(writer, value.suggestionType)

    writer.name("searchSuggestion")
    nullableStringAdapter.toJson(writer, value.searchSuggestion)

    writer.name("startedTyping")
    booleanAdapter.toJson(writer, value.startedTyping)

    writer.name("searchResultsType")
    searchResultsTypeAdapter.toJson(writer, value.searchResultsType)

    writer.name("exitInteraction")
    nullableStringAdapter.toJson(writer, value.exitInteraction)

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
