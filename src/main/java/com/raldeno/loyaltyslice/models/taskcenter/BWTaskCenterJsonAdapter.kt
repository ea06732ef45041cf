/*
 * Moshi adapter for BWTaskCenter that reads the object's keys in one pass into locals and then
 * builds the model. Three fields may be absent or null. touchPoints must be present and non-null,
 * or reading fails. Writing always emits all four keys in a fixed order.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BWTaskCenterJsonAdapter(
	moshi: Moshi
) : JsonAdapter<BWTaskCenter>() {
	private val options: JsonReader.Options = JsonReader.Options.of("title", "keyVision", "link",
	    "touchPoints")

	/**
	 * Also used for link, since both title and link are nullable strings.
	 */
	private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
	    "title")

	private val keyVisionAdapter: JsonAdapter<BWMedia?> = moshi.adapter(BWMedia::class.java,
	    emptySet(), "keyVision")

	/**
	 * The list adapter comes from the Moshi instance, which also supplies the adapter for each
	 * TouchPoint element.
	 */
	private val touchPointsAdapter: JsonAdapter<List<BWTaskCenter.TouchPoint>> =
	    moshi.adapter(Types.newParameterizedType(List::class.java, BWTaskCenter.TouchPoint::class.java),
	    emptySet(), "touchPoints")

	override fun fromJson(reader: JsonReader): BWTaskCenter {
		var title: String? = null
		var keyVision: BWMedia? = null
		var link: String? = null
		// Kept nullable so that after the loop the code can tell whether the key was ever seen.
		var touchPoints: List<BWTaskCenter.TouchPoint>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> title = titleAdapter.fromJson(reader)
				1 -> keyVision = keyVisionAdapter.fromJson(reader)
				2 -> link = titleAdapter.fromJson(reader)
				// An explicit JSON null fails here at once, while a missing key fails only after
				// the whole object has been read.
				3 -> touchPoints = touchPointsAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("touchPoints", "touchPoints", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return BWTaskCenter(
			title = title,
			keyVision = keyVision,
			link = link,
			touchPoints = touchPoints ?: throw Util.missingProperty("touchPoints", "touchPoints",
					reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: BWTaskCenter?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("title")
		titleAdapter.toJson(writer, value_.title)
		writer.name("keyVision")
		keyVisionAdapter.toJson(writer, value_.keyVision)
		writer.name("link")
		titleAdapter.toJson(writer, value_.link)
		writer.name("touchPoints")
		touchPointsAdapter.toJson(writer, value_.touchPoints)
		writer.endObject()
	}

	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("BWTaskCenter").append(')')
	}
}
