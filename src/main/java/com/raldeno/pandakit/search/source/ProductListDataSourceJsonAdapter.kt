/*
 * Converts ProductListDataSource to and from JSON with Moshi. Nine JSON names are read, but only
 * eight become constructor arguments; "sidStrategy" is set afterwards on the pageToken property.
 * fromJson collects the fields, tracks which defaulted parameters appeared in a bit mask, and then
 * picks either the primary constructor or the synthetic defaults constructor, found by reflection
 * and cached. toJson writes the same nine names, with pageToken written under "sidStrategy", so
 * written output reads back into the same fields.
 */
package com.raldeno.pandakit.search.source

import com.raldeno.appservice.search.SearchFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductListDataSourceJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductListDataSource>(
    ) {
    /**
     * The index of each name here is the number matched in fromJson's when, so reordering this
     * list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader
        .Options.of("sourceType", "searchFilter",
            "requestPath", "productId", "brandIds", "dateRange",
            "strategyName", "experiment", "sidStrategy"
            )

    private val sourceTypeAdapter: JsonAdapter<ProductListDataSource.SourceType> =
        moshi.adapter(ProductListDataSource.SourceType::class.java, emptySet(),
            "sourceType")

    private val searchFilterAdapter: JsonAdapter<SearchFilter> =
        moshi.adapter(SearchFilter::class.java,
            emptySet(), "searchFilter")

    /**
     * One nullable String adapter serves all seven string fields, so a JSON null in any of them is
     * accepted and kept as null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(), "requestPath")

    @Volatile
    private var constructorRef: Constructor<ProductListDataSource>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ProductListDataSource" + ')'
    }

    override fun fromJson(reader: JsonReader): ProductListDataSource {
        var sourceType: ProductListDataSource.SourceType? = null
        var searchFilter: SearchFilter? = null
        var requestPath: String? = null
        var productId: String? = null
        var brandIds: String? = null
        var dateRange: String? = null
        var strategyName: String? = null
        var experiment: String? = null
        var sidStrategy: String? = null
        // Each cleared bit marks a defaulted constructor parameter that was present in the JSON.
        var mask0 = -1
        // sidStrategy is not a constructor parameter, so a separate flag records whether it
        // appeared instead of a mask bit.
        var sidStrategySet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // sourceType has no default, so an explicit null fails here, and an absent
                    // value fails later with missingProperty.
                    val sourceTypeRead =
                        sourceTypeAdapter
                            .fromJson(reader) ?: throw Util.unexpectedNull("sourceType", "sourceType", reader)

                    sourceType = sourceTypeRead
                }
                1 -> {
                    val searchFilterRead =
                        searchFilterAdapter
                            .fromJson(reader) ?: throw Util.unexpectedNull("searchFilter",
                            "searchFilter", reader)

                    searchFilter = searchFilterRead
                    // Bit n stands for constructor parameter n; searchFilter is parameter 1, so
                    // bit 0x2 is cleared. An explicit JSON null for a string field also clears its
                    // bit, so null is passed rather than the Kotlin default.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    val requestPathRead =
                        stringAdapter
                            .fromJson(reader)
                    requestPath = requestPathRead
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    val productIdRead =
                        stringAdapter
                            .fromJson(reader)
                    productId = productIdRead
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    val brandIdsRead =
                        stringAdapter
                            .fromJson(reader)
                    brandIds = brandIdsRead
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    val dateRangeRead =
                        stringAdapter
                            .fromJson(reader)
                    dateRange = dateRangeRead
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    val strategyNameRead =
                        stringAdapter
                            .fromJson(reader)
                    strategyName = strategyNameRead
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    val experimentRead =
                        stringAdapter
                            .fromJson(reader)
                    experiment = experimentRead
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    val sidStrategyRead =
                        stringAdapter
                            .fromJson(reader)
                    // Held until the object is built, because it is assigned to pageToken rather
                    // than passed to a constructor.
                    sidStrategy = sidStrategyRead
                    sidStrategySet = true
                }
            }
        }
        reader.endObject()

        val result: ProductListDataSource
        // Bits 0x2 through 0x80 sum to 0xFE, and -1 with those bits cleared is -255. For example,
        // JSON holding only sourceType and searchFilter leaves mask0 at -3, so the else branch
        // runs.
        if (mask0 == -255) {
            // All defaulted parameters were read, so the primary constructor can be used.
            result = ProductListDataSource(
                sourceType ?: throw Util.missingProperty("sourceType",
                    "sourceType", reader), searchFilter as SearchFilter, requestPath,
                productId, brandIds, dateRange, strategyName, experiment)
        } else {
            // The Int parameter takes mask0 and the last takes null for the marker; constructor
            // parameters whose bits are still set get their Kotlin defaults.
            val localConstructor: Constructor<ProductListDataSource> = this.constructorRef
                ?: ProductListDataSource::class.java.getDeclaredConstructor(
                    ProductListDataSource.SourceType::class.java, SearchFilter::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            result = localConstructor.newInstance(
                sourceType ?: throw Util.missingProperty("sourceType",
                    "sourceType", reader), searchFilter, requestPath,
                productId, brandIds, dateRange, strategyName, experiment, mask0, null)
        }
        // pageToken is only overwritten when the key was present, so an absent "sidStrategy"
        // leaves whatever value the constructor gave it.
        if (sidStrategySet) {
            result.pageToken = sidStrategy
        }
        return result
    }

    override fun toJson(writer: JsonWriter,
                        value: ProductListDataSource?) {
        // The adapter itself rejects null; a nullable value has to go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in " +
                    ".nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceType")
        sourceTypeAdapter.toJson(writer, value.sourceType)
        writer.name("searchFilter")
        searchFilterAdapter.toJson(writer, value.searchFilter)
        writer.name("requestPath")
        // Null strings are passed to the writer, which by Moshi's default drops the name and value
        // unless serializeNulls is enabled.
        stringAdapter.toJson(writer, value.requestPath)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.name("brandIds")
        stringAdapter.toJson(writer, value.brandIds)
        writer.name("dateRange")
        stringAdapter.toJson(writer, value.dateRange)
        writer.name("strategyName")
        stringAdapter.toJson(writer, value.strategyName)

        writer.name("experiment")
        stringAdapter.toJson(writer, value.experiment)
        writer.name("sidStrategy")
        stringAdapter.toJson(writer, value.pageToken)
        writer.endObject()
    }
}
