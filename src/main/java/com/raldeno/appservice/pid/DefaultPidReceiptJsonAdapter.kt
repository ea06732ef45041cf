/*
 * Reads and writes DefaultPidReceipt JSON objects through Moshi, using a date sub-adapter and a
 * string sub-adapter obtained once at construction. fromJson collects the four known keys into
 * locals and skips unknown ones. It then requires id, maskedIdNumber and maskedName to be present
 * and non-null before building the receipt, while expiryDate alone may be missing or null. toJson
 * emits the four properties in a fixed order.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class DefaultPidReceiptJsonAdapter(moshi: Moshi) : JsonAdapter<DefaultPidReceipt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expiryDate", "id",
      "maskedIdNumber", "maskedName")

  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "expiryDate")

  /**
   * One String adapter serves id, maskedIdNumber and maskedName; the "id" argument only labels
   * this lookup in Moshi error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 39 is 21 characters of GeneratedJsonAdapter( plus 17 of DefaultPidReceipt plus 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DefaultPidReceipt").append(')') }

  override fun fromJson(reader: JsonReader): DefaultPidReceipt {
    var expiryDate: DateTime? = null
    var id: String? = null
    var maskedIdNumber: String? = null
    var maskedName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expiryDate = dateTimeAdapter.fromJson(reader)
        // An explicit null for any of these three keys throws at once, whereas a missing key
        // throws only after endObject, in the constructor call below.
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> maskedIdNumber = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maskedIdNumber", "maskedIdNumber", reader)
        3 -> maskedName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maskedName",
            "maskedName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"r1","maskedIdNumber":"x"} is fully read and then fails with a
    // missing-property error for maskedName.
    return DefaultPidReceipt(
        expiryDate = expiryDate,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        maskedIdNumber = maskedIdNumber ?: throw Util.missingProperty("maskedIdNumber",
            "maskedIdNumber", reader),
        maskedName = maskedName ?: throw Util.missingProperty("maskedName", "maskedName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DefaultPidReceipt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expiryDate")
    dateTimeAdapter.toJson(writer, value_.expiryDate)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("maskedIdNumber")
    stringAdapter.toJson(writer, value_.maskedIdNumber)
    writer.name("maskedName")
    stringAdapter.toJson(writer, value_.maskedName)
    writer.endObject()
  }
}
