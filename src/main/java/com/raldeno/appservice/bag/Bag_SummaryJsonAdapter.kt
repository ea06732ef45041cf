/*
 * Converts a Bag.Summary to and from a JSON object with eleven keys: a currency string, two
 * DateTime values, a nested promotion, a list of offers and six amounts. A few adapters taken from
 * Moshi serve every key; one DateTime adapter is used for both dates and one qualified Double
 * adapter for all six amounts. fromJson reads keys in any order and skips unknown ones. It tracks
 * in a bit mask which amounts were read and uses the plain constructor only when all six were
 * present. toJson writes the keys in the order of options.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class Bag_SummaryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Bag.Summary>() {
  /**
   * The index that selectName returns for each key selects the branch of the when in fromJson, so
   * the order of this list and those branches must match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "dateCreated",
      "dateUpdated", "nextLevelPromotion", "currentOffers", "subTotalAmount", "totalDiscount",
      "totalShippingFee", "totalTaxes", "grandTotal", "subTotalAmountExclTaxes")

  /**
   * The last argument only names the field in error messages; this adapter serves currency alone.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java,
      emptySet(), "dateCreated")

  private val nextLevelPromotionAdapter: JsonAdapter<Bag.Summary.NextLevelPromotion> =
      moshi.adapter(Bag.Summary.NextLevelPromotion::class.java, emptySet(), "nextLevelPromotion")

  private val currentOffersAdapter: JsonAdapter<List<Bag.Summary.CurrentOffer>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Bag.Summary.CurrentOffer::class.java), emptySet(), "currentOffers")

  /**
   * This NotNullDouble-qualified adapter reads and writes all six amount keys.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.java, setOf(NotNullDouble()),
      "subTotalAmount")

  @Volatile
  private var cachedConstructor: Constructor<Bag.Summary>? = null

  /**
   * 33 is the exact length of the text: 21 characters of prefix, 11 of class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Bag.Summary").append(')') }

  override fun fromJson(reader: JsonReader): Bag.Summary {
    var currency: String? = null
    var dateCreated: DateTime? = null
    var dateUpdated: DateTime? = null
    var nextLevelPromotion: Bag.Summary.NextLevelPromotion? = null
    var currentOffers: List<Bag.Summary.CurrentOffer>? = null
    // These zeros are only placeholders; when an amount is missing, its mask bit stays set and the
    // defaults constructor uses the declared default in place of the zero.
    var subTotalAmount: Double = 0.0
    var totalDiscount: Double = 0.0
    var totalShippingFee: Double = 0.0
    var totalTaxes: Double = 0.0
    var grandTotal: Double = 0.0
    var subTotalAmountExclTaxes: Double = 0.0
    // Bits 5 to 10 match the constructor positions of the six amounts; the first five parameters
    // are never marked.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a JSON null for any of the first five
        // keys is kept as null.
        0 -> currency = stringAdapter.fromJson(reader)
        1 -> dateCreated = dateTimeAdapter.fromJson(reader)
        2 -> dateUpdated = dateTimeAdapter.fromJson(reader)
        3 -> nextLevelPromotion = nextLevelPromotionAdapter.fromJson(reader)
        4 -> currentOffers = currentOffersAdapter.fromJson(reader)
        5 -> {
          subTotalAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotalAmount", "subTotalAmount", reader)
          // 0xffffffdf clears bit 5 (value 0x20), the position of subTotalAmount; each later
          // branch clears the next bit up.
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          totalDiscount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalDiscount", "totalDiscount", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          totalShippingFee = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalShippingFee", "totalShippingFee", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          totalTaxes = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalTaxes", "totalTaxes", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          grandTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grandTotal", "grandTotal", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          subTotalAmountExclTaxes = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotalAmountExclTaxes",
              "subTotalAmountExclTaxes", reader)
          mask = mask and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value moves the reader to the next name, so the loop can continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff81f is -1 with 0x20+0x40+0x80+0x100+0x200+0x400 = 0x7e0 cleared, so all six amounts
    // arrived; without totalTaxes the mask is 0xfffff91f and the other branch runs.
    return if (mask == 0xfffff81f.toInt()) {
      Bag.Summary(
          currency = currency,
          dateCreated = dateCreated,
          dateUpdated = dateUpdated,
          nextLevelPromotion = nextLevelPromotion,
          currentOffers = currentOffers,
          subTotalAmount = subTotalAmount,
          totalDiscount = totalDiscount,
          totalShippingFee = totalShippingFee,
          totalTaxes = totalTaxes,
          grandTotal = grandTotal,
          subTotalAmountExclTaxes = subTotalAmountExclTaxes
      )
    } else {
      // The parameter types are the eleven properties followed by the Int mask and the marker
      // type; in this constructor a set bit makes the parameter at that position take its declared
      // default.
      val localConstructor: Constructor<Bag.Summary> = this.cachedConstructor ?:
          Bag.Summary::class.java.getDeclaredConstructor(String::class.java, DateTime::class.java,
          DateTime::class.java, Bag.Summary.NextLevelPromotion::class.java, List::class.java,
          java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE,
          java.lang.Double.TYPE, java.lang.Double.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
        this.cachedConstructor = it }
      // The final null fills the marker slot, and the mask tells the constructor which values to
      // replace.
      localConstructor.newInstance(
          currency,
          dateCreated,
          dateUpdated,
          nextLevelPromotion,
          currentOffers,
          subTotalAmount,
          totalDiscount,
          totalShippingFee,
          totalTaxes,
          grandTotal,
          subTotalAmountExclTaxes,
          mask,
          null
      )
    }
  }

  /**
   * A null summary throws, while each property is passed to the same adapter that reads it.
   */
  override fun toJson(writer: JsonWriter, value_: Bag.Summary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("dateCreated")
    dateTimeAdapter.toJson(writer, value_.dateCreated)
    writer.name("dateUpdated")
    dateTimeAdapter.toJson(writer, value_.dateUpdated)
    writer.name("nextLevelPromotion")
    nextLevelPromotionAdapter.toJson(writer, value_.nextLevelPromotion)
    writer.name("currentOffers")
    currentOffersAdapter.toJson(writer, value_.currentOffers)
    writer.name("subTotalAmount")
    doubleAdapter.toJson(writer, value_.subTotalAmount)
    writer.name("totalDiscount")
    doubleAdapter.toJson(writer, value_.totalDiscount)
    writer.name("totalShippingFee")
    doubleAdapter.toJson(writer, value_.totalShippingFee)
    writer.name("totalTaxes")
    doubleAdapter.toJson(writer, value_.totalTaxes)
    writer.name("grandTotal")
    doubleAdapter.toJson(writer, value_.grandTotal)
    writer.name("subTotalAmountExclTaxes")
    doubleAdapter.toJson(writer, value_.subTotalAmountExclTaxes)
    writer.endObject()
  }
}
