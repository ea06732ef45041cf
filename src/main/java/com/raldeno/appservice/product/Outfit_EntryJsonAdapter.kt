/*
 * Reads and writes one Outfit.Entry as a JSON object with type, product and content keys, and
 * hands each value to its own Moshi adapter.
 */
package com.raldeno.appservice.product

import com.raldeno.appservice.discovery.DiscoveryListing
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Outfit_EntryJsonAdapter(moshi: Moshi) : JsonAdapter<Outfit.Entry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "product", "content")


  private val typeAdapter: JsonAdapter<Outfit.Entry.Type?> =
      moshi.adapter(Outfit.Entry.Type::class.java, setOf(), "type")

  private val productSummaryAdapter: JsonAdapter<ProductSummary?> =
      moshi.adapter(ProductSummary::class.java, setOf(), "product")

  private val contentSummaryAdapter: JsonAdapter<DiscoveryListing.ContentSummary?> =
      moshi.adapter(DiscoveryListing.ContentSummary::class.java, setOf(), "content")

  /**
   * 34 is the length of GeneratedJsonAdapter(Outfit.Entry): 21 plus 12 plus 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Outfit.Entry").append(')')
    }

  override fun fromJson(reader: JsonReader): Outfit.Entry {
    reader.beginObject()
    var type: Outfit.Entry.Type? = null
    var product: ProductSummary? = null
    var content: DiscoveryListing.ContentSummary? = null
    while (reader.hasNext()) {
      // Keys can come in any order: 0 is type, 1 is product, 2 is content, and -1 is any unknown
      // key, which is skipped with its value. Absent keys stay null, so an entry may hold both
      // summaries, one or neither, whatever its type.
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader)

        1 -> product = productSummaryAdapter.fromJson(reader)

        2 -> content = contentSummaryAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Outfit.Entry(
        type = type,
        product = product,
        content = content
    )
  }

  /**
   * Null input throws instead of writing JSON null, so a caller that must write a null entry has
   * to wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: Outfit.Entry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("product")
    productSummaryAdapter.toJson(writer, value_.product)
    writer.name("content")
    contentSummaryAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

}
