/*
 * Converts PreferencesProducts to and from a JSON object. Two list adapters are built from
 * parameterized types and handle entries and facets separately. fromJson reads whichever of the
 * two names are present and skips any others. It returns null for a list that never appears, so
 * nothing is required. toJson writes entries and then facets.
 */
package com.raldeno.appservice.preferences

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.search.SearchResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PreferencesProductsJsonAdapter(moshi: Moshi) : JsonAdapter<PreferencesProducts>() {
    /**
     * Index 0 maps to entries and 1 to facets, in the same order as the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries",
            "facets")

    /**
     * Typed as a nullable list, so the value it reads is stored without a null check.
     */
    private val entriesAdapter: JsonAdapter<List<ProductSummary>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductSummary::class.java),
            emptySet(), "entries")

    private val facetsAdapter: JsonAdapter<List<SearchResult.Facet>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SearchResult.Facet::class.java),
            emptySet(), "facets")

    /**
     * 41 equals 21 prefix characters, 19 for the class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PreferencesProducts").append(')')
    }

    override fun fromJson(reader: JsonReader): PreferencesProducts {
        reader.beginObject()
        var entries: List<ProductSummary>? = null
        var facets: List<SearchResult.Facet>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> entries = entriesAdapter.fromJson(reader)
                // When "facets" repeats, only the last list read is kept.
                1 -> facets = facetsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader aligned for the next hasNext
                    // check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent lists stay null, so the result can have both entries and facets null for an empty
        // object.
        return PreferencesProducts(
                entries = entries,
                facets = facets
                )
    }

    override fun toJson(writer: JsonWriter, value_: PreferencesProducts?) {
        if (value_ == null) {
            // Only the wrapper object must be non-null; its lists go through their adapters as
            // they are.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, value_.entries)
        writer.name("facets")
        facetsAdapter.toJson(writer, value_.facets)
        writer.endObject()
    }
}
