/*
 * Converts PromotionCampaignModel to and from a JSON object keyed by promotionId and displayName,
 * reading and writing both fields through one nullable-string adapter.
 */
package com.raldeno.pandakit.uimodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromotionCampaignModelJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionCampaignModel>() {
    /**
     * The order of names here sets the indices that selectName returns: 0 for promotionId and 1
     * for displayName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("promotionId", "displayName")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "promotionId")

    override fun fromJson(reader: JsonReader): PromotionCampaignModel {
        var promotionId: String? = null
        var displayName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys absent from the input leave their field null, and unknown keys return -1 and
            // are skipped with their value, so {"promotionId":"a","x":1} yields
            // PromotionCampaignModel("a", null).
            when (reader.selectName(this.options)) {
                0 -> promotionId = this.stringAdapter.fromJson(reader)
                1 -> displayName = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PromotionCampaignModel(promotionId, displayName)
    }


    override fun toJson(writer: JsonWriter, value_: PromotionCampaignModel?) {
        // A null model is rejected instead of being written as JSON null, so callers that need
        // null output must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotionId")
        this.stringAdapter.toJson(writer, value_.promotionId)
        writer.name("displayName")
        this.stringAdapter.toJson(writer, value_.displayName)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("PromotionCampaignModel").append(')')
        return sb.toString()
    }
}
