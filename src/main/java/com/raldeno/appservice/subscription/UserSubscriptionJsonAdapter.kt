/*
 * Reads and writes a UserSubscription as a JSON object with four required fields: three integers
 * and a list of entries. The constructor gets delegate adapters from Moshi. fromJson scans the
 * object and stores each known field in a nullable local. It builds the result only after the
 * object is closed, and throws if any field was absent or an explicit null. toJson writes the same
 * four names in a fixed order and rejects a null value outright.
 */
package com.raldeno.appservice.subscription

import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Adapts [UserSubscription] to/from JSON. */
internal class UserSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<UserSubscription>() {
  /**
   * The name order fixes the indexes that selectName returns, 0 to 3, and these must match the
   * when branches in fromJson; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "totalPages",
      "totalItems", "entries")

  /**
   * One adapter, qualified with NotNullInt, serves number, totalPages and totalItems alike.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      setOf(NotNullInt()), "number")

  private val entriesAdapter: JsonAdapter<List<UserSubscription.Entry>> =
      moshi.adapter<List<UserSubscription.Entry>>(Types.newParameterizedType(List::class.java,
      UserSubscription.Entry::class.java), emptySet(), "entries")

  public override fun fromJson(reader: JsonReader): UserSubscription {
    // Each local starts as null so that after the loop an absent key can still be told apart from
    // one that was read.
    var number: Int? = null
    var totalPages: Int? = null
    var totalItems: Int? = null
    var entries: List<UserSubscription.Entry>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once instead of leaving the field unset; if a key
        // appears twice, the last value wins.
        0 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        1 -> totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
            "totalPages", reader)
        2 -> totalItems = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalItems",
            "totalItems", reader)
        3 -> entries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
            "entries", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // For example, an extra "kind": true is stepped over, name and value, without failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing fields are checked in argument order, so when several are absent only the first,
    // number, is reported.
    return UserSubscription(
        number = number ?: throw Util.missingProperty("number", "number", reader),
        totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader),
        totalItems = totalItems ?: throw Util.missingProperty("totalItems", "totalItems", reader),
        entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: UserSubscription?) {
    if (value_ == null) {
      // A null value cannot be written directly; callers that need nullable output must use
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.name("totalPages")
    intAdapter.toJson(writer, value_.totalPages)
    writer.name("totalItems")
    intAdapter.toJson(writer, value_.totalItems)
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }

  /** @return a string representation of the adapted class. */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserSubscription").append(')') }
}
