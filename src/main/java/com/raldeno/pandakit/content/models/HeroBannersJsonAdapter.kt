/*
 * Reads and writes HeroBanners as a JSON object whose only recognised key, heros, holds a list
 * decoded by a Moshi list adapter for HeroBanner. Any other key is skipped with its value.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HeroBannersJsonAdapter(moshi: Moshi) : JsonAdapter<HeroBanners>() {
	private val options: JsonReader.Options = JsonReader.Options.of("heros")

	private val listOfInternalHeroBannerAdapter: JsonAdapter<List<HeroBanner>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, HeroBanner::class.java), emptySet(), "heros")

	/**
	 * 33 is the exact result length: 21 for "GeneratedJsonAdapter(", 11 for "HeroBanners" and 1
	 * for the closing parenthesis.
	 */
	override fun toString(): String = buildString(33) {
		append("GeneratedJsonAdapter(").append("HeroBanners").append(')')
	}

	override fun fromJson(nReader: JsonReader): HeroBanners {
		var heros: List<HeroBanner>? = null
		nReader.beginObject()
		while (nReader.hasNext()) {
			when (nReader.selectName(this.options)) {
				-1 -> {
					nReader.skipName()
					nReader.skipValue()
				}
				// A missing heros key leaves the list null, which differs from an empty array,
				// since an empty array gives an empty list.
				0 -> heros = listOfInternalHeroBannerAdapter.fromJson(nReader)
			}
		}
		nReader.endObject()
		return HeroBanners(heros,)
	}

	override fun toJson(nWriter: JsonWriter, nValue: HeroBanners?) {
		if (nValue == null)
			// Null input is rejected; wrap the adapter with nullSafe() to write null.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		nWriter.beginObject()
		nWriter.name("heros")

		listOfInternalHeroBannerAdapter.toJson(nWriter, nValue.heros)
		nWriter.endObject()
	}

}
