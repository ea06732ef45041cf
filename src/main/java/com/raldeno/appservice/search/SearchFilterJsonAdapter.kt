/*
 * Converts a SearchFilter to and from one flat JSON object in which all 29 members are nullable
 * strings. fromJson reads members in any order. It matches each name to its index in options,
 * keeps the value in a local, and builds the SearchFilter only after the object has closed. toJson
 * writes the same 29 names back in the order of the options table. One nullable string adapter is
 * fetched from Moshi once, at construction, and serves every field in both directions.
 */
package com.raldeno.appservice.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SearchFilterJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFilter>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson use those
   * positions. Inserting or removing a name anywhere except the end shifts every later index, so
   * the branches and this list must change together.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("gender", "priceType", "id",
      "brands", "categories", "boutiques", "set", "q", "price", "discount", "quantity",
      "attributes", "scaleId", "colors", "sizes", "styles", "labels", "seasons", "salesSeason",
      "cities", "sameDayDelivery", "ninetyMinutesDelivery", "shippingFrom", "onlineDate",
      "exclusive", "similarity", "promotionId", "materials", "contextFilters")

  /**
   * The "gender" argument labels this lookup only. The same adapter instance reads and writes all
   * 29 fields.
   */
  public val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "gender")

  /**
   * The capacity 34 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 12 for "SearchFilter" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SearchFilter").append(')')
  }

  /**
   * Each local starts as null and no member is required. An empty object {} therefore gives a
   * SearchFilter with every field null, and an absent member gives the same result as an explicit
   * JSON null.
   */
  public override fun fromJson(reader: JsonReader): SearchFilter {
    var gender_: String? = null
    var priceType_: String? = null
    var id_: String? = null
    var brands_: String? = null
    var categories_: String? = null
    var boutiques_: String? = null
    var set_: String? = null
    var query_: String? = null
    var price_: String? = null
    var discount_: String? = null
    var quantity_: String? = null
    var attributes_: String? = null
    var scaleId_: String? = null
    var colors_: String? = null
    var sizes_: String? = null
    var styles_: String? = null
    var labels_: String? = null
    var seasons_: String? = null
    var salesSeason_: String? = null
    var cities_: String? = null
    var sameDayDelivery_: String? = null
    var ninetyMinutesDelivery_: String? = null
    var shippingFrom_: String? = null
    var onlineDate_: String? = null
    var exclusive_: String? = null
    var similarity_: String? = null
    var promotionId_: String? = null
    var materials_: String? = null
    var contextFilters_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that appears twice is assigned twice, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> gender_ = stringAdapter.fromJson(reader)

        1 -> priceType_ = stringAdapter.fromJson(reader)

        2 -> id_ = stringAdapter.fromJson(reader)

        3 -> brands_ = stringAdapter.fromJson(reader)

        4 -> categories_ = stringAdapter.fromJson(reader)

        5 -> boutiques_ = stringAdapter.fromJson(reader)

        6 -> set_ = stringAdapter.fromJson(reader)

        // Index 7 is the JSON name "q". It is held in query_ and passed back as the constructor's
        // q.
        7 -> query_ = stringAdapter.fromJson(reader)

        8 -> price_ = stringAdapter.fromJson(reader)

        9 -> discount_ = stringAdapter.fromJson(reader)

        10 -> quantity_ = stringAdapter.fromJson(reader)

        11 -> attributes_ = stringAdapter.fromJson(reader)

        12 -> scaleId_ = stringAdapter.fromJson(reader)

        13 -> colors_ = stringAdapter.fromJson(reader)

        14 -> sizes_ = stringAdapter.fromJson(reader)

        15 -> styles_ = stringAdapter.fromJson(reader)

        16 -> labels_ = stringAdapter.fromJson(reader)

        17 -> seasons_ = stringAdapter.fromJson(reader)

        18 -> salesSeason_ = stringAdapter.fromJson(reader)

        19 -> cities_ = stringAdapter.fromJson(reader)

        20 -> sameDayDelivery_ = stringAdapter.fromJson(reader)

        21 -> ninetyMinutesDelivery_ = stringAdapter.fromJson(reader)

        22 -> shippingFrom_ = stringAdapter.fromJson(reader)

        23 -> onlineDate_ = stringAdapter.fromJson(reader)

        24 -> exclusive_ = stringAdapter.fromJson(reader)

        25 -> similarity_ = stringAdapter.fromJson(reader)

        26 -> promotionId_ = stringAdapter.fromJson(reader)

        27 -> materials_ = stringAdapter.fromJson(reader)

        28 -> contextFilters_ = stringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including any nested object or array, so unknown members
          // never reach the SearchFilter.
          reader.skipValue()
        }
      }
    }
    // Consuming the closing brace leaves the reader positioned after this object, ready for the
    // caller's next read.
    reader.endObject()
    // Named arguments make the constructor's parameter order irrelevant. Only the mapping from
    // each local to its parameter matters.
    return SearchFilter(
        gender = gender_,
        priceType = priceType_,
        id = id_,
        brands = brands_,
        categories = categories_,
        boutiques = boutiques_,
        set = set_,
        q = query_,
        price = price_,
        discount = discount_,
        quantity = quantity_,
        attributes = attributes_,
        scaleId = scaleId_,
        colors = colors_,
        sizes = sizes_,
        styles = styles_,
        labels = labels_,
        seasons = seasons_,
        salesSeason = salesSeason_,
        cities = cities_,
        sameDayDelivery = sameDayDelivery_,
        ninetyMinutesDelivery = ninetyMinutesDelivery_,
        shippingFrom = shippingFrom_,
        onlineDate = onlineDate_,
        exclusive = exclusive_,
        similarity = similarity_,
        promotionId = promotionId_,
        materials = materials_,
    contextFilters = contextFilters_
    )
  }

  /**
   * A null filter is rejected here rather than written. Callers that need null support must wrap
   * the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: SearchFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every member is written even when its value is null. Whether a null member actually reaches
    // the output depends on the writer's serializeNulls setting. These names must match the
    // options table, or fromJson will skip them on the way back.
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("priceType")
    stringAdapter.toJson(writer, value_.priceType)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("brands")
    stringAdapter.toJson(writer, value_.brands)
    writer.name("categories")
    stringAdapter.toJson(writer, value_.categories)
    writer.name("boutiques")
    stringAdapter.toJson(writer, value_.boutiques)
    writer.name("set")
    stringAdapter.toJson(writer, value_.set)
    writer.name("q")
    stringAdapter.toJson(writer, value_.q)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("discount")
    stringAdapter.toJson(writer, value_.discount)
    writer.name("quantity")
    stringAdapter.toJson(writer, value_.quantity)
    writer.name("attributes")
    stringAdapter.toJson(writer, value_.attributes)
    writer.name("scaleId")
    stringAdapter.toJson(writer, value_.scaleId)
    writer.name("colors")
    stringAdapter.toJson(writer, value_.colors)
    writer.name("sizes")
    stringAdapter.toJson(writer, value_.sizes)
    writer.name("styles")
    stringAdapter.toJson(writer, value_.styles)
    writer.name("labels")
    stringAdapter.toJson(writer, value_.labels)
    writer.name("seasons")
    stringAdapter.toJson(writer, value_.seasons)
    writer.name("salesSeason")
    stringAdapter.toJson(writer, value_.salesSeason)
    writer.name("cities")
    stringAdapter.toJson(writer, value_.cities)
    writer.name("sameDayDelivery")
    stringAdapter.toJson(writer, value_.sameDayDelivery)
    writer.name("ninetyMinutesDelivery")
    stringAdapter.toJson(writer, value_.ninetyMinutesDelivery)
    writer.name("shippingFrom")
    stringAdapter.toJson(writer, value_.shippingFrom)
    writer.name("onlineDate")
    stringAdapter.toJson(writer, value_.onlineDate)
    writer.name("exclusive")
    stringAdapter.toJson(writer, value_.exclusive)
    writer.name("similarity")
    stringAdapter.toJson(writer, value_.similarity)
    writer.name("promotionId")
    stringAdapter.toJson(writer, value_.promotionId)
    writer.name("materials")
    stringAdapter.toJson(writer, value_.materials)
    writer.name("contextFilters")
    stringAdapter.toJson(writer, value_.contextFilters)
    // Closing the object is required before the writer can accept another value at this level.
    writer.endObject()
  }
}
