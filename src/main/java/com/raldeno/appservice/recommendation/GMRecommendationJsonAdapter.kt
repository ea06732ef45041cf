/*
 * Reads and writes a GMRecommendation as a JSON object, delegating each property to a string or
 * list adapter fetched from the Moshi instance once at construction. fromJson walks the object's
 * keys and maps each known key to a nullable local through the options index. It skips any other
 * key and builds the data class after endObject. toJson emits all five keys in a fixed order. The
 * strategies key carries productEntries in both directions.
 */
package com.raldeno.appservice.recommendation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GMRecommendationJsonAdapter(moshi: Moshi) : JsonAdapter<GMRecommendation>() {
  /**
   * Index positions here drive the when in fromJson, so this order must match its branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sid", "brands", "categories",
      "strategies", "products")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sid")

  /**
   * Used for both brands and categories, since both are lists of RecommendationItem.
   */
  private val listOfRecommendationItemAdapter:
      JsonAdapter<List<GMRecommendation.RecommendationItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          GMRecommendation.RecommendationItem::class.java), emptySet(), "brands")

  private val listOfProductEntryAdapter: JsonAdapter<List<GMRecommendation.ProductEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GMRecommendation.ProductEntry::class.java),
          emptySet(), "productEntries")

  private val listOfProductWithSourceAdapter:
      JsonAdapter<List<GMRecommendation.ProductWithSource>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          GMRecommendation.ProductWithSource::class.java), emptySet(), "products")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("GMRecommendation").append(')')
  }

  override fun fromJson(reader: JsonReader): GMRecommendation {
    reader.beginObject()
    var sid: String? = null
    var brands: List<GMRecommendation.RecommendationItem>? = null
    var categories: List<GMRecommendation.RecommendationItem>? = null
    var productEntries: List<GMRecommendation.ProductEntry>? = null
    var products: List<GMRecommendation.ProductWithSource>? = null
    // Each key present overwrites its local and absent keys leave null, so {} yields a
    // GMRecommendation with all five properties null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sid = stringAdapter.fromJson(reader)
        1 -> brands = listOfRecommendationItemAdapter.fromJson(reader)
        2 -> categories = listOfRecommendationItemAdapter.fromJson(reader)
        3 -> productEntries = listOfProductEntryAdapter.fromJson(reader)
        4 -> products = listOfProductWithSourceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value as well as the name leaves the reader on the next key, so an
          // unknown nested value such as "extra":{...} is passed over whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GMRecommendation(
      sid = sid,
      brands = brands,
      categories = categories,
      productEntries = productEntries,
      products = products
    )
  }

  override fun toJson(writer: JsonWriter, value_: GMRecommendation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sid")
    stringAdapter.toJson(writer, value_.sid)
    writer.name("brands")
    listOfRecommendationItemAdapter.toJson(writer, value_.brands)
    writer.name("categories")
    listOfRecommendationItemAdapter.toJson(writer, value_.categories)
    writer.name("strategies")
    listOfProductEntryAdapter.toJson(writer, value_.productEntries)
    writer.name("products")
    listOfProductWithSourceAdapter.toJson(writer, value_.products)
    writer.endObject()
  }
}
