/*
 * Maps HeroBanner to and from a JSON object with the keys title, subTitle, media and deepLink,
 * using one string adapter and one Media adapter from the Moshi instance. Reading matches keys by
 * index, skips unknown ones and builds the banner at the end. Writing emits the four keys in a
 * fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HeroBannerJsonAdapter(moshi: Moshi) : JsonAdapter<HeroBanner>() {
	private val options: JsonReader.Options = JsonReader.Options.of("title", "subTitle", "media", "deepLink")

	/**
	 * Serves title, subTitle and deepLink alike.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),"title")

	private val mediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(), "media")

	/**
	 * 32 is the exact result length: 21 for "GeneratedJsonAdapter(", 10 for "HeroBanner" and 1 for
	 * the closing parenthesis.
	 */
	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("HeroBanner").append(')')
	}

	override fun fromJson(nReader: JsonReader): HeroBanner {
		var title: String? = null
		var subTitle: String? = null
		var media: Media? = null
		var deepLink: String? = null
		nReader.beginObject()
		while (nReader.hasNext()) {
			when (nReader.selectName(this.options)) {
				-1 -> {
					nReader.skipName()
					nReader.skipValue()
				}
				0 -> title = stringAdapter.fromJson(nReader)
				1 -> subTitle = stringAdapter.fromJson(nReader)
				2 -> media = mediaAdapter.fromJson(nReader)
				3 -> deepLink = stringAdapter.fromJson(nReader)
			}
		}
		nReader.endObject()
		// Every field is optional, so missing keys become null, and a repeated key keeps its last
		// value.
		return HeroBanner(title, subTitle, media, deepLink,)
	}

	override fun toJson(nWriter: JsonWriter, nValue: HeroBanner?) {
		if (nValue == null)
			// Null input is rejected; wrap the adapter with nullSafe() to write null.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

		nWriter.beginObject()
		nWriter.name("title")
		stringAdapter.toJson(nWriter, nValue.title)
		nWriter.name("subTitle")
		stringAdapter.toJson(nWriter, nValue.subTitle)
		nWriter.name("media")
		mediaAdapter.toJson(nWriter, nValue.media)
		nWriter.name("deepLink")
		stringAdapter.toJson(nWriter, nValue.deepLink)
		nWriter.endObject()
	}

}
