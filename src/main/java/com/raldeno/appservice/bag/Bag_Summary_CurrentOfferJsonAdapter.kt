/*
 * Converts a Bag.Summary.CurrentOffer to and from a JSON object with six keys: three strings, a
 * discount type and two required-looking doubles. fromJson collects values by key position and
 * skips unknown keys. It clears a mask bit for each of the two doubles it reads, then builds the
 * result with the plain constructor or with the cached defaults constructor. toJson writes every
 * key in list order.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Bag_Summary_CurrentOfferJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Bag.Summary.CurrentOffer>() {
  /**
   * The branch numbers in fromJson are positions in this list, so reordering it means renumbering
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("alias", "discountType",
      "discount", "thresholdValue", "offerVersionId", "promotionVersionId")

  /**
   * This one adapter reads and writes alias, offerVersionId and promotionVersionId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alias")

  private val discountTypeAdapter: JsonAdapter<Bag.Summary.DiscountType> =
      moshi.adapter(Bag.Summary.DiscountType::class.java, emptySet(), "discountType")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, setOf(NotNullDouble()),
      "discount")

  @Volatile
  private var cachedConstructor: Constructor<Bag.Summary.CurrentOffer>? = null

  /**
   * 46 equals 21 characters of prefix, 24 of class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Bag.Summary.CurrentOffer").append(')') }

  override fun fromJson(reader: JsonReader): Bag.Summary.CurrentOffer {
    var alias: String? = null
    var discountType: Bag.Summary.DiscountType? = null
    var discount: Double = 0.0
    var thresholdValue: Double = 0.0
    var offerVersionId: String? = null
    var promotionVersionId: String? = null
    // Only discount (bit 2) and thresholdValue (bit 3) are tracked; the string and enum parameters
    // are never marked.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> alias = stringAdapter.fromJson(reader)
        1 -> discountType = discountTypeAdapter.fromJson(reader)
        2 -> {
          discount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount",
              "discount", reader)

          // 0xfffffffb clears bit 2, the position of discount; a JSON null above has already
          // thrown.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          thresholdValue = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thresholdValue",
              "thresholdValue", reader)

          mask = mask and 0xfffffff7.toInt()
        }
        4 -> offerVersionId = stringAdapter.fromJson(reader)
        5 -> promotionVersionId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 minus 0x4 and 0x8, so both doubles were read; with only discount present
    // the mask is 0xfffffff7 and the defaults constructor supplies thresholdValue.
    return if (mask == 0xfffffff3.toInt()) {
      Bag.Summary.CurrentOffer(
          alias = alias,
          discountType = discountType,
          discount = discount,
          thresholdValue = thresholdValue,
          offerVersionId = offerVersionId,
          promotionVersionId = promotionVersionId
      )
    } else {
      // The lookup happens on the first miss and the constructor is then reused through
      // cachedConstructor.
      val localConstructor: Constructor<Bag.Summary.CurrentOffer> = this.cachedConstructor ?:
          Bag.Summary.CurrentOffer::class.java.getDeclaredConstructor(String::class.java,
          Bag.Summary.DiscountType::class.java, java.lang.Double.TYPE, java.lang.Double.TYPE,
          String::class.java, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.cachedConstructor = it }
      localConstructor.newInstance(
          alias,
          discountType,
          discount,
          thresholdValue,
          offerVersionId,
          promotionVersionId,
          mask,
          null
      )
    }
  }

  /**
   * Writing rejects a null offer; wrapping the adapter with nullSafe is needed to write nullable
   * values.
   */
  override fun toJson(writer: JsonWriter, value_: Bag.Summary.CurrentOffer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("discountType")
    discountTypeAdapter.toJson(writer, value_.discountType)
    writer.name("discount")
    doubleAdapter.toJson(writer, value_.discount)
    writer.name("thresholdValue")
    doubleAdapter.toJson(writer, value_.thresholdValue)
    writer.name("offerVersionId")
    stringAdapter.toJson(writer, value_.offerVersionId)
    writer.name("promotionVersionId")
    stringAdapter.toJson(writer, value_.promotionVersionId)
    writer.endObject()
  }
}
