/*
 * Converts Bag.Summary.NextLevelPromotion to and from JSON with Moshi. fromJson reads the five
 * keys by their index in options, skips any other key, and keeps a bit mask of which of the three
 * numeric keys it saw. It calls the normal constructor when all three were present, and otherwise
 * calls the reflective constructor that takes the mask. That constructor is looked up once and
 * cached in a volatile field. toJson writes all five names in a fixed order.
 */
package com.raldeno.appservice.bag

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Bag_Summary_NextLevelPromotionJsonAdapter(moshi: Moshi) : JsonAdapter<Bag.Summary.NextLevelPromotion>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("alias", "discountType", "discount", "thresholdValue", "gapAmount")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "alias")

    private val discountTypeAdapter: JsonAdapter<Bag.Summary.DiscountType?> =
            moshi.adapter<Bag.Summary.DiscountType?>(Bag.Summary.DiscountType::class.java, emptySet(),
                    "discountType")

    /**
     * All three numeric keys share this one adapter, qualified with NotNullDouble.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter<Double>(Double::class.java,
                    setOf(NotNullDouble()), "discount")

    @Volatile
    private var constructorRef: Constructor<Bag.Summary.NextLevelPromotion>? = null

    override fun fromJson(reader: JsonReader): Bag.Summary.NextLevelPromotion {
        var alias: String? = null
        var discountType: Bag.Summary.DiscountType? = null
        // These zeros are kept only when a key is absent, and in that case the mask sends
        // construction down the reflective path.
        var discount = 0.0
        var thresholdValue = 0.0
        var gapAmount = 0.0
        // Every bit starts set, and reading discount, thresholdValue or gapAmount clears bit 2, 3
        // or 4 (values 4, 8, 16). Bits 0 and 1 are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> alias = stringAdapter.fromJson(reader)
                1 -> discountType = discountTypeAdapter.fromJson(reader)
                2 -> {
                    // A JSON null here throws instead of leaving 0.0.
                    discount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount",
                            "discount", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    thresholdValue = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "thresholdValue", "thresholdValue", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    gapAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapAmount",
                            "gapAmount", reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE3 is -1 with bits 2, 3 and 4 cleared, meaning all three numbers were read. If
        // thresholdValue is missing, the mask is 0xFFFFFFEB and the else branch runs.
        return if (mask == 0xFFFFFFE3.toInt()) {
            Bag.Summary.NextLevelPromotion(
                    alias = alias,
                    discountType = discountType,
                    discount = discount,
                    thresholdValue = thresholdValue,
                    gapAmount = gapAmount
            )
        } else {
            // Concurrent first calls may each do this lookup before the field is set.
            val localConstructor: Constructor<Bag.Summary.NextLevelPromotion> =
                    this.constructorRef ?: Bag.Summary.NextLevelPromotion::class.java.getDeclaredConstructor(String::class.java, Bag.Summary.DiscountType::class.java, java.lang.Double.TYPE, java.lang.Double.TYPE, java.lang.Double.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter slot.
            localConstructor.newInstance(
                    alias,
                    discountType,
                    discount,
                    thresholdValue,
                    gapAmount,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Bag.Summary.NextLevelPromotion?) {
        // A null value throws here, so nullable values need a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)

        writer.name("discountType")
        discountTypeAdapter.toJson(writer, value.discountType)

        writer.name("discount")
        doubleAdapter.toJson(writer, value.discount)

        writer.name("thresholdValue")
        doubleAdapter.toJson(writer, value.thresholdValue)

        writer.name("gapAmount")
        doubleAdapter.toJson(writer, value.gapAmount)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Bag.Summary.NextLevelPromotion)"
    }
}
