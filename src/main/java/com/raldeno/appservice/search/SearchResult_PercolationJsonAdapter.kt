/*
 * Converts SearchResult.Percolation to and from JSON with seven fields, delegating each value to
 * an adapter from the shared Moshi instance, including one for a list of Facet. productCount and
 * accuracy are non-null primitives that may be omitted. fromJson records in mask0 which of them
 * appeared and calls the constructor directly only when both did. Otherwise a reflectively found,
 * cached defaults constructor fills the missing ones from Percolation's own defaults. toJson
 * writes all seven names in a fixed order and throws on a null Percolation.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appkit.moshi.NotNullInt
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.appservice.search.SearchResult.Percolation
import java.lang.reflect.Constructor

internal class SearchResult_PercolationJsonAdapter(moshi: Moshi) : JsonAdapter<Percolation>() {
  /**
   * Index order drives the when in fromJson: 0 is percolatedFacets through 6 deeplink, so
   * reordering names means renumbering the cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percolatedFacets", "unmatchedTerms",
      "productCount", "accuracy", "source", "query", "deeplink")

  private val facetsAdapter: JsonAdapter<List<Facet>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Facet::class.java), emptySet(),
      "percolatedFacets")

  /**
   * Shared by unmatchedTerms, query and deeplink.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "unmatchedTerms")

  /**
   * Non-null primitive int resolved with the NotNullInt qualifier; a JSON null becomes an error in
   * fromJson.
   */
  private val productCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      setOf(NotNullInt()), "productCount")

  /**
   * Non-null primitive double resolved with the NotNullDouble qualifier, checked for null the same
   * way.
   */
  private val accuracyAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType!!, setOf(NotNullDouble()), "accuracy")

  private val sourceAdapter: JsonAdapter<Percolation.Source?> =
      moshi.adapter(Percolation.Source::class.java, emptySet(), "source")

  @Volatile
    private var constructorRef: Constructor<Percolation>? = null

  override
  fun fromJson(reader: JsonReader): Percolation {
        reader.beginObject()
        var percolatedFacets: List<Facet>? = null
    var unmatchedTerms: String? = null
    // productCount and accuracy start as placeholders that the defaults constructor ignores while
    // their mask bits stay set.
    var productCount: Int = 0
    var accuracy: Double = 0.0
    var source: Percolation.Source? = null
    var query: String? = null
    var deeplink: String? = null
    // Bit 2 (0x4) marks productCount and bit 3 (0x8) marks accuracy, matching their constructor
    // positions; every bit starts set, meaning defaulted.
    var mask0: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
            0 -> percolatedFacets = facetsAdapter.fromJson(reader)
    1 -> unmatchedTerms = stringAdapter.fromJson(reader)
    2 -> {
          // A JSON null for productCount throws here instead of falling back to the default.
          productCount = productCountAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("productCount", "productCount", reader)
          mask0 = mask0 and 0x4.inv()
          }
      3 -> {
          accuracy = accuracyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
              "accuracy", reader)
          // Once both bits are cleared, -1 and ~0x4 and ~0x8 give 0xfffffff3, the value tested
          // after the loop.
          mask0 = mask0 and 0x8.inv()
          }
      4 -> source = sourceAdapter.fromJson(reader)
      5 -> query = stringAdapter.fromJson(reader)
      6 -> deeplink = stringAdapter.fromJson(reader)
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          }
            }
    }
    reader.endObject()
    // Example: with only productCount present, mask0 is 0xfffffffb, so the reflective path runs
    // and accuracy takes its default.
    if (mask0 == 0xfffffff3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Percolation(
          percolatedFacets = percolatedFacets,
          unmatchedTerms = unmatchedTerms,
          productCount = productCount,
          accuracy = accuracy,
          source = source,
          query = query,
          deeplink = deeplink
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          Percolation::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Double::class.javaPrimitiveType, Percolation.Source::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 selects which arguments become defaults, and the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
              percolatedFacets,
              unmatchedTerms,
              productCount,
              accuracy,
              source,
              query,
              deeplink,
              mask0,
          null
      )
    }
  }

  override
  fun toJson(writer: JsonWriter, value_: Percolation?) {
        if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all seven names, including null nested values, in the same order as options.
        writer.beginObject()
        writer.name("percolatedFacets")
        facetsAdapter.toJson(writer, value_.percolatedFacets)
        writer.name("unmatchedTerms")
        stringAdapter.toJson(writer, value_.unmatchedTerms)
        writer.name("productCount")
        productCountAdapter.toJson(writer, value_.productCount)
        writer.name("accuracy")
        accuracyAdapter.toJson(writer, value_.accuracy)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("query")
        stringAdapter.toJson(writer, value_.query)
        writer.name("deeplink")
        stringAdapter.toJson(writer, value_.deeplink)
        writer.endObject()
  }

  override
  fun toString(): String {
    // Returns a fixed label naming the adapted type; 46 is only the builder's starting capacity.
    return StringBuilder(46).append("GeneratedJsonAdapter(").append("SearchResult.Percolation").append(')')
        .toString()
  }
}
