/*
 * Reads and writes AccessBenefit JSON with Moshi, handing each field to a child adapter for its
 * type. fromJson matches keys against a fixed option table, and the table's order sets the indices
 * used in the when branch. The object is built only after the whole JSON object has been read.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class AccessBenefitJsonAdapter(moshi: Moshi) : JsonAdapter<AccessBenefit>() {

    private val options = JsonReader.Options.of("title", "coverCard", "benefits", "loyaltyItem")

    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val coverCardAdapter = moshi.adapter<CellItem?>(CellItem::class.java, emptySet(), "coverCard")

    private val benefitsAdapter = moshi.adapter<List<CellItem>?>(
        Types.newParameterizedType(List::class.java, CellItem::class.java),
        emptySet(),
        "benefits"
    )

    override fun fromJson(reader: JsonReader): AccessBenefit {
        reader.beginObject()

        var title: String? = null
        var coverCard: CellItem? = null
        var benefits: List<CellItem>? = null
        var loyaltyItem: CellItem? = null

        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 for an unknown key. An
            // unknown key has its name and value skipped so parsing can continue. Keys absent from
            // the JSON leave their field null.
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> coverCard = coverCardAdapter.fromJson(reader)
                2 -> benefits = benefitsAdapter.fromJson(reader)
                // loyaltyItem reuses coverCard's adapter because both fields are CellItem.
                3 -> loyaltyItem = coverCardAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return AccessBenefit(
            title = title,
            coverCard = coverCard,
            benefits = benefits,
            loyaltyItem = loyaltyItem
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessBenefit?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // All four names are always written, in a fixed order. A null field is passed to its child
        // adapter as null.
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)

        writer.name("coverCard")
        coverCardAdapter.toJson(writer, value_.coverCard)

        writer.name("benefits")
        benefitsAdapter.toJson(writer, value_.benefits)

        writer.name("loyaltyItem")
        coverCardAdapter.toJson(writer, value_.loyaltyItem)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is only the builder's starting capacity. The result reads
        // GeneratedJsonAdapter(AccessBenefit).
        return buildString(35) {
            append("GeneratedJsonAdapter(")
                .append("AccessBenefit")
                .append(')')
        }
    }
}
