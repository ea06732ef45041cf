/*
 * Reads and writes ShoppingRebateCouponReward as a flat JSON object with seven string keys. One
 * string adapter serves every field, so fromJson only maps each matched key index to the right
 * local variable, and toJson writes all seven keys in their declared order. Unknown keys are
 * skipped, missing keys become null and a repeated key keeps its last value.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ShoppingRebateCouponRewardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShoppingRebateCouponReward>() {
    /**
     * The order of this list drives the branches 0 to 6 in fromJson. For example, "threshold" is
     * index 4, so inserting a key before it shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("categoryID",
            "title",
            "moneyOffSymbol",
            "moneyOff",
            "threshold",
            "contextOnOLP",
            "percentageOff")

    /**
     * Used for all seven fields even though its lookup is labelled "categoryID".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "categoryID")

    /**
     * Capacity 48 is the exact length: 21 characters of "GeneratedJsonAdapter(", 26 for the class
     * name and 1 for ')'.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ShoppingRebateCouponReward").append(')')
    }

    public override fun fromJson(reader: JsonReader): ShoppingRebateCouponReward {
        var categoryID: String? = null
        var title: String? = null
        var moneyOffSymbol: String? = null
        var moneyOff: String? = null
        var threshold: String? = null
        var contextOnOLP: String? = null
        var percentageOff: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Moshi's nextString also accepts JSON numbers, so a value written as moneyOff: 5
            // would be read as the text "5".
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> categoryID = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> moneyOffSymbol = stringAdapter.fromJson(reader)
                3 -> moneyOff = stringAdapter.fromJson(reader)
                4 -> threshold = stringAdapter.fromJson(reader)
                5 -> contextOnOLP = stringAdapter.fromJson(reader)
                6 -> percentageOff = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Arguments are passed by name, so the constructor's parameter order can change without
        // touching this call.
        return ShoppingRebateCouponReward(
            categoryID = categoryID,
            title = title,
            moneyOffSymbol = moneyOffSymbol,
            moneyOff = moneyOff,
            threshold = threshold,
            contextOnOLP = contextOnOLP,
            percentageOff = percentageOff
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShoppingRebateCouponReward?) {
        // Rejects null instead of writing JSON null; wrap with nullSafe() where a null reward must
        // be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryID")
        stringAdapter.toJson(writer, value_.categoryID)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("moneyOffSymbol")
        stringAdapter.toJson(writer, value_.moneyOffSymbol)
        writer.name("moneyOff")
        stringAdapter.toJson(writer, value_.moneyOff)
        writer.name("threshold")
        stringAdapter.toJson(writer, value_.threshold)
        writer.name("contextOnOLP")
        stringAdapter.toJson(writer, value_.contextOnOLP)
        writer.name("percentageOff")
        stringAdapter.toJson(writer, value_.percentageOff)
        writer.endObject()
    }
}
