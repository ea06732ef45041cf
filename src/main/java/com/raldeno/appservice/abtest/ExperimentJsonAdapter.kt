/*
 * Moshi adapter that reads and writes Experiment as a JSON object with experimentId and
 * selectedAlternative fields. fromJson matches field names against a precomputed Options table and
 * reads their values with String adapters from the given Moshi instance. It builds the Experiment
 * only after the object is closed. toJson writes both fields in a fixed order.
 */
package com.raldeno.appservice.abtest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExperimentJsonAdapter(moshi: Moshi) : JsonAdapter<Experiment>() {

	/**
	 * selectName returns an index into this list, so the 0 and 1 branches in fromJson depend on
	 * this order.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("experimentId",
			"selectedAlternative")

	private val experimentIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
			emptySet(), "experimentId")

	private val selectedAlternativeAdapter: JsonAdapter<String> =
			moshi.adapter<String>(String::class.java, emptySet(), "selectedAlternative")

	override fun fromJson(reader: JsonReader): Experiment {
		reader.beginObject()
		var experimentId: String? = null
		var selectedAlternative: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit null experimentId fails here, while a missing one fails when the
				// Experiment is built below.
				0 -> experimentId = experimentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experimentId", "experimentId", reader)
				// A null or absent selectedAlternative both give null; if a name repeats, its last
				// value wins.
				1 -> selectedAlternative = selectedAlternativeAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return Experiment(
			experimentId = experimentId ?: throw Util.missingProperty("experimentId", "experimentId", reader),
			selectedAlternative = selectedAlternative
		)
	}

	override fun toJson(writer: JsonWriter, value_: Experiment?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("experimentId")
		experimentIdAdapter.toJson(writer, value_.experimentId)
		writer.name("selectedAlternative")
		selectedAlternativeAdapter.toJson(writer, value_.selectedAlternative)
		writer.endObject()
	}

	override fun toString(): String = buildString(32) {
		append("GeneratedJsonAdapter(").append("Experiment").append(')')
	}
}
