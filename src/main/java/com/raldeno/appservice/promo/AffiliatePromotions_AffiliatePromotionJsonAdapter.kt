/*
 * Converts one AffiliatePromotion to and from a JSON object with seven named keys. Reading matches
 * each key by its index in options and passes the value to one of three adapters from the Moshi
 * instance: one shared by the four string fields, one shared by the two DateTime fields and one
 * for the offer list. Keys that never appear leave their field null, and unknown keys are skipped
 * along with their values. Writing emits the seven names in a fixed order.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.joda.time.DateTime

class AffiliatePromotions_AffiliatePromotionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AffiliatePromotions.AffiliatePromotion>() {
    /**
     * Each name's position here is the number selectName returns, so the when branches below
     * depend on this order; a new field needs a name appended here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("aliasName", "id", "name", "displayName", "validFrom",
    "validTo", "promoOffers")

    /**
     * The same adapter also reads and writes id, name and displayName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "aliasName")

    private val dateTimeAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(),
        "validFrom")

    private val offersAdapter: JsonAdapter<List<Promotion.Offer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Promotion.Offer::class.java), emptySet(),
        "promoOffers")

    override fun fromJson(reader: JsonReader): AffiliatePromotions.AffiliatePromotion {
        var aliasName: String? = null
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var validFrom: DateTime? = null
        var validTo: DateTime? = null
        var promoOffers: List<Promotion.Offer>? = null
        reader.beginObject()
        // A key that appears twice keeps only its last value, since each branch simply reassigns.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> aliasName = stringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                3 -> displayName = stringAdapter.fromJson(reader)
                4 -> validFrom = dateTimeAdapter.fromJson(reader)
                5 -> validTo = dateTimeAdapter.fromJson(reader)
                6 -> promoOffers = offersAdapter.fromJson(reader)
                -1 -> {

                    // Unknown name, skip it.
                    reader.skipName()

                    // Skipping the value as well as the name leaves the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No mask is needed because no constructor parameter has a default; every field is passed,
        // null or not.
        return AffiliatePromotions.AffiliatePromotion(
            aliasName = aliasName,
            id = id,
            name = name,
            displayName = displayName,
            validFrom = validFrom,
            validTo = validTo,
            promoOffers = promoOffers
        )
    }

    override fun toJson(writer: JsonWriter, value_: AffiliatePromotions.AffiliatePromotion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The name is written for every field regardless of its value, and this sequence fixes the
        // key order of the output.
        writer.beginObject()
        writer.name("aliasName")
        stringAdapter.toJson(writer, value_.aliasName)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("validFrom")
        dateTimeAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        dateTimeAdapter.toJson(writer, value_.validTo)
        writer.name("promoOffers")
        offersAdapter.toJson(writer, value_.promoOffers)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("AffiliatePromotions.AffiliatePromotion").append(')')
    }
}
