/*
 * Converts MyPromotion to and from a JSON object with four optional keys: a list under "entries"
 * and three integers. Each key that is present is read with its adapter. Unknown keys are skipped,
 * and absent ones leave their fields null. Writing emits the fields in the same order as the
 * options table.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * {@link JsonAdapter} for {@link MyPromotion}.
 */
public class MyPromotionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyPromotion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entries", "number",
      "totalItems", "totalPages")

  /**
   * Types.newParameterizedType builds the List<Entry> type, so Moshi returns a list adapter that
   * reads each element with the adapter for Entry.
   */
  private val entriesAdapter: JsonAdapter<List<Entry>?> =
      moshi.adapter<List<Entry>?>(Types.newParameterizedType(List::class.java,
      Entry::class.java), emptySet(), "entries")

  /**
   * javaObjectType selects the boxed Integer so that JSON null can be held. This one adapter
   * serves number, totalItems and totalPages.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "number")

  /**
   * The capacity of 33 is 21 for the prefix, 11 for "MyPromotion" and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MyPromotion").append(')') }

  public override fun fromJson(reader: JsonReader): MyPromotion {
    var entries: List<Entry>? = null
    var number: Int? = null
    var totalItems: Int? = null
    var totalPages: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // The whole list is read in one call, and its elements are read by the adapter for Entry.
        0 -> {
          entries = entriesAdapter.fromJson(reader)
        }
        1 -> {
          number = integerAdapter.fromJson(reader)
        }
        2 -> {
          totalItems = integerAdapter.fromJson(reader)
        }
        3 -> {
          totalPages = integerAdapter.fromJson(reader)
        }
      }
    }
    // Closing the object here checks that the reader has consumed every key before MyPromotion is
    // built.
    reader.endObject()
    return MyPromotion(
        entries = entries,
        number = number,
        totalItems = totalItems,
        totalPages = totalPages
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MyPromotion?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.name("number")
    integerAdapter.toJson(writer, value_.number)
    writer.name("totalItems")
    integerAdapter.toJson(writer, value_.totalItems)
    writer.name("totalPages")
    integerAdapter.toJson(writer, value_.totalPages)
    writer.endObject()
  }
}
