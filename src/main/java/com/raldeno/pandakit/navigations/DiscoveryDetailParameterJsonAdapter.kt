/*
 * Converts DiscoveryDetailParameter to and from a JSON object with the keys shareId and
 * isSimplePage. While reading, mask0 starts with every bit set, and each key found clears its own
 * bit: bit 0 for shareId and bit 1 for isSimplePage. After the object ends, the mask decides how
 * the instance is built. When both keys were present the normal constructor is called; otherwise
 * the defaults constructor is called reflectively with the mask, so missing fields take their
 * declared defaults.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DiscoveryDetailParameterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiscoveryDetailParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("shareId", "isSimplePage")

  private val shareIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "shareId")

  private val isSimplePageAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSimplePage")

  /**
   * Looked up on the first call that needs defaults and reused afterwards; two threads may both
   * look it up, and either result works.
   */
  @Volatile
  private var cachedConstructor: Constructor<DiscoveryDetailParameter>? = null

  public override fun fromJson(reader: JsonReader): DiscoveryDetailParameter {
    var shareId: String? = null
    var isSimplePage: Boolean? = false
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          shareId = shareIdAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          isSimplePage = isSimplePageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSimplePage", "isSimplePage", reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: reading both keys gives -1 and ~1 and ~2, which is 0xfffffffc. With only shareId
    // read the mask is 0xfffffffe, and the set bit 1 makes the defaults constructor use false for
    // isSimplePage.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DiscoveryDetailParameter(
        shareId = shareId,
        isSimplePage = isSimplePage!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DiscoveryDetailParameter> = this.cachedConstructor ?:
          DiscoveryDetailParameter::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      return localConstructor.newInstance(
          shareId,
          isSimplePage,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DiscoveryDetailParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shareId")
    shareIdAdapter.toJson(writer, value_.shareId)
    writer.name("isSimplePage")
    isSimplePageAdapter.toJson(writer, value_.isSimplePage)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DiscoveryDetailParameter").append(')') }
}
