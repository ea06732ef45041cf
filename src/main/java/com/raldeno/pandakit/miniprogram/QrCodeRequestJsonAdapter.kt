/*
 * Converts QrCodeRequest to and from JSON with Moshi. fromJson reads the three known names, skips
 * others, and records in a bit mask whether hyaline was present. If it was present, fromJson calls
 * the primary constructor. Otherwise it calls the Kotlin default-argument constructor so hyaline
 * keeps its declared default. toJson writes all three fields in fixed order and rejects null.
 */
package com.raldeno.pandakit.miniprogram

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class QrCodeRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QrCodeRequest>() {
  /**
   * Order gives the when indexes in fromJson: 0 scene, 1 page, 2 hyaline, and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scene",
      "page",
      "hyaline")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "scene")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hyaline")

  /**
   * The default-argument constructor is looked up on the first read without hyaline and cached; a
   * concurrent race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<QrCodeRequest>? = null

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QrCodeRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): QrCodeRequest {
    var scene: String? = null
    var page: String? = null
    var hyaline: Boolean? = false
    // All bits start set. Reading hyaline clears bit 2, turning -1 into 0xfffffffb (-5).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> scene = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scene", "scene",
            reader)
        1 -> page = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)
        2 -> { 
            hyaline = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("hyaline", "hyaline", reader)
            // Clear the bit marking hyaline as absent
            mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffb.toInt()) {
      return QrCodeRequest(
          scene = scene ?: throw Util.missingProperty("scene", "scene", reader),
          page = page ?: throw Util.missingProperty("page", "page", reader),
          hyaline = hyaline!!
      )
    }
    // Bit 2 still set makes this constructor ignore the false placeholder and apply hyaline's
    // default.
    val localConstructor: Constructor<QrCodeRequest> = this.constructorRef ?:
        QrCodeRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    return localConstructor.newInstance(
        scene ?: throw Util.missingProperty("scene", "scene", reader),
        page ?: throw Util.missingProperty("page", "page", reader),
        hyaline,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: QrCodeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scene")
    stringAdapter.toJson(writer, value_.scene)
    writer.name("page")
    stringAdapter.toJson(writer, value_.page)
    writer.name("hyaline")
    booleanAdapter.toJson(writer, value_.hyaline)
    writer.endObject()
  }
}
