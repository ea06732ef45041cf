/*
 * Converts a SearchResult to and from a JSON object with four members. fromJson matches names
 * through options and delegates each value to an adapter that Moshi resolved at construction,
 * including full generic types such as Page<ProductSummary>. It builds the result only after the
 * object has closed. toJson writes the same four names in the same order.
 */
package com.raldeno.appservice.search

import com.raldeno.appservice.models.Page
import com.raldeno.appservice.product.ProductSummary
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class SearchResultJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResult>() {
  /**
   * The when branches in fromJson depend on these positions, 0 through 3, so reordering this list
   * breaks reading.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("products", "facets", "didYouMean",
      "percolation")

  /**
   * Types.newParameterizedType keeps the ProductSummary element type, so Moshi resolves an adapter
   * for the full generic type rather than a raw Page.
   */
  public val productsAdapter: JsonAdapter<Page<ProductSummary>> =
      moshi.adapter(Types.newParameterizedType(Page::class.java, ProductSummary::class.java),
      emptySet(), "products")

  public val facetsAdapter: JsonAdapter<List<SearchResult.Facet>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SearchResult.Facet::class.java), emptySet(), "facets")

  public val didYouMeanAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "didYouMean")

  public val percolationAdapter: JsonAdapter<SearchResult.Percolation?> =
      moshi.adapter(SearchResult.Percolation::class.java, emptySet(), "percolation")

  /**
   * The capacity 34 is 21 characters for "GeneratedJsonAdapter(", 12 for "SearchResult" and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SearchResult").append(')') }

  public override fun fromJson(reader: JsonReader): SearchResult {
    var products_: Page<ProductSummary>? = null
    var facets_: List<SearchResult.Facet>? = null
    var didYouMean_: List<String>? = null
    var percolation_: SearchResult.Percolation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // products is the only required member. An explicit JSON null fails here with
        // unexpectedNull.
        0 -> {
            products_ = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
                "products", reader)
        }
        // facets, didYouMean and percolation may be absent or null. Each then stays null in the
        // result.
        1 -> facets_ = facetsAdapter.fromJson(reader)
        2 -> didYouMean_ = didYouMeanAdapter.fromJson(reader)
        3 -> percolation_ = percolationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If products never appeared, construction fails with missingProperty, so {} cannot produce a
    // SearchResult.
    return SearchResult(
        products = products_ ?: throw Util.missingProperty("products", "products", reader),
        facets = facets_,
        didYouMean = didYouMean_,
        percolation = percolation_
    )
  }

  /**
   * A null result is rejected; wrapping the adapter with nullSafe() allows null. All four members
   * are always named, with nested values handed to their own adapters.
   */
  public override fun toJson(writer: JsonWriter, value_: SearchResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("products")
    productsAdapter.toJson(writer, value_.products)
    writer.name("facets")
    facetsAdapter.toJson(writer, value_.facets)
    writer.name("didYouMean")
    didYouMeanAdapter.toJson(writer, value_.didYouMean)
    writer.name("percolation")
    percolationAdapter.toJson(writer, value_.percolation)
    writer.endObject()
  }
}
