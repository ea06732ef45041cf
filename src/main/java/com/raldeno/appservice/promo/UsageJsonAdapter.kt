/*
 * Converts Usage to and from a JSON object with two integer fields. fromJson matches names by
 * index, skips unknown ones and leaves absent fields null, while toJson always writes both names.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UsageJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Usage>() {
	private val options: JsonReader.Options = JsonReader.Options.of("maxRedeemAmount",
			"redeemedAmount")

	/**
	 * A single qualified adapter serves both fields because they share the same type and
	 * qualifier, so changing it changes how both amounts are read and written.
	 */
	private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
			setOf(NullableInt()), "maxRedeemAmount")

	override fun fromJson(reader: JsonReader): Usage {
		reader.beginObject()
		var maxRedeemAmount: Int? = null
		var redeemedAmount: Int? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> maxRedeemAmount = integerAdapter.fromJson(reader)
				// If a name appears twice in the input, the later value overwrites the earlier
				// one, so the last value read wins.
				1 -> redeemedAmount = integerAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return Usage(
				maxRedeemAmount = maxRedeemAmount,
				redeemedAmount = redeemedAmount
		)
	}

	override fun toJson(writer: JsonWriter, value: Usage?) {
		if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("maxRedeemAmount")
		integerAdapter.toJson(writer, value.maxRedeemAmount)
		writer.name("redeemedAmount")
		integerAdapter.toJson(writer, value.redeemedAmount)
		writer.endObject()
	}

	override fun toString(): String {
        val s = StringBuilder(27)
        s.append("GeneratedJsonAdapter(").append("Usage").append(')')
		return s.toString()
	}
}
