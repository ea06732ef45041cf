/*
 * Converts ATBRecommendationItem to and from JSON objects with Moshi. Reading sends the four
 * required names through a non-null adapter and the two optional ones through a nullable adapter,
 * recording in a bitmask which optional names appeared. That mask chooses between the plain
 * constructor and a cached reflective defaults constructor. Writing emits all six names in a fixed
 * order, and priceColor is neither read nor written.
 */
package com.raldeno.pandakit.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ATBRecommendationItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ATBRecommendationItem>() {
  /**
   * The index in this table is what selectName returns, so the when branches 0 to 5 depend on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "imageUrl",
      "brandName", "price", "originalPrice", "shortDescription")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "productId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "originalPrice")

  /**
   * Looked up on first need and reused; volatile so a value stored by one thread is visible to
   * others.
   */
  @Volatile
  private var constructorRef: Constructor<ATBRecommendationItem>? = null

  override fun fromJson(reader: JsonReader): ATBRecommendationItem {
    var productId: String? = null
    var imageUrl: String? = null
    var brandName: String? = null
    var price: String? = null
    var originalPrice: String? = null
    var shortDescription: String? = null
    // Starts with every bit set; bit 4 (0x10) is cleared when originalPrice is read and bit 5
    // (0x20) when shortDescription is. A bit still set tells the defaults constructor to use that
    // parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A required field given as JSON null fails here with unexpectedNull, while an absent one
        // fails later with missingProperty.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        1 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)
        2 -> brandName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandName",
            "brandName", reader)
        3 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        4 -> {
          // An explicit null still counts as present and clears the bit, so null is passed instead
          // of the default.
          originalPrice = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          shortDescription = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with bits 4 and 5 cleared, meaning both optional names were read. If only
    // originalPrice was read, the mask is 0xffffffef and the reflective path applies
    // shortDescription's default.
    return if (mask == 0xffffffcf.toInt()) {
      // All parameters with defaults are present, invoke the constructor directly
      ATBRecommendationItem(
          productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
          imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          brandName = brandName ?: throw Util.missingProperty("brandName", "brandName", reader),
          price = price ?: throw Util.missingProperty("price", "price", reader),
          originalPrice = originalPrice,
          shortDescription = shortDescription
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ATBRecommendationItem> =
          this.constructorRef ?: ATBRecommendationItem::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The int argument carries the mask, and the trailing null fills the marker parameter that
      // sets the synthetic constructor apart.
      localConstructor.newInstance(
          productId ?: throw Util.missingProperty("productId", "productId", reader),
          imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          brandName ?: throw Util.missingProperty("brandName", "brandName", reader),
          price ?: throw Util.missingProperty("price", "price", reader),
          originalPrice,
          shortDescription,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun toJson(writer: JsonWriter, value_: ATBRecommendationItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("brandName")
    stringAdapter.toJson(writer, value_.brandName)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("originalPrice")
    nullableStringAdapter.toJson(writer, value_.originalPrice)
    writer.name("shortDescription")
    nullableStringAdapter.toJson(writer, value_.shortDescription)
    writer.endObject()
  }

  override fun toString(): String {
    // A capacity of 43 is the exact result length: 21 for the prefix, 21 for the class name and 1
    // for the closing parenthesis.
    return StringBuilder(43).append("GeneratedJsonAdapter(").append("ATBRecommendationItem")
        .append(')').toString()
  }
}
