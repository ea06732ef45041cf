/*
 * Converts GridShopRecommendationComponent to and from a JSON object with four keys, delegating
 * the strings and the two lists to adapters from the Moshi instance. fromJson matches keys by
 * their index in options, ignores any others and builds the component from whatever was found.
 * toJson writes the same four keys in the same order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GridShopRecommendationComponentJsonAdapter(moshi: Moshi) : JsonAdapter<GridShopRecommendationComponent>() {
	private val options: JsonReader.Options = JsonReader.Options.of("title","titleColor","banners","gridShopRecommendations")

	/**
	 * Shared by title and titleColor.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),"title")

	private val bannersAdapter: JsonAdapter<List<Banner>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Banner::class.java),emptySet(),"banners")

	private val gridShopRecommendationsAdapter: JsonAdapter<List<Recommendation>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Recommendation::class.java),emptySet(),"gridShopRecommendations")

	/**
	 * 53 is the exact result length: 21 for "GeneratedJsonAdapter(", 31 for the class name and 1
	 * for the closing parenthesis.
	 */
	override fun toString(): String = buildString(53) {
		append("GeneratedJsonAdapter(").append("GridShopRecommendationComponent").append(')')
	}

	override fun fromJson(nReader: JsonReader): GridShopRecommendationComponent {
		var title: String? = null
		var titleColor: String? = null
		var banners: List<Banner>? = null
		var gridShopRecommendations: List<Recommendation>? = null
		nReader.beginObject()
		while (nReader.hasNext()) {
			when (nReader.selectName(this.options)) {
				-1 -> {
					// Unrecognised keys and their values are skipped, so they cannot fail the
					// read.
					nReader.skipName()
					nReader.skipValue()
				}
				0 -> title = stringAdapter.fromJson(nReader)
				1 -> titleColor = stringAdapter.fromJson(nReader)
				2 -> banners = bannersAdapter.fromJson(nReader)
				3 -> gridShopRecommendations = gridShopRecommendationsAdapter.fromJson(nReader)
			}
		}
		nReader.endObject()
		// No key is required. Any missing key leaves its argument null, so an empty object {}
		// yields a component with all four fields null.
		return GridShopRecommendationComponent(title,titleColor,banners,gridShopRecommendations,)
	}

	override fun toJson(nWriter: JsonWriter, nValue: GridShopRecommendationComponent?) {
		if (nValue == null)
			// Only non-null values can be written; wrap the adapter with nullSafe() to allow null.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		nWriter.beginObject()
		nWriter.name("title")
		stringAdapter.toJson(nWriter, nValue.title)
		nWriter.name("titleColor")
		stringAdapter.toJson(nWriter, nValue.titleColor)
		nWriter.name("banners")
		bannersAdapter.toJson(nWriter, nValue.banners)
		nWriter.name("gridShopRecommendations")
		gridShopRecommendationsAdapter.toJson(nWriter, nValue.gridShopRecommendations)
		nWriter.endObject()
	}

}
