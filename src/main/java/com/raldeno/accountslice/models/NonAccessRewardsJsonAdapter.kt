/*
 * Converts NonAccessRewards to and from a JSON object whose only known key is "rewards". Reading
 * matches names against a precomputed Options table and passes the value to Moshi's
 * List<Campaign.Item> adapter. Writing uses that same adapter, so both directions share one
 * element format.
 */
package com.raldeno.accountslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class NonAccessRewardsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NonAccessRewards>() {
    /**
     * selectName returns 0 for "rewards" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rewards")

    private val rewardsAdapter: JsonAdapter<List<Campaign.Item>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Campaign.Item::class.java),
            emptySet(), "rewards")

    public override fun fromJson(reader: JsonReader): NonAccessRewards {
        // Stays null when the key is missing; if the key repeats, the last value wins.
        var rewards: List<Campaign.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rewards = rewardsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NonAccessRewards(
            rewards = rewards
        )
    }

    public override fun toJson(writer: JsonWriter, value_: NonAccessRewards?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written even when rewards is null.
        writer.name("rewards")
        rewardsAdapter.toJson(writer, value_.rewards)
        writer.endObject()
    }

    /**
     * 38 is exactly the length of "GeneratedJsonAdapter(NonAccessRewards)": 20 + 1 + 16 + 1.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NonAccessRewards").append(')')
    }
}
