/*
 * Converts Credit to and from a JSON object keyed currency and value. fromJson clears one mask bit
 * for each key it reads. When both keys appeared it calls the normal constructor. Otherwise it
 * calls Kotlin's default-argument constructor, which is looked up by reflection once and cached,
 * so absent fields take their declared defaults.
 */
package com.raldeno.appservice.credit

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * data class Credit (
 *   val currency: String? = null,
 *   @NotNullDouble val value: Double = 0.0
 * )
 * ```
 */
@Suppress("DEPRECATION")
class CreditJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Credit>() {
	/**
	 * Position in this list is the index selectName returns and also the mask bit each when branch
	 * clears: currency is 0, value is 1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("currency", "value")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "currency")

	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, setOf(NotNullDouble()), "value")

	@Volatile private var constructorRef: Constructor<Credit>? = null

	override fun fromJson(reader: JsonReader): Credit {
		var ctor = constructorRef
		var currency: String? = null
		var value: Double? = 0.0
		// All bits set means every field is still missing. In Kotlin's default-argument
		// constructor a set bit selects that parameter's default.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					currency = stringAdapter.fromJson(reader)
					mask = mask and 0xfffffffe.toInt()
				}
				1 -> {
					// A JSON value that yields null is rejected through Util.unexpectedNull rather
					// than stored, so value can never be null at the constructor call.
					value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
					mask = mask and 0xfffffffd.toInt()
				}
			}
		}

		reader.endObject()

		// -4 is -1 with bits 0 and 1 cleared. For example {"value":5} leaves -3, so the reflective
		// path runs and currency defaults to null.
		if (mask == -4) {
			return Credit(
				currency,
				value!!
			)
		} else {
			if (ctor == null) {
				@Suppress("DEPRECATION")
				ctor = Credit::class.java.getDeclaredConstructor(String::class.java, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
				constructorRef = ctor
			}

			return ctor.newInstance(currency, value, mask, null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: Credit?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("currency")
		stringAdapter.toJson(writer, value_.currency)
		writer.name("value")
		doubleAdapter.toJson(writer, value_.value)
		writer.endObject()
	}

	override fun toString(): String {
		return StringBuilder(28).append("GeneratedJsonAdapter(").append("Credit").append(')').toString()
	}
}
