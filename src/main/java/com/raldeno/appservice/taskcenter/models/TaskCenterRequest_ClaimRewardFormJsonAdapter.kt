/*
 * Reads and writes ClaimRewardForm as a JSON object through Moshi. The String adapters are
 * resolved once at construction. fromJson gathers keys into nullable locals and builds the form
 * only after the object closes, and toJson writes the three fields in a fixed order. userTaskId
 * and rewardId are required and non-null, while shippingAddressId may be absent or null.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [TaskCenterRequest.ClaimRewardForm].
 */
@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "unused",
)
public class TaskCenterRequest_ClaimRewardFormJsonAdapter(moshi: Moshi) :
    JsonAdapter<TaskCenterRequest.ClaimRewardForm>() {
    /**
     * selectName returns the index in this list, so this order must match the 0, 1 and 2 branches
     * in fromJson; an unknown key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userTaskId",
        "rewardId",
        "shippingAddressId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "userTaskId",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "shippingAddressId",
    )

    public override fun toString(): String {
        // The capacity is the exact output length: 21 for the prefix, 33 for the class name and 1
        // for the closing parenthesis, giving 55.
        val builder = StringBuilder(55)
        builder.append("GeneratedJsonAdapter(").append("TaskCenterRequest.ClaimRewardForm")
            .append(')')
        return builder.toString()
    }

    public override fun fromJson(reader: JsonReader): TaskCenterRequest.ClaimRewardForm {
        var userTaskId: String? = null
        var rewardId: String? = null
        var shippingAddressId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the String adapter is rejected with the field name, and a repeated
                // key overwrites the earlier value.
                0 -> userTaskId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userTaskId", "userTaskId", reader)
                1 -> rewardId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rewardId", "rewardId", reader)
                // An absent key and an explicit null both leave shippingAddressId null.
                2 -> shippingAddressId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required fields are checked only after endObject, so a key that never appeared
        // raises missingProperty instead of unexpectedNull.
        return TaskCenterRequest.ClaimRewardForm(
            userTaskId = userTaskId ?: throw Util.missingProperty("userTaskId", "userTaskId", reader),
            rewardId = rewardId ?: throw Util.missingProperty("rewardId", "rewardId", reader),
            shippingAddressId = shippingAddressId,
        )
    }

    public override fun toJson(writer: JsonWriter, value: TaskCenterRequest.ClaimRewardForm?) {
        // A null form is refused; wrap this adapter with nullSafe() to write a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userTaskId")
        stringAdapter.toJson(writer, value.userTaskId)
        writer.name("rewardId")
        stringAdapter.toJson(writer, value.rewardId)
        writer.name("shippingAddressId")
        nullableStringAdapter.toJson(writer, value.shippingAddressId)
        writer.endObject()
    }
}
