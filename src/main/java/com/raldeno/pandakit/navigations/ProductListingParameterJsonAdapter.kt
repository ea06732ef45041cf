/*
 * Converts ProductListingParameter to and from JSON for Moshi. fromJson reads each key by its
 * index in options and records in mask0 which optional constructor arguments appeared. It then
 * calls the primary constructor when all of them appeared, or otherwise Kotlin's defaults
 * constructor found by reflection and cached in constructorRef. parentId is not a constructor
 * argument, so it is assigned after construction. toJson writes all nine keys in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.search.source.ProductListDataSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductListingParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductListingParameter>() {

    /**
     * The index of each name is the case number in fromJson, so reordering these strings means
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dataSource", "originUri", "isCloseTo", "sortType", "searchTrackingParameter",
        "shareId", "restrictedMerchantIds", "pageName", "parentId")

    private val productListDataSourceAdapter: JsonAdapter<ProductListDataSource> = moshi.adapter(
        ProductListDataSource::class.java, emptySet(), "dataSource")

    /**
     * One String adapter serves every nullable String field, and the "originUri" name is only the
     * first field that uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "originUri")

    private val nullableSortTypeAdapter: JsonAdapter<ProductListingParameter.SortType?> =
        moshi.adapter(ProductListingParameter.SortType::class.java, emptySet(), "sortType")

    private val nullableSearchTrackingParameterAdapter: JsonAdapter<SearchTrackingParameter?> =
        moshi.adapter(SearchTrackingParameter::class.java, emptySet(), "searchTrackingParameter")

    /**
     * Volatile, so a constructor cached by one thread is seen by others, and a race only repeats
     * the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ProductListingParameter>? = null

    override fun fromJson(reader: JsonReader): ProductListingParameter {
        // All bits start set; clearing bit n (1 to 7) marks constructor parameter n as supplied,
        // and bit 0 for dataSource is never cleared because it has no default.
        var mask0 = -1
        var dataSource: ProductListDataSource? = null
        var originUri: String? = null
        var isCloseTo: String? = null
        var sortType: ProductListingParameter.SortType? = null
        var searchTrackingParameter: SearchTrackingParameter? = null
        var shareId: String? = null
        var restrictedMerchantIds: String? = null
        var pageName: String? = null
        // parentIdSet separates an explicit null parentId from an absent key, so an absent key
        // leaves the value set by the constructor.
        var parentIdSet = false
        var parentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // dataSource must be non-null: an explicit JSON null throws here, and a
                    // missing key throws after the loop.
                    dataSource = productListDataSourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataSource", "dataSource", reader)
                }
                1 -> {
                    originUri = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1 for originUri; each later branch clears the next
                    // bit, up to bit 7 for pageName.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    isCloseTo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sortType = nullableSortTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    searchTrackingParameter = nullableSearchTrackingParameterAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    shareId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    restrictedMerchantIds = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    pageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    parentId = nullableStringAdapter.fromJson(reader)
                    parentIdSet = true
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so the reader
                    // stays in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 means bits 1 to 7 are all cleared, so every optional key appeared; with only
        // dataSource and sortType present, mask0 is 0xfffffff7 and the reflective path supplies
        // the other defaults.
        val result = if (mask0 == 0xffffff01.toInt()) {
            ProductListingParameter(
                dataSource = dataSource ?: throw Util.missingProperty("dataSource", "dataSource", reader),
                originUri = originUri,
                isCloseTo = isCloseTo,
                sortType = sortType,
                searchTrackingParameter = searchTrackingParameter,
                shareId = shareId,
                restrictedMerchantIds = restrictedMerchantIds,
                pageName = pageName
            )
        } else {
            // The lookup needs the eight parameter types, then the Int mask and the
            // default-constructor marker type, in exactly this order.
            val constructor = constructorRef ?:
            ProductListingParameter::class.java.getDeclaredConstructor(ProductListDataSource::class.java,
                String::class.java, String::class.java, ProductListingParameter.SortType::class.java,
                SearchTrackingParameter::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Arguments whose mask bit is still set are replaced by their defaults, and null fills
            // the marker slot.
            constructor.newInstance(
                dataSource ?: throw Util.missingProperty("dataSource", "dataSource", reader),
                originUri, isCloseTo, sortType, searchTrackingParameter,
                shareId, restrictedMerchantIds, pageName, mask0, null)
        }
        // Assigned after construction because parentId belongs to ParentIdParameterized and is not
        // a constructor argument.
        if (parentIdSet) {
            result.parentId = parentId
        }
        return result
    }

    /**
     * Keys are written in the same order as options, with parentId last.
     */
    override fun toJson(writer: JsonWriter, value: ProductListingParameter?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("dataSource")
        productListDataSourceAdapter.toJson(writer, value.dataSource)
        writer.name("originUri")
        nullableStringAdapter.toJson(writer, value.originUri)
        writer.name("isCloseTo")
        nullableStringAdapter.toJson(writer, value.isCloseTo)
        writer.name("sortType")
        nullableSortTypeAdapter.toJson(writer, value.sortType)
        writer.name("searchTrackingParameter")
        nullableSearchTrackingParameterAdapter.toJson(writer, value.searchTrackingParameter)
        writer.name("shareId")
        nullableStringAdapter.toJson(writer, value.shareId)
        writer.name("restrictedMerchantIds")
        nullableStringAdapter.toJson(writer, value.restrictedMerchantIds)
        writer.name("pageName")
        nullableStringAdapter.toJson(writer, value.pageName)
        writer.name("parentId")
        nullableStringAdapter.toJson(writer, value.parentId)
        writer.endObject()
    }

    /**
     * The capacity of 45 is the exact length: 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ProductListingParameter").append(')') }
}
