/*
 * Converts BenefitSubscription to and from a JSON object with a single "entries" key, and hands
 * the list to an adapter obtained from the Moshi instance passed in. Reading walks the object name
 * by name, keeps only "entries" and skips everything else. Writing always emits the key, even when
 * the list is null.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
class BenefitSubscriptionJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitSubscription>() {
    /**
     * selectName returns 0 for "entries" and -1 for any other name.
     */
    val options: JsonReader.Options = JsonReader.Options.of("entries")

    val entriesAdapter: JsonAdapter<List<BenefitSubscription.Entry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                    BenefitSubscription.Entry::class.java), emptySet(), "entries")

    override fun fromJson(reader: JsonReader): BenefitSubscription {
        reader.beginObject()
        // Stays null when the key is absent, so the result's entries is null rather than an empty
        // list. A repeated key overwrites the earlier value.
        var entries_: List<BenefitSubscription.Entry>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> entries_ = entriesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return BenefitSubscription(
                entries = entries_
        )
    }

    override fun toJson(writer: JsonWriter, value: BenefitSubscription?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        entriesAdapter.toJson(writer, value.entries)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BenefitSubscription)"
}
