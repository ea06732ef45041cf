/*
 * Converts InstrumentRequest.InstrumentDevice to and from a JSON object that holds one property,
 * operatingSystemType, read and written through the Moshi adapter for OperatingSystemType. Reading
 * tracks that property in a one-bit mask. When the name is missing, it builds the object through a
 * cached reflective constructor so the declared default applies.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InstrumentRequest_InstrumentDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstrumentRequest.InstrumentDevice>() {
  private val options: JsonReader.Options = JsonReader.Options.of("operatingSystemType")

  private val operatingSystemTypeAdapter: JsonAdapter<InstrumentRequest.InstrumentDevice.OperatingSystemType>
      = moshi.adapter(InstrumentRequest.InstrumentDevice.OperatingSystemType::class.java, emptySet(),
      "operatingSystemType")

  @Volatile
  private var constructorRef: Constructor<InstrumentRequest.InstrumentDevice>? = null

  override fun fromJson(reader: JsonReader): InstrumentRequest.InstrumentDevice {
    var operatingSystemType: InstrumentRequest.InstrumentDevice.OperatingSystemType? = null
    // Bit 0x1 is cleared only when operatingSystemType is read; an object without that name leaves
    // mask0 at -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here instead of falling back to the default; only absence uses the
          // default.
          operatingSystemType = operatingSystemTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("operatingSystemType", "operatingSystemType", reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means the property appeared, so the plain constructor receives it directly.
    if (mask0 == 0xfffffffe.toInt()) {
      return InstrumentRequest.InstrumentDevice(
          operatingSystemType = operatingSystemType as InstrumentRequest.InstrumentDevice.OperatingSystemType)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          InstrumentRequest.InstrumentDevice::class.java.getDeclaredConstructor(
          InstrumentRequest.InstrumentDevice.OperatingSystemType::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and mask0 tells the constructor which
      // arguments take their defaults.
      return localConstructor.newInstance(
          operatingSystemType,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: InstrumentRequest.InstrumentDevice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operatingSystemType")
    operatingSystemTypeAdapter.toJson(writer, value.operatingSystemType)
    writer.endObject()
  }

  /**
   * 56 is 21 prefix characters, 34 for InstrumentRequest.InstrumentDevice and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("InstrumentRequest.InstrumentDevice").append(')') 
  }
}
