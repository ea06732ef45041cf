/*
 * Moshi adapter that reads and writes the single "list" field of RollingTipsList. fromJson records
 * in a bit mask which constructor parameters were present. When every parameter was present it
 * calls the constructor directly. Otherwise it calls the synthetic defaults constructor through
 * reflection so the Kotlin default applies, and caches that constructor in a volatile field.
 */
package com.raldeno.loyaltyslice.repos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RollingTipsListJsonAdapter(moshi: Moshi) : JsonAdapter<RollingTipsList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<RollingTipsList>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RollingTipsList").append(')') }

  public override fun fromJson(reader: JsonReader): RollingTipsList {
    var list: List<String>? = null
    // A bit cleared to 0 marks a parameter that was read. The mask starts with all bits set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // list
          list = listAdapter.fromJson(reader)
          // Clears bit 0 even when the JSON value is null, so an explicit null differs from an
          // absent key.
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an empty object leaves mask0 at -1, fails this check and takes the reflective
    // path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RollingTipsList(
          list = list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RollingTipsList> = this.constructorRef ?:
          RollingTipsList::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Threads racing here may each look up the constructor. The write simply keeps the last
          // one found, and all of them are equivalent.
          this.constructorRef = it }
      // The trailing null fills the marker parameter, and mask0 tells the constructor which
      // arguments take their defaults.
      return localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RollingTipsList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
