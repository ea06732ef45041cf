/*
 * Reads and writes SearchNavigationModelStorable as a JSON object with Moshi, passing each field
 * to an adapter fetched once from the Moshi instance at construction. fromJson walks the object's
 * keys, stores each recognised value in a local, and records in a bit mask which optional keys
 * appeared. It then builds the object through the primary constructor when every optional key was
 * present, or otherwise through a cached reflective constructor that applies declared defaults for
 * the absent keys. toJson writes the seven fields in a fixed order, and the type key is mandatory
 * and may not be null.
 */
package com.raldeno.listingslice.search.models

import com.raldeno.pandakit.navigations.DidYouMean
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SearchType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchNavigationModelStorableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchNavigationModelStorable>() {
    /**
     * Key order fixes the indices that selectName returns in fromJson, from 0 for type to 6 for
     * didYouMean, so reordering keys means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "productId", 
        "listingParameter", "title", "url", "searchType", "didYouMean")

    /**
     * Despite the name, fromJson rejects a null type explicitly; the last argument is the field
     * name Moshi uses in error messages.
     */
    private val nullableTypeAdapter: JsonAdapter<SearchNavigationModelStorable.Type> =
        moshi.adapter<SearchNavigationModelStorable.Type>(SearchNavigationModelStorable.Type::class.java,
        emptySet(), "type")

    /**
     * Shared by productId, title and url, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "productId")

    private val nullableProductListingParameterAdapter:
            JsonAdapter<ProductListingParameter?> =
        moshi.adapter<ProductListingParameter?>(ProductListingParameter::class.java, emptySet(),
        "listingParameter")

    private val nullableSearchTypeAdapter: JsonAdapter<SearchType?> =
        moshi.adapter<SearchType?>(SearchType::class.java, emptySet(), "searchType")

    private val nullableDidYouMeanAdapter: JsonAdapter<DidYouMean?> =
        moshi.adapter<DidYouMean?>(DidYouMean::class.java, emptySet(), "didYouMean")

    /**
     * Caches the reflective constructor after its first lookup; Volatile makes a stored reference
     * visible to other threads, and concurrent first calls may each look it up before one write
     * wins.
     */
    @Volatile
    private var constructorRef: Constructor<SearchNavigationModelStorable>? = null

    public override fun fromJson(reader: JsonReader): SearchNavigationModelStorable {
        var type: SearchNavigationModelStorable.Type? = null
        var productId: String? = null
        var listingParameter: ProductListingParameter? = null
        var title: String? = null
        var url: String? = null
        var searchType: SearchType? = null
        var didYouMean: DidYouMean? = null
        // Starts with every bit set; bits 0x2 to 0x40 map to productId through didYouMean in
        // parameter order, and each is cleared when its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips unrecognised keys together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A type that is present but null fails here with unexpectedNull, while an absent
                // type fails later with missingProperty.
                0 -> type = nullableTypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("type", "type", reader)
                1 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    listingParameter = nullableProductListingParameterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    searchType = nullableSearchTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    didYouMean = nullableDidYouMeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all six optional bits from -1 gives 0xffffff81, so this branch runs only when
        // every optional key appeared. Example: JSON with only type and url leaves bits 0x2, 0x4,
        // 0x8, 0x20 and 0x40 set and takes the else branch.
        if (mask0 == 0xffffff81.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return SearchNavigationModelStorable(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                productId = productId,
                listingParameter = listingParameter,
                title = title,
                url = url,
                searchType = searchType,
                didYouMean = didYouMean
            )
        } else {
            // Looks up the constructor that takes the seven fields plus an int mask and a marker;
            // for each parameter whose mask bit is still set it uses the declared default, null
            // for every optional field here.
            val localConstructor: Constructor<SearchNavigationModelStorable> =
                    this.constructorRef ?:
                            SearchNavigationModelStorable::class.java.getDeclaredConstructor(
                    SearchNavigationModelStorable.Type::class.java,
                    String::class.java,
                    ProductListingParameter::class.java,
                    String::class.java,
                    String::class.java,
                    SearchType::class.java,
                    DidYouMean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Argument order must match the parameter types listed above, and the final null fills
            // the marker parameter.
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                productId,
                listingParameter,
                title,
                url,
                searchType,
                didYouMean,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: SearchNavigationModelStorable?) {
        // Accepts only non-null values; callers that need null support wrap the adapter with
        // nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field goes to the writer, nulls included, and whether a null field's key appears
        // depends on the writer's serializeNulls setting. Key names must stay in step with the
        // options list so that written JSON reads back.
        writer.beginObject()
        writer.name("type")
        nullableTypeAdapter.toJson(writer, value_.type)
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("listingParameter")
        nullableProductListingParameterAdapter.toJson(writer, value_.listingParameter)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("searchType")
        nullableSearchTypeAdapter.toJson(writer, value_.searchType)
        writer.name("didYouMean")
        nullableDidYouMeanAdapter.toJson(writer, value_.didYouMean)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(SearchNavigationModelStorable)"
}
