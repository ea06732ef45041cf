/*
 * Converts a Tag to and from a JSON object with a single "value" field, whose contents go through
 * the adapter Moshi supplies for PromoCode.Source. Unknown fields are skipped, and a missing
 * "value" gives a Tag whose value is null.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TagJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Tag>() {
	private val options: JsonReader.Options = JsonReader.Options.of("value")

	private val valueAdapter: JsonAdapter<PromoCode.Source?> = moshi.adapter(PromoCode.Source::class.java,
			emptySet(), "value")

	override fun fromJson(reader: JsonReader): Tag {
		reader.beginObject()
		var value: PromoCode.Source? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> value = valueAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return Tag(
				value = value
		)
	}

	override fun toJson(writer: JsonWriter, value: Tag?) {
		// A null Tag is rejected here, but a null inner value is still handed on to the field
		// adapter below.
		if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.beginObject()
		writer.name("value")
		valueAdapter.toJson(writer, value.value)
		writer.endObject()
	}

	override fun toString(): String {
        val s = StringBuilder(25)
        s.append("GeneratedJsonAdapter(").append("Tag").append(')')
		return s.toString()
	}
}
