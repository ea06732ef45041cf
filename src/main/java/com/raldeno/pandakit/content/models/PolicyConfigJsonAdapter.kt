/*
 * Reads and writes PolicyConfig as a JSON object with two optional keys. Both keys share one
 * delegate adapter for PolicyConfig.Policy. Reading fills one local per key and skips unknown
 * names. Writing emits both keys in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PolicyConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PolicyConfig>() {
    private val options = JsonReader.Options.of("freeShippingPolicy", "returnPolicy")

    /**
     * One adapter instance serves both properties because they have the same type; the name passed
     * is the first key only.
     */
    private val policyAdapter = moshi.adapter<PolicyConfig.Policy?>(
        PolicyConfig.Policy::class.java,
        emptySet(),
        "freeShippingPolicy"
    )

    override fun fromJson(reader: JsonReader): PolicyConfig {
        var freeShippingPolicy: PolicyConfig.Policy? = null
        var returnPolicy: PolicyConfig.Policy? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index returned matches the position in options: 0 for free shipping, 1 for
            // returns, -1 for anything else.
            when (reader.selectName(options)) {
                0 -> freeShippingPolicy = policyAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last one wins.
                1 -> returnPolicy = policyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared stays null, so {} gives PolicyConfig(null, null).
        return PolicyConfig(
            freeShippingPolicy = freeShippingPolicy,
            returnPolicy = returnPolicy
        )
    }

    override fun toJson(writer: JsonWriter, value_: PolicyConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, even when a policy is null.
        writer.name("freeShippingPolicy")
        policyAdapter.toJson(writer, value_.freeShippingPolicy)
        writer.name("returnPolicy")
        policyAdapter.toJson(writer, value_.returnPolicy)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "PolicyConfig",
     * 1 for ")".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("PolicyConfig")
        append(')')
    }
}
