/*
 * Reads and writes GrowthDetailParameter as a JSON object with the keys spendLevel, lifecycleLabel
 * and tierStatus. Each value is handed to a nested Moshi adapter that is obtained once, in the
 * constructor. fromJson accepts the keys in any order and leaves null for any key that is absent.
 * toJson emits the three fields in a fixed order.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.pandakit.uimodel.AccessTierStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class GrowthDetailParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GrowthDetailParameter>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * reordering this list would assign values to the wrong fields.
     */
    private val options = JsonReader.Options.of("spendLevel", "lifecycleLabel", "tierStatus")

    private val nullableSpendLevelAdapter =
        moshi.adapter<SpendLevel?>(
            SpendLevel::class.java,
            emptySet(),
            "spendLevel"
        )

    private val nullableStringAdapter =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "lifecycleLabel"
        )

    private val nullableAccessTierStatusAdapter =
        moshi.adapter<AccessTierStatus?>(
            AccessTierStatus::class.java,
            emptySet(),
            "tierStatus"
        )

    override fun fromJson(reader: JsonReader): GrowthDetailParameter {
        var spendLevel: SpendLevel? = null
        var lifecycleLabel: String? = null
        var tierStatus: AccessTierStatus? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values; a key repeated in
            // the input overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> spendLevel = nullableSpendLevelAdapter.fromJson(reader)
                1 -> lifecycleLabel = nullableStringAdapter.fromJson(reader)
                2 -> tierStatus = nullableAccessTierStatusAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GrowthDetailParameter(
            spendLevel = spendLevel,
            lifecycleLabel = lifecycleLabel,
            tierStatus = tierStatus
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GrowthDetailParameter?
    ) {
        // A null value is rejected instead of being written as JSON null; callers that need to
        // write null must wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("spendLevel")
        nullableSpendLevelAdapter.toJson(writer, value_.spendLevel)
        writer.name("lifecycleLabel")
        nullableStringAdapter.toJson(writer, value_.lifecycleLabel)
        writer.name("tierStatus")
        nullableAccessTierStatusAdapter.toJson(writer, value_.tierStatus)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"GrowthDetailParameter"})"
}
