/*
 * Converts OOSChangeSizePageAction objects to and from JSON objects with Moshi. fromJson matches
 * each key against a fixed option list and reads its value through a delegate adapter. It records
 * in a bit mask which defaulted properties were present. If all were present it calls the primary
 * constructor; otherwise it calls a reflective constructor that takes the mask, so the absent ones
 * get their defaults. toJson writes all six properties in option order.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes OOSChangeSizePageAction. The JSON key "val" maps to the Kotlin property
 * `val`.
 */
internal class BagTrackingData_OOSChangeSizePageActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BagTrackingData.OOSChangeSizePageAction>() {
  /**
   * Key order fixes the indices that selectName returns, from 0 for tid to 5 for productId, and
   * the when branches in fromJson rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
      "hasError", "errorMessage", "productId")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, setOf(),
      "tid")

  private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "uniqueViewId")

  /**
   * Shared by val, errorMessage and productId for both reading and writing.
   */
  private val valAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "val")

  private val hasErrorAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      setOf(), "hasError")

  /**
   * Filled on the first reflective lookup and reused after that; if two threads race, each does
   * the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<BagTrackingData.OOSChangeSizePageAction>? = null

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("BagTrackingData.OOSChangeSizePageAction").append(')')
    }

  override fun fromJson(reader: JsonReader): BagTrackingData.OOSChangeSizePageAction {
    var tid: Int? = null
    var uniqueViewId: String? = null
    var `val`: String? = null
    // Starts as false rather than null, so the reflective call still gets a non-null Boolean when
    // the key is absent and bit 3 stays set.
    var hasError: Boolean? = false
    var productId: String? = null
    var errorMessage: String? = null
    // All bits start set, and a branch clears one bit when its key is read: val bit 2, hasError
    // bit 3, errorMessage bit 4, productId bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
              reader)
        }
        1 -> {
          uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "uniqueViewId", "uniqueViewId", reader)
        }
        2 -> {
          `val` = valAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hasError = hasErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasError",
              "hasError", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errorMessage = valAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          productId = valAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3 has bits 2 to 5 cleared, so all four defaulted keys were read; input without
    // productId leaves bit 5 set, giving 0xffffffe3 and the reflective path.
    if (mask0 == 0xffffffc3.toInt()) {
      return BagTrackingData.OOSChangeSizePageAction(
        tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
        uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
            "uniqueViewId", reader),
        `val` = `val`,
        hasError = hasError!!,
        errorMessage = errorMessage,
        productId = productId
      )
    } else {
      // Looks up the constructor that takes the six properties, an int mask and a marker; each set
      // mask bit makes it use that property's default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BagTrackingData.OOSChangeSizePageAction> =
          this.constructorRef ?:
          BagTrackingData.OOSChangeSizePageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // tid and uniqueViewId have no defaults, so a missing one still throws; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          tid ?: throw Util.missingProperty("tid", "tid", reader),
          uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
          `val`,
          hasError,
          errorMessage,
          productId,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null object, then writes each property in key order through the adapter that reads
   * it.
   */
  override fun toJson(writer: JsonWriter, value_: BagTrackingData.OOSChangeSizePageAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    tidAdapter.toJson(writer, value_.tid)
    writer.name("uniqueViewId")
    uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("val")
    valAdapter.toJson(writer, value_.`val`)
    writer.name("hasError")
    hasErrorAdapter.toJson(writer, value_.hasError)
    writer.name("errorMessage")
    valAdapter.toJson(writer, value_.errorMessage)
    writer.name("productId")
    valAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}
