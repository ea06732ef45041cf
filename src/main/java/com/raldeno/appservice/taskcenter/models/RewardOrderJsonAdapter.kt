/*
 * Converts RewardOrder objects to and from JSON objects with Moshi. Nested Reward, Address, Status
 * and DateTime values are passed to adapters fetched once from the Moshi instance in the
 * constructor. The nested Reward is handled by whichever Reward adapter that instance supplies.
 * fromJson gathers fields in any order, then builds the order after the object closes. toJson
 * writes all six fields in a fixed order.
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appservice.address.Address
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class RewardOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RewardOrder>() {
    /**
     * selectName returns a key's index in this list, so "reward" gives 2 and "claimedDate" gives
     * 5. The when branches in fromJson depend on this exact order.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "id", "userTaskId", "reward", "shippingAddress", "status",
        "claimedDate"
    )

    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val userTaskIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "userTaskId"
    )

    val rewardAdapter: JsonAdapter<Reward?> =
        moshi.adapter(Reward::class.java, emptySet(), "reward")

    val shippingAddressAdapter: JsonAdapter<Address?> =
        moshi.adapter(Address::class.java, emptySet(), "shippingAddress")

    val statusAdapter: JsonAdapter<RewardOrder.Status?> =
        moshi.adapter(RewardOrder.Status::class.java, emptySet(), "status")

    val claimedDateAdapter: JsonAdapter<DateTime?> =
        moshi.adapter(DateTime::class.java, emptySet(), "claimedDate")

    /**
     * The locals start as null and are overwritten by each matching key, so a repeated key keeps
     * its last value. Only id is required; every other field may stay null.
     */
    override fun fromJson(reader: JsonReader): RewardOrder {
        reader.beginObject()
        var id: String? = null
        var userTaskId: String? = null
        var reward: Reward? = null
        var shippingAddress: Address? = null
        var status: RewardOrder.Status? = null
        var claimedDate: DateTime? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not listed, such as "extra", return -1. Their name and value
                    // are both skipped so that reading continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null id throws unexpectedNull right away, while an absent id is
                // detected after the loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userTaskId = userTaskIdAdapter.fromJson(reader)
                2 -> reward = rewardAdapter.fromJson(reader)
                3 -> shippingAddress = shippingAddressAdapter.fromJson(reader)
                4 -> status = statusAdapter.fromJson(reader)
                5 -> claimedDate = claimedDateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If no "id" key appeared, missingProperty throws here. Otherwise the order is built with
        // whatever optional fields were read.
        return RewardOrder(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userTaskId = userTaskId,
            reward = reward,
            shippingAddress = shippingAddress,
            status = status,
            claimedDate = claimedDate
        )
    }

    override fun toJson(writer: JsonWriter, value: RewardOrder?) {
        if (value == null) {
            // Writing a null RewardOrder throws. A caller that needs null output must use
            // nullSafe() on this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("userTaskId")
        userTaskIdAdapter.toJson(writer, value.userTaskId)
        writer.name("reward")
        rewardAdapter.toJson(writer, value.reward)
        writer.name("shippingAddress")
        shippingAddressAdapter.toJson(writer, value.shippingAddress)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("claimedDate")
        claimedDateAdapter.toJson(writer, value.claimedDate)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RewardOrder)"
    }
}
