/*
 * Reads and writes CloseToRetain as a JSON object with the keys valueToRetention and
 * deadlineToAccrued. Each value goes through its own adapter, fetched from the Moshi instance when
 * this adapter is built. While reading, a bit mask records which defaulted properties were
 * present. If all of them were present, the primary constructor is used. Otherwise a cached Kotlin
 * defaults constructor supplies 0.0.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

class CloseToRetainJsonAdapter(moshi: Moshi) : JsonAdapter<CloseToRetain>() {

  private val options: JsonReader.Options = JsonReader.Options.of("valueToRetention",
      "deadlineToAccrued")

  private val valueToRetentionAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      setOf(NotNullDouble()), "valueToRetention")

  override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("CloseToRetain")
        append(')')
      }

  private val deadlineToAccruedAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "deadlineToAccrued")

  @Volatile
  private var constructor: Constructor<CloseToRetain>? = null

  override fun fromJson(reader: JsonReader): CloseToRetain {
    var valueToRetention: Double? = 0.0
    var deadlineToAccrued: DateTime? = null
    // Bit 0 set means valueToRetention has not been read yet. Starting at -1 sets every bit, so a
    // missing key leaves the bit on.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The returned index follows the order in options: 0 is valueToRetention and 1 is
      // deadlineToAccrued.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          valueToRetention = valueToRetentionAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("valueToRetention", "valueToRetention", reader)
          // Clearing bit 0 turns -1 into -2. An explicit JSON null throws on the line above
          // instead, because the property is a non-null Double.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // There is no null check, so a null or missing deadline stays null.
          deadlineToAccrued = deadlineToAccruedAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // -2 means only bit 0 was cleared, so valueToRetention was read and no default is needed.
    if (mask0 == -2) {
      return CloseToRetain(
          valueToRetention = valueToRetention!!,
          deadlineToAccrued = deadlineToAccrued
      )
    }
    // The constructor is looked up once and kept in the volatile field, so two threads racing here
    // would only repeat the lookup. The trailing Int takes the mask and the marker parameter takes
    // null.
    val localConstructor: Constructor<CloseToRetain> = this.constructor ?:
        CloseToRetain::class.java.getDeclaredConstructor(Double::class.java, DateTime::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
    // With mask -1, Kotlin's default handling replaces the passed 0.0 with the declared default
    // for valueToRetention.
    return localConstructor.newInstance(
        valueToRetention,
        deadlineToAccrued,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CloseToRetain?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written. Whether a null deadline appears as an explicit JSON null
    // depends on the writer's null-serialization setting.
    writer.beginObject()
    writer.name("valueToRetention")
    valueToRetentionAdapter.toJson(writer, value_.valueToRetention)
    writer.name("deadlineToAccrued")
    deadlineToAccruedAdapter.toJson(writer, value_.deadlineToAccrued)
    writer.endObject()
  }
}
