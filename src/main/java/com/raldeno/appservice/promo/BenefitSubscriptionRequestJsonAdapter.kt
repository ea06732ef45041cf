/*
 * Reads and writes BenefitSubscriptionRequest as a JSON object with one key. fromJson scans the
 * object's names, decodes "subscriptionCode" with a nullable String adapter and skips all other
 * keys. toJson always writes that single key, so a null code is passed to the String adapter
 * rather than left out.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
class BenefitSubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitSubscriptionRequest>()
        {
            val options: JsonReader.Options = JsonReader.Options.of("subscriptionCode")

            val subscriptionCodeAdapter: JsonAdapter<String?> = moshi.adapter(
                            String::class.java, emptySet(), "subscriptionCode")


            override fun fromJson(reader: JsonReader): BenefitSubscriptionRequest {
                reader.beginObject()
                // Remains null if the key never appears or holds JSON null, so both {} and
                // {"subscriptionCode":null} produce subscriptionCode = null. A repeated key keeps
                // the last value read.
                var subscriptionCode: String? = null

                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        0 -> subscriptionCode = subscriptionCodeAdapter.fromJson(reader)
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            // The unknown name's value is consumed as well, however deeply nested,
                            // so the next hasNext and selectName calls start at the following
                            // name.
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                return BenefitSubscriptionRequest(
                            subscriptionCode = subscriptionCode
                        )
            }

            override fun toJson(writer: JsonWriter, value: BenefitSubscriptionRequest?) {
                if (value == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                writer.name("subscriptionCode")
                subscriptionCodeAdapter.toJson(writer, value.subscriptionCode)
                writer.endObject()
            }

            override fun toString(): String = "GeneratedJsonAdapter(BenefitSubscriptionRequest)"
        }
