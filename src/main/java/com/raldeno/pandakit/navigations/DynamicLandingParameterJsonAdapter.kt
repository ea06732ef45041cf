/*
 * Converts DynamicLandingParameter to and from a JSON object keyed gender, key, productId and
 * deeplink. Reading fills one local per key and records in mask0 which of the three optional
 * strings appeared. Gender has no default and no bit, so a missing gender or an explicit null ends
 * in an exception. After the object closes, the mask picks between the plain constructor and the
 * reflective defaults constructor, and writing emits all four keys in declaration order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DynamicLandingParameterJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DynamicLandingParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "key", "productId",
      "deeplink")

  private val genderAdapter: JsonAdapter<GenderType> = moshi.adapter(GenderType::class.java,
      emptySet(), "gender")

  /**
   * One adapter serves key, productId and deeplink, since all three are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "key")

  @Volatile
  private var cachedConstructor: Constructor<DynamicLandingParameter>? = null

  public override fun fromJson(reader: JsonReader): DynamicLandingParameter {
    // Bit 1 stands for key, bit 2 for productId and bit 3 for deeplink; bit 0, gender's position,
    // is never cleared because gender has no default.
    var mask0 = -1
    var gender: GenderType? = null
    var key: String? = null
    var productId: String? = null
    var deeplink: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> gender = genderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
            "gender", reader)
        1 -> {
          key = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          productId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          deeplink = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: all three optional keys present gives -1 with bits 1, 2 and 3 cleared, which is
    // 0xfffffff1. If deeplink is missing the mask is 0xfffffff9, and deeplink takes its null
    // default.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DynamicLandingParameter(
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        key = key,
        productId = productId,
        deeplink = deeplink
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DynamicLandingParameter> = this.cachedConstructor ?:
          DynamicLandingParameter::class.java.getDeclaredConstructor(GenderType::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Gender is checked again in this call, so a missing gender fails before the constructor
      // runs.
      return localConstructor.newInstance(
          gender ?: throw Util.missingProperty("gender", "gender", reader),
          key,
          productId,
          deeplink,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DynamicLandingParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender")
    genderAdapter.toJson(writer, value_.gender)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("deeplink")
    stringAdapter.toJson(writer, value_.deeplink)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DynamicLandingParameter").append(')') }
}
