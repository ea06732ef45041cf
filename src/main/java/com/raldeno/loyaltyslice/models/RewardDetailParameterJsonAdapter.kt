/*
 * Reads and writes RewardDetailParameter as a JSON object with the keys data and rewardType.
 * fromJson passes data to the adapter Moshi resolves for RewardDetailModel, so a nested object is
 * read field by field like a top-level one. rewardType goes to a String adapter. Each key found
 * clears one mask bit. When both keys appear the primary constructor is used; otherwise a cached
 * mask-taking constructor fills the missing ones with their null defaults.
 */
package com.raldeno.loyaltyslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardDetailParameterJsonAdapter(moshi: Moshi) : JsonAdapter<RewardDetailParameter>() {
    /**
     * Index 0 is data and index 1 is rewardType; the when branches rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "rewardType")

    private val dataAdapter: JsonAdapter<RewardDetailModel?> =
            moshi.adapter(RewardDetailModel::class.java, emptySet(), "data")

    private val rewardTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "rewardType")

    @Volatile
    private var constructorRef: Constructor<RewardDetailParameter>? = null

    override fun fromJson(reader: JsonReader): RewardDetailParameter {
        var data: RewardDetailModel? = null
        var rewardType: String? = null
        // Bit 0 tracks data and bit 1 tracks rewardType; -4 has both bits cleared, meaning both
        // keys were read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rewardType = rewardTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted field was read, so the primary constructor can be used directly.
        return if (mask0 == -4) {
            RewardDetailParameter(data, rewardType)
        } else {
            // Example: a payload with only rewardType gives mask0 = -3, which leaves bit 0 set, so
            // data takes its default null.
            val localConstructor: Constructor<RewardDetailParameter> = constructorRef ?:
                    RewardDetailParameter::class.java.getDeclaredConstructor(
                            RewardDetailModel::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            localConstructor.newInstance(data, rewardType, mask0, null)
        }
    }

    /**
     * Both keys are always written, and a null data value is passed to the nested adapter as is.
     */
    override fun toJson(writer: JsonWriter, value_: RewardDetailParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("rewardType")
        rewardTypeAdapter.toJson(writer, value_.rewardType)
        writer.endObject()
    }

    /**
     * The capacity 43 is exactly the length of the finished label.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RewardDetailParameter").append(')')
    }
}
