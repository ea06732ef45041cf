/*
 * Moshi adapter for a single task center touch point. All three fields are optional: missing keys
 * stay null, and unknown keys are skipped. Writing emits title, banner and link in that order.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BWTaskCenter_TouchPointJsonAdapter(
	moshi: Moshi
) : JsonAdapter<BWTaskCenter.TouchPoint>() {
	private val options: JsonReader.Options = JsonReader.Options.of("title", "banner", "link")

	/**
	 * Shared by title and link, which are both nullable strings.
	 */
	private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
	    "title")

	private val bannerAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java,
	    emptySet(), "banner")

	override fun fromJson(reader: JsonReader): BWTaskCenter.TouchPoint {
		var title: String? = null
		var banner: BWMedia? = null
		var link: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> title = titleAdapter.fromJson(reader)
				1 -> banner = bannerAdapter.fromJson(reader)
				2 -> link = titleAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping the value as well as the name keeps the reader aligned on the next
					// key.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return BWTaskCenter.TouchPoint(
			title = title,
			banner = banner,
			link = link
		)
	}

	override fun toJson(writer: JsonWriter, value_: BWTaskCenter.TouchPoint?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("title")
		titleAdapter.toJson(writer, value_.title)
		writer.name("banner")
		bannerAdapter.toJson(writer, value_.banner)
		writer.name("link")
		titleAdapter.toJson(writer, value_.link)
		writer.endObject()
	}

	/**
	 * A capacity of 45 fits the built name exactly: 21 characters for "GeneratedJsonAdapter(", 23
	 * for the type name and 1 for ")".
	 */
	override fun toString(): String = buildString(45) {
		append("GeneratedJsonAdapter(").append("BWTaskCenter.TouchPoint").append(')')
	}
}
