/*
 * Converts CreditMovement to and from a JSON object with eight keys. fromJson reads the keys in
 * any order, skips unknown ones, and clears bit i of mask when key i of options is read. When all
 * eight keys appeared it calls the normal constructor. Otherwise it calls Kotlin's
 * default-argument constructor, looked up reflectively once and cached, so missing fields take
 * their declared defaults. toJson writes every key in declaration order.
 */
package com.raldeno.appservice.credit

import com.raldeno.appkit.moshi.NotNullDouble
import com.raldeno.appservice.credit.CreditMovement.Scope
import com.raldeno.appservice.credit.CreditMovement.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime
import java.lang.reflect.Constructor

/**
 * ```
 * data class CreditMovement (
 *   val type: Type? = null,
 *   @NotNullDouble val value: Double = 0.0,
 *   val currency: String? = null,
 *   val description: String? = null,
 *   val scope: Scope? = null,
 *   val groupId: String? = null,
 *   val createdOn: DateTime? = null,
 *   val expirationDate: DateTime? = null
 * )
 * ```
 */
@Suppress("DEPRECATION", "unused", "UNCHECKED_CAST")
class CreditMovementJsonAdapter(
	moshi: Moshi
) : JsonAdapter<CreditMovement>() {
	/**
	 * Position in this list is the index selectName returns and the mask bit each when branch
	 * clears, so reordering it needs both of those changed too.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "currency", "description", "scope", "groupId", "createdOn", "expirationDate")

	private val nullableTypeAdapter: JsonAdapter<Type?> = moshi.adapter<Type?>(Type::class.java, emptySet(), "type")

	private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, setOf(NotNullDouble()), "value")

	/**
	 * This one String adapter serves currency, description and groupId alike.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "currency")

	private val nullableScopeAdapter: JsonAdapter<Scope?> = moshi.adapter<Scope?>(Scope::class.java, emptySet(), "scope")

	/**
	 * Shared by both createdOn and expirationDate.
	 */
	private val nullableDateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter<DateTime?>(DateTime::class.java, emptySet(), "createdOn")

	/**
	 * Volatile so a constructor cached by one thread is seen by the others. Concurrent first calls
	 * may each look it up, which only repeats the work.
	 */
	@Volatile private var constructorRef: Constructor<CreditMovement>? = null

	override fun fromJson(reader: JsonReader): CreditMovement {
		var ctor = constructorRef
		var type: Type? = null
		var value: Double? = 0.0
		var currency: String? = null
		var description: String? = null
		var scope: Scope? = null
		var groupId: String? = null
		var createdOn: DateTime? = null
		var expirationDate: DateTime? = null
		// Starts with every bit set. Bits 0 to 7 stand for the eight fields in options order, and
		// a bit stays set for any key the JSON lacks.
		var mask = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					type = nullableTypeAdapter.fromJson(reader)
					mask = mask and 0xfffffffe.toInt()
				}
				1 -> {
					// value is the only field rejected on null, since it is a non-null Double. An
					// omitted key leaves 0.0 here and its bit still set.
					value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
					mask = mask and 0xfffffffd.toInt()
				}
				2 -> {
					currency = stringAdapter.fromJson(reader)
					mask = mask and 0xfffffffb.toInt()
				}
				3 -> {
					description = stringAdapter.fromJson(reader)
					mask = mask and 0xfffffff7.toInt()
				}
				4 -> {
					scope = nullableScopeAdapter.fromJson(reader)
					mask = mask and 0xffffffef.toInt()
				}
				5 -> {
					groupId = stringAdapter.fromJson(reader)
					mask = mask and 0xffffffdf.toInt()
				}
				6 -> {
					createdOn = nullableDateTimeAdapter.fromJson(reader)
					mask = mask and 0xffffffbf.toInt()
				}
				7 -> {
					expirationDate = nullableDateTimeAdapter.fromJson(reader)
					mask = mask and 0xffffff7f.toInt()
				}
			}
		}

		reader.endObject()

		// -256 is -1 with the low eight bits cleared, which happens only when every key was read.
		// For example, JSON with only type and value gives -4, so the reflective constructor fills
		// the other six fields with their null defaults.
		if (mask == -256) {
			return CreditMovement(
				type,
				value!!,
				currency,
				description,
				scope,
				groupId,
				createdOn,
				expirationDate
			)
		} else {
			// The signature is the eight field types followed by the Int mask and the marker type
			// that Kotlin's default-argument constructor takes.
			if (ctor == null) {
				@Suppress("DEPRECATION")
				ctor = CreditMovement::class.java.getDeclaredConstructor(Type::class.java, Double::class.javaPrimitiveType, String::class.java, String::class.java,
						Scope::class.java, String::class.java, DateTime::class.java, DateTime::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
				constructorRef = ctor
			}

			return ctor.newInstance(type, value, currency, description, scope,
					groupId, createdOn, expirationDate, mask, null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: CreditMovement?) {
		if (value_ == null) {
			// Null input is refused here. Callers that need to write null wrap this adapter with
			// nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}

		writer.beginObject()
		writer.name("type")
		nullableTypeAdapter.toJson(writer, value_.type)
		writer.name("value")
		doubleAdapter.toJson(writer, value_.value)
		writer.name("currency")
		stringAdapter.toJson(writer, value_.currency)
		writer.name("description")
		stringAdapter.toJson(writer, value_.description)
		writer.name("scope")
		nullableScopeAdapter.toJson(writer, value_.scope)
		writer.name("groupId")
		stringAdapter.toJson(writer, value_.groupId)
		writer.name("createdOn")
		nullableDateTimeAdapter.toJson(writer, value_.createdOn)
		writer.name("expirationDate")
		nullableDateTimeAdapter.toJson(writer, value_.expirationDate)
		writer.endObject()
	}

	override fun toString(): String {
		return StringBuilder(36).append("GeneratedJsonAdapter(").append("CreditMovement").append(')').toString()
	}
}
