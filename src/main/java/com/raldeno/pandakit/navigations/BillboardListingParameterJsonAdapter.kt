/*
 * Converts BillboardListingParameter to and from a JSON object with the keys listingType and
 * genderType, handing each value to an adapter obtained from the given Moshi. Reading fills two
 * locals as keys arrive, in any order, and builds the object once the object ends. Writing always
 * emits both keys, in a fixed order.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BillboardListingParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BillboardListingParameter>() {
    /**
     * The position of a name in this list is what selectName returns below: 0 for listingType, 1
     * for genderType, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("listingType", "genderType")

    private val listingTypeAdapter: JsonAdapter<BillboardListingParameter.ListingType?> =
        moshi.adapter<BillboardListingParameter.ListingType?>(
        BillboardListingParameter.ListingType::class.java,
        emptySet(),
        "listingType"
    )

    private val genderTypeAdapter: JsonAdapter<GenderType?> = moshi.adapter<GenderType?>(
        GenderType::class.java, emptySet(), "genderType")

    override fun fromJson(reader: JsonReader): BillboardListingParameter {
        reader.beginObject()

        var listingType: BillboardListingParameter.ListingType? = null
        var genderType: GenderType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Neither property is checked for null, so an absent key and an explicit JSON null
                // both leave it null. A repeated key keeps its last value.
                0 -> listingType = listingTypeAdapter.fromJson(reader)
                1 -> genderType = genderTypeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BillboardListingParameter(
            listingType = listingType,
            genderType = genderType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BillboardListingParameter?) {
        if (value_ == null) {
            // Only non-null values can be written; a caller that needs null output must wrap the
            // adapter, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("listingType")
        listingTypeAdapter.toJson(writer, value_.listingType)
        writer.name("genderType")
        genderTypeAdapter.toJson(writer, value_.genderType)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("BillboardListingParameter").append(')')
        }
    }
}
