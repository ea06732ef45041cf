/*
 * Maps BenefitSubscription.Bundle to and from a four-key JSON object: the strings code and id, and
 * the integers maxUsages and usages. There are only two delegate adapters. The String one serves
 * both code and id, and the Int one, requested with the NullableInt qualifier, serves both
 * counters, so each pair is decoded and encoded the same way. Unknown keys are skipped and absent
 * keys leave their field null. toJson writes all four keys in a fixed order.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
class BenefitSubscription_BundleJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitSubscription.Bundle>()
        {
            /**
             * selectName returns the position in this list, so code=0, id=1, maxUsages=2 and
             * usages=3 must match the when branches in fromJson.
             */
            val options: JsonReader.Options = JsonReader.Options.of("code", "id", "maxUsages", "usages")

            val codeAdapter: JsonAdapter<String?> = moshi.adapter(
                            String::class.java, emptySet(), "code")

            /**
             * Moshi picks the adapter by type plus qualifier, so how integers are read and written
             * depends on what is registered for Int annotated with NullableInt.
             */
            val maxUsagesAdapter: JsonAdapter<Int?> = moshi.adapter(
                            Int::class.javaObjectType, setOf(NullableInt()), "maxUsages")


            override fun fromJson(reader: JsonReader): BenefitSubscription.Bundle {
                reader.beginObject()
                var code: String? = null
                var id: String? = null
                var maxUsages: Int? = null
                var usages: Int? = null

                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        0 -> code = codeAdapter.fromJson(reader)
                        1 -> id = codeAdapter.fromJson(reader)
                        2 -> maxUsages = maxUsagesAdapter.fromJson(reader)
                        3 -> usages = maxUsagesAdapter.fromJson(reader)
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()

                // Example: {"code":"A","extra":1} skips "extra" and yields Bundle(code="A",
                // id=null, maxUsages=null, usages=null).
                return BenefitSubscription.Bundle(
                            code = code,
                            id = id,
                            maxUsages = maxUsages,
                            usages = usages
                        )
            }

            override fun toJson(writer: JsonWriter, value: BenefitSubscription.Bundle?) {
                if (value == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                writer.name("code")
                codeAdapter.toJson(writer, value.code)
                writer.name("id")
                codeAdapter.toJson(writer, value.id)
                writer.name("maxUsages")
                maxUsagesAdapter.toJson(writer, value.maxUsages)
                writer.name("usages")
                maxUsagesAdapter.toJson(writer, value.usages)
                writer.endObject()
            }

            override fun toString(): String = "GeneratedJsonAdapter(BenefitSubscription.Bundle)"
        }
