/*
 * Reads and writes LoyaltyTier as a JSON object with the keys "rewards" and "displayOptions". Each
 * value goes through a child adapter taken from the given Moshi instance.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LoyaltyTierJsonAdapter(moshi: Moshi) : JsonAdapter<LoyaltyTier>() {
    /**
     * The order of these names sets the indices that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rewards", "displayOptions")

    private val rewardsAdapter: JsonAdapter<List<Campaign.Item>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Campaign.Item::class.java),
        emptySet(), "rewards")

    private val displayOptionsAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "displayOptions")

    override fun fromJson(reader: JsonReader): LoyaltyTier {
        var rewards: List<Campaign.Item>? = null
        var displayOptions: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each value read later for the same key replaces the earlier one. A missing key
            // leaves its field null.
            when (reader.selectName(options)) {
                0 -> rewards = rewardsAdapter.fromJson(reader)
                1 -> displayOptions = displayOptionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LoyaltyTier(
            rewards = rewards,
            displayOptions = displayOptions
        )
    }

    /**
     * A null value is rejected. Both keys are always written, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value: LoyaltyTier?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rewards")
        rewardsAdapter.toJson(writer, value.rewards)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value.displayOptions)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LoyaltyTier").append(')') }
}
