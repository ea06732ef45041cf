/*
 * Moshi adapter for HeroWidget. It reads the "heros" and "gender" keys through nested list and
 * enum adapters and skips every other key. It writes both keys back in a fixed order. A HeroWidget
 * is built only after the whole object has been read.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
internal class HeroWidgetJsonAdapter(moshi: Moshi): JsonAdapter<HeroWidget>() {
	/**
	 * The positions here are the indexes that selectName returns and that fromJson branches on, so
	 * the order must match.
	 */
	private val options =
		JsonReader.Options.of("heros", "gender")

	private val nullableListOfCellItemAdapter =
		moshi.adapter<List<CellItem>?>(
			Types.newParameterizedType(List::class.java, CellItem::class.java),
			emptySet(),
			"heros"
		)

	private val nullableGenderTypeAdapter = moshi.adapter<GenderType?>(GenderType::class.java, emptySet(), "gender")

	override fun fromJson(reader: JsonReader): HeroWidget {
		reader.beginObject()
		// A key that is absent from the JSON leaves its field null.
		var heros: List<CellItem>? = null
		var gender: GenderType? = null
		while (reader.hasNext()) {
			// An unknown key gives -1, and its name and value are both skipped so the loop can
			// continue.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// If a key appears twice, the later value replaces the earlier one.
				0 -> heros = nullableListOfCellItemAdapter.fromJson(reader)
				1 -> gender = nullableGenderTypeAdapter.fromJson(reader)
			}
		}
		reader.endObject()

		return HeroWidget(heros, gender)
	}

	override fun toJson(writer: JsonWriter, value_: HeroWidget?) {
		if (value_ == null) {
			throw NullPointerException(
				"value_ was null! Wrap in .nullSafe() to write nullable values."
			)
		}
		writer.beginObject()
		writer.name("heros")
		nullableListOfCellItemAdapter.toJson(writer, value_.heros)
		writer.name("gender")
		nullableGenderTypeAdapter.toJson(writer, value_.gender)

		writer.endObject()
	}

	override fun toString() = "GeneratedJsonAdapter(HeroWidget)"
}
