/*
 * Reads and writes the listing page view tracking record as a JSON object with Moshi, mapping 33
 * named members onto its properties. fromJson walks the object once, keeping each known member in
 * a local and skipping unknown ones; the first 26 members go through the constructor and the last
 * seven are assigned to the new object afterwards. A bit mask records which defaulted constructor
 * parameters appeared. When all of them did, the constructor is called directly; otherwise a
 * reflected constructor, cached in a shared field, receives the mask. toJson writes every member
 * back in one fixed order.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.pandakit.navigations.SearchType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds one delegate adapter per value type, each built once from the given Moshi instance and
 * shared by reading and writing.
 */
internal class ProductListingTrackingData_OmniListingPageViewJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductListingTrackingData.OmniListingPageView>() {
    /**
     * The position of each name here is the index selectName returns in fromJson. Reordering this
     * list means renumbering every when branch, and for the first 26 names the position also
     * matches the constructor parameter order and the mask bit that fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("viewType", "viewSubType",
            "uniqueViewId", "sortOption", "saleType", "isExclusive", "viewGender", "setId",
            "categoryId", "categoryName", "designerId", "designerName", "storeId", "didYouMean",
            "searchQuery", "searchType", "searchResultCount", "suggestionType", "searchSuggestion",
            "startedTyping", "searchResultsType", "filterType", "filtersApplied",
            "referrerUnionId", "pageName", "pageId", "exitInteraction", "itemPriceList",
            "itemSalePriceList", "itemStockList", "itemStoreList", "priceType", "skuItemList")

    /**
     * Used for viewType and uniqueViewId, the two members that may not be null; on reading, a JSON
     * null still comes back as null and fromJson rejects it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "viewType")

    /**
     * Shared by every optional text member; a JSON null simply yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "viewSubType")

    /**
     * Declared with the boxed Boolean type, so isExclusive and startedTyping can hold null as well
     * as true or false.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isExclusive")

    /**
     * Boxed Int adapter shared by setId, storeId and searchResultCount, so each of them may be
     * null.
     */
    private val intAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "setId")

    /**
     * The mapping between JSON values and enum constants is left to whatever adapter Moshi
     * supplies for SearchType, and likewise for SearchResultsType below.
     */
    private val nullableSearchTypeAdapter: JsonAdapter<SearchType?> =
            moshi.adapter(SearchType::class.java, emptySet(), "searchType")

    private val nullableSearchResultsTypeAdapter:
            JsonAdapter<ProductListingTrackingData.SearchResultsType?> =
            moshi.adapter(ProductListingTrackingData.SearchResultsType::class.java, emptySet(),
                    "searchResultsType")

    @Volatile
    private var constructorRef: Constructor<ProductListingTrackingData.OmniListingPageView>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): ProductListingTrackingData.OmniListingPageView {
        // A cleared bit marks a defaulted constructor parameter that was present in the JSON
        var mask = -1
        // Each local stays null until its member is read. For the optional members the mask, not
        // the local, shows whether the member was present.
        var viewType: String? = null
        var viewSubType: String? = null
        var uniqueViewId: String? = null
        var sortOption: String? = null
        var saleType: String? = null
        var isExclusive: Boolean? = null
        var viewGender: String? = null
        var setId: Int? = null
        var categoryId: String? = null
        var categoryName: String? = null
        var designerId: String? = null
        var designerName: String? = null
        var storeId: Int? = null
        var didYouMean: String? = null
        var searchQuery: String? = null
        var searchType: SearchType? = null
        var searchResultCount: Int? = null
        var suggestionType: String? = null
        var searchSuggestion: String? = null
        var startedTyping: Boolean? = null
        var searchResultsType: ProductListingTrackingData.SearchResultsType? = null
        var filterType: String? = null
        var filtersApplied: String? = null
        var referrerUnionId: String? = null
        var pageName: String? = null
        var pageId: String? = null
        var exitInteraction: String? = null
        // The last seven members are not constructor parameters, so each gets a flag instead of a
        // mask bit to tell an absent member from one that was present with a null value.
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
        // Input must start with a JSON object; anything else makes the reader fail before any
        // member is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // the name is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown members are dropped along with their values, so extra keys in the
                    // input never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for a required member fails right here, naming the member, instead
                // of surfacing later as a missing property.
                0 -> {
                    viewType = stringAdapter.fromJson(reader)
                    if (viewType == null) {
                        throw Util.unexpectedNull("viewType", "viewType", reader)
                    }
                }

                1 -> {
                    viewSubType = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1, the parameter's index, records viewSubType as present;
                    // 0xfffffffd is -1 with only that bit cleared. Each branch up to pageId clears
                    // its own bit in the same way, up to bit 25. A repeated key clears the same
                    // bit again, and its later value replaces the earlier one.
                    mask = mask and 0xfffffffd.toInt()
                }

                // No bit is cleared for uniqueViewId, just as none is for viewType, so bits 0 and
                // 2 always stay set.
                2 -> {
                    uniqueViewId = stringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }

                3 -> {
                    sortOption = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    saleType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    isExclusive = booleanAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    viewGender = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    // Unlike the required members, a JSON null here is kept as null rather than
                    // rejected.
                    setId = intAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    designerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    designerName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    storeId = intAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    didYouMean = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    searchQuery = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }

                15 -> {
                    searchType = nullableSearchTypeAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    searchResultCount = intAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }

                17 -> {
                    suggestionType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffdffff.toInt()
                }

                18 -> {
                    searchSuggestion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffbffff.toInt()
                }

                19 -> {
                    startedTyping = booleanAdapter.fromJson(reader)
                    mask = mask and 0xfff7ffff.toInt()
                }

                20 -> {
                    searchResultsType = nullableSearchResultsTypeAdapter.fromJson(reader)
                    mask = mask and 0xffefffff.toInt()
                }

                21 -> {
                    filterType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffdfffff.toInt()
                }

                22 -> {
                    filtersApplied = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffbfffff.toInt()
                }

                23 -> {
                    referrerUnionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xff7fffff.toInt()
                }

                24 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfeffffff.toInt()
                }

                25 -> {
                    pageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfdffffff.toInt()
                }

                26 -> {
                    exitInteraction = nullableStringAdapter.fromJson(reader)
                    // The flag is set even when the value read is null, so an explicit null later
                    // overwrites whatever the new object holds.
                    exitInteractionSet = true
                }

                27 -> {
                    itemPriceList = nullableStringAdapter.fromJson(reader)
                    itemPriceListSet = true
                }

                28 -> {
                    itemSalePriceList = nullableStringAdapter.fromJson(reader)
                    itemSalePriceListSet = true
                }

                29 -> {
                    itemStockList = nullableStringAdapter.fromJson(reader)
                    itemStockListSet = true
                }

                30 -> {
                    itemStoreList = nullableStringAdapter.fromJson(reader)
                    itemStoreListSet = true
                }

                31 -> {
                    priceType = nullableStringAdapter.fromJson(reader)
                    priceTypeSet = true
                }

                32 -> {
                    skuItemList = nullableStringAdapter.fromJson(reader)
                    skuItemListSet = true
                }
            }
        }
        reader.endObject()
        // 0xfc000005 has bits 0 and 2 set (the two required members) and bits 26 to 31 set (past
        // the 26 parameters). The mask equals it only when all 24 defaulted parameters were
        // present. For example, input lacking only sortOption leaves bit 3 set, giving 0xfc00000d
        // and taking the reflective branch.
        val result = if (mask == 0xfc000005.toInt()) {
            // An absent required member is detected only here, after the whole object has been
            // consumed.
            if (viewType == null) {
                throw Util.missingProperty("viewType", "viewType", reader)
            }
            if (uniqueViewId == null) {
                throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader)
            }
            // Every constructor argument came from the input, so the object is built directly
            // without reflection.
            ProductListingTrackingData.OmniListingPageView(viewType, viewSubType, uniqueViewId,
                    sortOption, saleType, isExclusive, viewGender, setId, categoryId, categoryName,
                    designerId, designerName, storeId, didYouMean, searchQuery, searchType,
                    searchResultCount, suggestionType, searchSuggestion, startedTyping,
                    searchResultsType, filterType, filtersApplied, referrerUnionId, pageName,
                    pageId)
        } else {
            // The looked-up signature lists the 26 parameter types, then an int for the mask and
            // the marker type. It must stay in step with the order and types of the constructor's
            // parameters, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ProductListingTrackingData.OmniListingPageView> =
                    constructorRef ?: ProductListingTrackingData.OmniListingPageView::class.java
                            .getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Boolean::class.javaObjectType, String::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            String::class.java, String::class.java, SearchType::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            Boolean::class.javaObjectType,
                            ProductListingTrackingData.SearchResultsType::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // These are the same required-member checks as in the direct branch; they must come
            // before newInstance, which would otherwise receive null for these two.
            if (viewType == null) {
                throw Util.missingProperty("viewType", "viewType", reader)
            }
            if (uniqueViewId == null) {
                throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader)
            }
            // Kotlin's defaults constructor uses each bit still set in the mask to substitute that
            // parameter's default for the passed value. The trailing null fills the marker slot.
            localConstructor.newInstance(viewType, viewSubType, uniqueViewId, sortOption, saleType,
                    isExclusive, viewGender, setId, categoryId, categoryName, designerId,
                    designerName, storeId, didYouMean, searchQuery, searchType, searchResultCount,
                    suggestionType, searchSuggestion, startedTyping, searchResultsType, filterType,
                    filtersApplied, referrerUnionId, pageName, pageId, mask, null)
        }
        // These members are assigned after construction and only when present, so an absent member
        // leaves the object's initial value untouched.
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
     * value_ must not be null; wrapping this adapter with nullSafe() writes a JSON null instead of
     * throwing.
     */
    override fun toJson(writer: JsonWriter, value_: ProductListingTrackingData.OmniListingPageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every member is written in the same order as options, including the seven that are
        // assigned after construction. Whether null values appear in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("viewType")
        stringAdapter.toJson(writer, value_.viewType)
        writer.name("viewSubType")
        nullableStringAdapter.toJson(writer, value_.viewSubType)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("sortOption")
        nullableStringAdapter.toJson(writer, value_.sortOption)
        writer.name("saleType")
        nullableStringAdapter.toJson(writer, value_.saleType)
        writer.name("isExclusive")
        booleanAdapter.toJson(writer, value_.isExclusive)
        writer.name("viewGender")
        nullableStringAdapter.toJson(writer, value_.viewGender)
        writer.name("setId")
        intAdapter.toJson(writer, value_.setId)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.name("designerId")
        nullableStringAdapter.toJson(writer, value_.designerId)
        writer.name("designerName")
        nullableStringAdapter.toJson(writer, value_.designerName)
        writer.name("storeId")
        intAdapter.toJson(writer, value_.storeId)
        writer.name("didYouMean")
        nullableStringAdapter.toJson(writer, value_.didYouMean)
        writer.name("searchQuery")
        nullableStringAdapter.toJson(writer, value_.searchQuery)
        writer.name("searchType")
        nullableSearchTypeAdapter.toJson(writer, value_.searchType)
        writer.name("searchResultCount")
        intAdapter.toJson(writer, value_.searchResultCount)
        writer.name("suggestionType")
        nullableStringAdapter.toJson(writer, value_.suggestionType)
        writer.name("searchSuggestion")
        nullableStringAdapter.toJson(writer, value_.searchSuggestion)
        writer.name("startedTyping")
        booleanAdapter.toJson(writer, value_.startedTyping)
        writer.name("searchResultsType")
        nullableSearchResultsTypeAdapter.toJson(writer, value_.searchResultsType)
        writer.name("filterType")
        nullableStringAdapter.toJson(writer, value_.filterType)
        writer.name("filtersApplied")
        nullableStringAdapter.toJson(writer, value_.filtersApplied)
        writer.name("referrerUnionId")
        nullableStringAdapter.toJson(writer, value_.referrerUnionId)
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value_.pageName)
        writer.name("pageId")
        nullableStringAdapter.toJson(writer, value_.pageId)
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

    /**
     * Label shown when the adapter itself is printed.
     */
    override fun toString(): String =
            "GeneratedJsonAdapter(ProductListingTrackingData.OmniListingPageView)"
}
