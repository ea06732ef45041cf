/*
 * Moshi adapter that reads and writes TierCardInfo by hand. Reading walks the object's keys once,
 * matches each against a fixed option list and stores its value in a local. Writing always emits
 * all five keys in a fixed order.
 */
package com.raldeno.loyaltyslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TierCardInfoJsonAdapter(
	moshi: Moshi
) : JsonAdapter<TierCardInfo>() {
	/**
	 * Order matters: selectName returns the position in this list, and the branches in fromJson
	 * map each position to a field.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("currencyCode", "silver",
	    "gold", "platinum", "privateclient")

	/**
	 * One String adapter serves all five fields, since each one is a nullable string.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
	    emptySet(), "currencyCode")

	/**
	 * Every field is optional, so an absent key leaves its field null and never causes a throw.
	 */
	override fun fromJson(reader: JsonReader): TierCardInfo {
		var currencyCode: String? = null
		var silver: String? = null
		var gold: String? = null
		var platinum: String? = null
		var privateClient: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> currencyCode = stringAdapter.fromJson(reader)
				1 -> silver = stringAdapter.fromJson(reader)
				2 -> gold = stringAdapter.fromJson(reader)
				3 -> platinum = stringAdapter.fromJson(reader)
				4 -> privateClient = stringAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return TierCardInfo(
			currencyCode = currencyCode,
			silver = silver,
			gold = gold,
			platinum = platinum,
			privateClient = privateClient
		)
	}

	override fun toJson(writer: JsonWriter, value_: TierCardInfo?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("currencyCode")
		stringAdapter.toJson(writer, value_.currencyCode)
		writer.name("silver")
		stringAdapter.toJson(writer, value_.silver)
		writer.name("gold")
		stringAdapter.toJson(writer, value_.gold)
		writer.name("platinum")
		stringAdapter.toJson(writer, value_.platinum)
		// The key stays all lowercase to match the @Json name on privateClient.
		writer.name("privateclient")
		stringAdapter.toJson(writer, value_.privateClient)
		writer.endObject()
	}

	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("TierCardInfo").append(')')
	}
}
