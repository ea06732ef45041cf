/*
 * Converts JSON objects holding men's and women's item counts to and from
 * WishList.PreferenceProduct with Moshi, matching names by index against options and writing both
 * counts back in a fixed order.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WishList_PreferenceProductJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WishList.PreferenceProduct>() {
  private val options: JsonReader.Options = JsonReader.Options.of("menTotalItems", "womenTotalItems")

  /**
   * The boxed Integer class lets a JSON null or a missing count stay null rather than failing as a
   * primitive int would.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "menTotalItems")

  /**
   * 48 is the label's exact length: 21 for the prefix, 26 for the type name and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WishList.PreferenceProduct").append(')')
  }

  override fun fromJson(reader: JsonReader): WishList.PreferenceProduct {
    reader.beginObject()
    var menTotalItems: Int? = null
    var womenTotalItems: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> menTotalItems = intAdapter.fromJson(reader)
        1 -> womenTotalItems = intAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WishList.PreferenceProduct(
        menTotalItems = menTotalItems,
        womenTotalItems = womenTotalItems
    )
  }

  override fun toJson(writer: JsonWriter, value_: WishList.PreferenceProduct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menTotalItems")
    // A null count still goes through the adapter, so whether its name is written with null or
    // dropped follows the writer's serializeNulls setting.
    intAdapter.toJson(writer, value_.menTotalItems)
    writer.name("womenTotalItems")
    intAdapter.toJson(writer, value_.womenTotalItems)
    writer.endObject()
  }
}
