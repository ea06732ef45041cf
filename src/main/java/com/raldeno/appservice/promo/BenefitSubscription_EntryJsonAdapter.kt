/*
 * Reads and writes BenefitSubscription.Entry, the element type of BenefitSubscription's entries
 * list, as a six-key JSON object. Nested bundles go through a List<Bundle> adapter obtained from
 * Moshi, which uses Moshi's adapter for Bundle on each element. The strings code, id, reasonCode
 * and subscribedDate share one nullable String adapter, and status has its own adapter. fromJson
 * fills local variables as names arrive, in any order, and builds the Entry once the object
 * closes. toJson always writes the six keys in the same order as the options list.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
class BenefitSubscription_EntryJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitSubscription.Entry>()
        {
            /**
             * selectName returns the index in this list, so bundles=0 through subscribedDate=5
             * must line up with the branches in fromJson.
             */
            val options: JsonReader.Options = JsonReader.Options.of("bundles", "code", "id", "reasonCode", "status", "subscribedDate")

            val bundlesAdapter: JsonAdapter<List<BenefitSubscription.Bundle>> =
                    moshi.adapter(
                            Types.newParameterizedType(List::class.java, BenefitSubscription.Bundle::class.java),
                            emptySet(),
                            "bundles")

            /**
             * Although it is requested under the name "code", this one instance also decodes and
             * encodes id, reasonCode and subscribedDate.
             */
            val stringAdapter: JsonAdapter<String?> = moshi.adapter(
                            String::class.java, emptySet(), "code")

            val statusAdapter: JsonAdapter<BenefitSubscription.Status> = moshi.adapter(
                            BenefitSubscription.Status::class.java, emptySet(), "status")


            override fun fromJson(reader: JsonReader): BenefitSubscription.Entry {
                reader.beginObject()
                // All six start null. A key missing from the JSON leaves its field null in the
                // built Entry, and a key given twice keeps the last value.
                var bundles: List<BenefitSubscription.Bundle>? = null
                var code: String? = null
                var id: String? = null
                var reasonCode: String? = null
                var status: BenefitSubscription.Status? = null
                var subscribedDate: String? = null

                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        0 -> bundles = bundlesAdapter.fromJson(reader)
                        1 -> code = stringAdapter.fromJson(reader)
                        2 -> id = stringAdapter.fromJson(reader)
                        3 -> reasonCode = stringAdapter.fromJson(reader)
                        4 -> status = statusAdapter.fromJson(reader)
                        // subscribedDate is kept as the string found in the JSON; this adapter
                        // does no date parsing.
                        5 -> subscribedDate = stringAdapter.fromJson(reader)
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                return BenefitSubscription.Entry(
                            bundles = bundles,
                            code = code,
                            id = id,
                            reasonCode = reasonCode,
                            status = status,
                            subscribedDate = subscribedDate
                        )
            }

            override fun toJson(writer: JsonWriter, value: BenefitSubscription.Entry?) {
                if (value == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                writer.name("bundles")
                bundlesAdapter.toJson(writer, value.bundles)
                writer.name("code")
                stringAdapter.toJson(writer, value.code)
                writer.name("id")
                stringAdapter.toJson(writer, value.id)
                writer.name("reasonCode")
                stringAdapter.toJson(writer, value.reasonCode)
                writer.name("status")
                statusAdapter.toJson(writer, value.status)
                writer.name("subscribedDate")
                stringAdapter.toJson(writer, value.subscribedDate)
                writer.endObject()
            }

            override fun toString(): String = "GeneratedJsonAdapter(BenefitSubscription.Entry)"
        }
