/*
 * Converts ClaimRewardPackageRequest to and from JSON and requires both fields to be present and
 * non-null. One non-null String adapter serves both keys. fromJson collects the two values in
 * nullable locals while it scans names, skips unknown keys, and checks for missing keys only after
 * the object closes. toJson writes both keys in order.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
class ClaimRewardPackageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ClaimRewardPackageRequest>()
        {
            /**
             * Index 0 is rewardPackageId and index 1 is rewardPackageSubscriptionId, matching the
             * when branches in fromJson.
             */
            val options: JsonReader.Options = JsonReader.Options.of("rewardPackageId", "rewardPackageSubscriptionId")

            val stringAdapter: JsonAdapter<String> = moshi.adapter(
                            String::class.java, emptySet(), "rewardPackageId")


            override fun toString(): String = "GeneratedJsonAdapter(ClaimRewardPackageRequest)"
            override fun fromJson(reader: JsonReader): ClaimRewardPackageRequest {
                reader.beginObject()
                // These are nullable so that a missing key can be detected after the loop. The
                // values passed to the constructor are never null.
                var rewardPackageId: String? = null
                var rewardPackageSubscriptionId: String? = null
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        // An explicit JSON null fails at once: Util.unexpectedNull throws a
                        // JsonDataException that names the property and the reader's path.
                        0 -> rewardPackageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "rewardPackageId", "rewardPackageId", reader)
                        1 -> rewardPackageSubscriptionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                "rewardPackageSubscriptionId", "rewardPackageSubscriptionId", reader)
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                // A key that never appeared is reported here by Util.missingProperty, also as a
                // JsonDataException. For example, {"rewardPackageId":"p1"} fails on
                // rewardPackageSubscriptionId, while {"rewardPackageId":null} has already failed
                // inside the loop.
                return ClaimRewardPackageRequest(
                    rewardPackageId = rewardPackageId ?: throw Util.missingProperty("rewardPackageId",
                            "rewardPackageId", reader),
                    rewardPackageSubscriptionId = rewardPackageSubscriptionId ?: throw
                            Util.missingProperty("rewardPackageSubscriptionId",
                            "rewardPackageSubscriptionId", reader)
                )
            }

            override fun toJson(writer: JsonWriter, value: ClaimRewardPackageRequest?) {
                if (value == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                writer.name("rewardPackageId")
                stringAdapter.toJson(writer, value.rewardPackageId)
                writer.name("rewardPackageSubscriptionId")
                stringAdapter.toJson(writer, value.rewardPackageSubscriptionId)
                writer.endObject()
            }
        }
