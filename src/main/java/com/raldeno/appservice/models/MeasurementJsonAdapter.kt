/*
 * Converts Measurement to and from a JSON object with keys description, value, unit, measureTypeId
 * and unitClass. Reading fills locals key by key and uses a bit mask to record whether
 * description, the one parameter with a default, was present. That mask picks between calling the
 * constructor directly and calling Kotlin's synthetic defaults constructor, which is looked up by
 * reflection once and cached. Writing emits all five keys in fixed order.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class `MeasurementJsonAdapter`(moshi: Moshi) : JsonAdapter<Measurement>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "value", "unit", "measureTypeId", "unitClass")

    private val descriptionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val valueAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, setOf(NullableDouble()), "value")

    private val unitAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "unit")

    private val unitClassAdapter: JsonAdapter<Measurement.UnitClass?> =
        moshi.adapter(Measurement.UnitClass::class.java, emptySet(), "unitClass")

    /**
     * Cache for the synthetic constructor. It is Volatile so a lookup done on one thread is seen
     * by others, and two threads racing only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Measurement>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("Measurement")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Measurement {
        var description: String? = null
        var value: Double? = null
        var unit: String? = null
        var measureTypeId: String? = null
        var unitClass: Measurement.UnitClass? = null

        // Each set bit marks a defaulted constructor parameter that is still unread. Bit 0 is
        // description, and reading it clears that bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = descriptionAdapter.fromJson(reader)
                    // description may be absent but not JSON null: a null here throws rather than
                    // falling back to the empty-string default.
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> value = valueAdapter.fromJson(reader)
                2 -> unit = unitAdapter.fromJson(reader)
                // measureTypeId reuses the nullable String adapter built for unit.
                3 -> measureTypeId = unitAdapter.fromJson(reader)
                4 -> unitClass = unitClassAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        if (mask == 0xfffffffe.toInt()) {
            return Measurement(
                description = description as String,
                value = value,
                unit = unit,
                measureTypeId = measureTypeId,
                unitClass = unitClass
            )
        } else {
            // Otherwise description was missing, so the mask stays -1 with bit 0 set. The
            // synthetic constructor takes the five fields plus the Int mask and a
            // DefaultConstructorMarker, and it substitutes the empty-string default for the null
            // description passed in.
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val localConstructor = constructorRef ?: Measurement::class.java.getDeclaredConstructor(
                String::class.java,
                Double::class.javaObjectType,
                String::class.java,
                String::class.java,
                Measurement.UnitClass::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                description,
                value,
                unit,
                measureTypeId,
                unitClass,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Measurement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("unit")
        unitAdapter.toJson(writer, value_.unit)
        writer.name("measureTypeId")
        unitAdapter.toJson(writer, value_.measureTypeId)
        writer.name("unitClass")
        unitClassAdapter.toJson(writer, value_.unitClass)
        writer.endObject()
    }
}
