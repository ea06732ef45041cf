/*
 * Moshi adapter that reads and writes a FilterPageAction as a JSON object with the keys tid,
 * uniqueViewId, val, filterType, categoryList and designerList. fromJson requires non-null tid and
 * uniqueViewId and records in a bitmask which of the four optional strings appeared. It then calls
 * either the primary constructor or, through reflection, the defaults constructor. toJson writes
 * all six keys, nulls included.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.wishlistslice.analytics.WishListTrackingData.FilterPageAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WishListTrackingData_FilterPageActionJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<FilterPageAction>() {
	private val options: JsonReader.Options = JsonReader.Options.of(
		"tid", "uniqueViewId", "val", "filterType", "categoryList", "designerList")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "tid")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
		emptySet(), "uniqueViewId")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
		emptySet(), "val")

	/**
	 * Looked up on the first read that lacks an optional key; if two threads race, both look it up
	 * and store the same constructor.
	 */
	@Volatile
	private var constructorCache: Constructor<FilterPageAction>? = null

	override fun toString(): String = buildString(59) {
		append("GeneratedJsonAdapter(").append("WishListTrackingData.FilterPageAction").append(')')
	}

	override fun fromJson(reader: JsonReader): FilterPageAction {
		var tid: Int? = null
		var uniqueViewId: String? = null
		var value: String? = null
		var filterType: String? = null
		var categoryList: String? = null
		var designerList: String? = null

		// A cleared bit marks an optional property that was present in the JSON
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the key's index in options, or -1 for an unknown key, whose name
			// and value are then skipped.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}

				// A JSON null here throws at once, while an absent tid is caught only after the
				// object ends.
				0 -> tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)

				1 -> uniqueViewId = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)

				2 -> {
					value = nullableStringAdapter.fromJson(reader)
					// Bit 2 stands for the third constructor parameter, val; a present key clears
					// it even when its value is null, so an explicit null is kept rather than
					// replaced by the default.
					mask0 = mask0 and 0x00000004.inv()
				}

				3 -> {
					filterType = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000008.inv()
				}

				4 -> {
					categoryList = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000010.inv()
				}

				5 -> {
					designerList = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x00000020.inv()
				}
			}
		}
		reader.endObject()

		// -61 is -1 with bits 2 to 5 cleared (0x3C is 60), so this branch runs only when all four
		// optional keys were present.
		if (mask0 == -61) {
			@Suppress("UNCHECKED_CAST")
			return FilterPageAction(
				tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
				uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
				`val` = value,
				filterType = filterType,
				categoryList = categoryList,
				designerList = designerList,
			)
		} else {
			// Missing optional properties are filled in by the synthetic defaults constructor
			val localConstructor: Constructor<FilterPageAction> = constructorCache
				?: FilterPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
					String::class.java, String::class.java, String::class.java, String::class.java,
					String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					constructorCache = it
				}
			// The mask tells the synthetic constructor which arguments to replace with defaults;
			// the trailing null fills the marker parameter.
			return localConstructor.newInstance(
				tid ?: throw Util.missingProperty("tid", "tid", reader),
				uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
				value,
				filterType,
				categoryList,
				designerList,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value: FilterPageAction?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("tid")
		intAdapter.toJson(writer, value.tid)

		writer.name("uniqueViewId")
		stringAdapter.toJson(writer, value.uniqueViewId)

		writer.name("val")
		nullableStringAdapter.toJson(writer, value.`val`)

		writer.name("filterType")
		nullableStringAdapter.toJson(writer, value.filterType)

		writer.name("categoryList")
		nullableStringAdapter.toJson(writer, value.categoryList)

		writer.name("designerList")
		nullableStringAdapter.toJson(writer, value.designerList)

		writer.endObject()
	}
}
