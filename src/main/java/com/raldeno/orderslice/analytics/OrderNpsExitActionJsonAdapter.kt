/*
 * Reads and writes OrderNpsExitAction as a JSON object with keys tid, uniqueViewId, val and
 * orderCode. fromJson records each defaulted property it reads in a bit mask. If every such
 * property was present, it calls the plain constructor. Otherwise it uses a reflected defaults
 * constructor that fills in the absent ones, looked up once and then cached. toJson writes all
 * four keys in a fixed order.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OrderNpsExitActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderNpsExitAction>() {
  /**
   * The order of names here fixes the indices that selectName returns, which the when branches
   * below depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
      "orderCode")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tid")

  private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uniqueViewId")

  private val valAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "val")

  /**
   * Holds the cached reflected constructor. Concurrent first calls may each look it up, and every
   * result is the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<OrderNpsExitAction>? = null

  override fun fromJson(reader: JsonReader): OrderNpsExitAction {
    var result0: Int? = 0
    var result1: String? = null
    var result2: String? = null
    var result3: String? = null
    // Starts with every bit set. Bits 0, 2 and 3 are cleared when tid, val and orderCode are read,
    // and bits left set tell the constructor to use that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> result1 = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        2 -> {
          result2 = valAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
            // orderCode reuses the nullable String adapter that val uses.
            result3 = valAdapter.fromJson(reader)
            mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties present: call the primary constructor directly
    if (mask0 == 13.inv()) {
      return OrderNpsExitAction(result0!!, result1 ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader), result2, result3)
    } else {
      val localConstructor = this.constructorRef ?: OrderNpsExitAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(result0, result1 ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader), result2, result3, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: OrderNpsExitAction?) {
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
    writer.name("orderCode")
    valAdapter.toJson(writer, value_.orderCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OrderNpsExitAction").append(')')
    }
}
