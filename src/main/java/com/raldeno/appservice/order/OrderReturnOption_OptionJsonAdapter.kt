/*
 * Reads and writes an OrderReturnOption.Option as a JSON object with six keys, passing each value
 * to a Moshi adapter that the constructor obtains once. fromJson collects keys in any order into
 * local nullable variables, skips keys it does not know, and builds the Option only after the
 * object ends. Any key missing from the input stays null. toJson writes all six keys in a fixed
 * order.
 */
package com.raldeno.appservice.order

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.geography.Country
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderReturnOption_OptionJsonAdapter(
	moshi: Moshi
) : JsonAdapter<OrderReturnOption.Option>() {
	/**
	 * The order of these keys sets the index selectName returns: allowedCountries is 0 and type is
	 * 5. Reordering them without changing the when branches would send values to the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("allowedCountries",
			"isAddressMandatory", "isMerchantLocationMandatory", "isNumberOfBoxesMandatory",
			"isSchedulePickup", "type")

	private val allowedCountriesAdapter: JsonAdapter<List<Country>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, Country::class.java),
			emptySet(), "allowedCountries")

	/**
	 * One adapter, qualified by NullableBool, is shared by all four Boolean flags.
	 */
	private val nullableBoolAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
			setOf(NullableBool()), "isAddressMandatory")

	private val typeAdapter: JsonAdapter<OrderReturnOption.Option.Type> =
			moshi.adapter(OrderReturnOption.Option.Type::class.java, emptySet(), "type")

	override fun fromJson(reader: JsonReader): OrderReturnOption.Option {
		var allowedCountries: List<Country>? = null
		var isAddressMandatory: Boolean? = null
		var isMerchantLocationMandatory: Boolean? = null
		var isNumberOfBoxesMandatory: Boolean? = null
		var isSchedulePickup: Boolean? = null
		var type: OrderReturnOption.Option.Type? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// -1 means the key is not in options. Both its name and its value are skipped so the
			// reader stays in step with the next key.
			when (reader.selectName(options)) {
				0 -> allowedCountries = allowedCountriesAdapter.fromJson(reader)
				1 -> isAddressMandatory = nullableBoolAdapter.fromJson(reader)
				2 -> isMerchantLocationMandatory = nullableBoolAdapter.fromJson(reader)
				3 -> isNumberOfBoxesMandatory = nullableBoolAdapter.fromJson(reader)
				4 -> isSchedulePickup = nullableBoolAdapter.fromJson(reader)
				5 -> type = typeAdapter.fromJson(reader)
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Nothing here is checked as required, so a missing key and an explicit null both pass
		// null to the constructor.
		return OrderReturnOption.Option(
				allowedCountries,
				isAddressMandatory,
				isMerchantLocationMandatory,
				isNumberOfBoxesMandatory,
				isSchedulePickup,
				type)
	}

	override fun toJson(writer: JsonWriter, value: OrderReturnOption.Option?) {
		// A null top-level value is rejected. Callers that may hold null need to wrap this adapter
		// with nullSafe().
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("allowedCountries")
		allowedCountriesAdapter.toJson(writer, value.allowedCountries)
		writer.name("isAddressMandatory")
		nullableBoolAdapter.toJson(writer, value.isAddressMandatory)
		writer.name("isMerchantLocationMandatory")
		nullableBoolAdapter.toJson(writer, value.isMerchantLocationMandatory)
		writer.name("isNumberOfBoxesMandatory")
		nullableBoolAdapter.toJson(writer, value.isNumberOfBoxesMandatory)
		writer.name("isSchedulePickup")
		nullableBoolAdapter.toJson(writer, value.isSchedulePickup)
		writer.name("type")
		typeAdapter.toJson(writer, value.type)
		writer.endObject()
	}

	override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("OrderReturnOption.Option").append(')')
	}
}
