/*
 * Converts SpendLevel to and from JSON through Moshi, with separate handling for the four amounts
 * that have Kotlin defaults. The constructor resolves one adapter per field type. The string and
 * DateTime adapters are shared between fields, and all four amounts share one Double adapter
 * qualified by NotNullDouble. fromJson reads keys in any order into local variables and records in
 * a bitmask which amounts arrived. It then calls either the primary constructor or a reflective
 * constructor that applies the defaults. toJson writes all eleven keys in declaration order.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

/**
 * A [JsonAdapter] for [SpendLevel].
 */
class SpendLevelJsonAdapter(moshi: Moshi) : JsonAdapter<SpendLevel>() {
    /**
     * Index order must match the when branches in fromJson, and the four amounts at indexes 7 to
     * 10 use mask bits 7 to 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tier",
        "nextTier",
        "currencyCode",
        "startDate",
        "endDate",
        "status",
        "lifecycleStatuses",
        "maximumValue",
        "minimumValue",
        "currentValue",
        "potentialValue"
    )

    private val tierAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tier"
    )

    /**
     * This adapter is shared by nextTier, currencyCode and status; the name argument only labels
     * the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nextTier"
    )

    /**
     * This adapter is shared by startDate and endDate.
     */
    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(
        DateTime::class.java,
        emptySet(),
        "startDate"
    )

    private val lifecycleStatusesAdapter: JsonAdapter<List<LifecycleStatus>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, LifecycleStatus::class.java),
            emptySet(),
            "lifecycleStatuses"
        )

    /**
     * This adapter is looked up for the primitive double type with the NotNullDouble qualifier and
     * is shared by all four amounts.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.javaPrimitiveType,
        setOf(NotNullDouble()),
        "maximumValue"
    )

    /**
     * Caches the reflective constructor that fills in defaults. Volatile makes a lookup done by
     * one thread visible to others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SpendLevel>? = null

    public override fun fromJson(reader: JsonReader): SpendLevel {
        var maximumValue: Double = 0.0
        reader.beginObject()
        // All four amounts start at 0.0 through this chain from maximumValue. These are
        // placeholders, which the defaults constructor replaces wherever a mask bit stays set.
        var currentValue: Double = maximumValue
        var potentialValue: Double = currentValue
        // Each amount that is read clears its bit; set bits mark defaults to apply.
        var mask0 = -1
        var tier: String? = null
        var nextTier: String? = null
        var currencyCode: String? = null
        var startDate: DateTime? = null
        var endDate: DateTime? = null
        var status: String? = null
        var lifecycleStatuses: List<LifecycleStatus>? = null
        var minimumValue: Double = potentialValue
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for tier fails at once, while an absent tier fails only after the
                // whole object has been read.
                0 -> tier = tierAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tier", "tier", reader)
                // Optional fields accept null, and if a key repeats, the last value is kept.
                1 -> nextTier = nullableStringAdapter.fromJson(reader)
                2 -> currencyCode = nullableStringAdapter.fromJson(reader)
                3 -> startDate = dateTimeAdapter.fromJson(reader)
                4 -> endDate = dateTimeAdapter.fromJson(reader)
                5 -> status = nullableStringAdapter.fromJson(reader)
                6 -> lifecycleStatuses = lifecycleStatusesAdapter.fromJson(reader)
                7 -> {
                    maximumValue = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maximumValue", "maximumValue", reader)
                    // This clears bit 7. Starting from -1 (all ones), mask0 becomes 0xFFFFFF7F,
                    // which is -129, and that marks maximumValue as supplied.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    minimumValue = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("minimumValue", "minimumValue", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    currentValue = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentValue", "currentValue", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    potentialValue = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("potentialValue", "potentialValue", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four amounts were present, so the primary constructor can be used directly.
        if (mask0 == 0x780.inv()) {
            return SpendLevel(
                tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
                nextTier = nextTier,
                currencyCode = currencyCode,
                startDate = startDate,
                endDate = endDate,
                status = status,
                lifecycleStatuses = lifecycleStatuses,
                maximumValue = maximumValue,
                minimumValue = minimumValue,
                currentValue = currentValue,
                potentialValue = potentialValue
            )
        }
        // Otherwise the synthetic constructor fills in the defaults for the missing amounts.
        val localConstructor: Constructor<SpendLevel> = this.constructorRef
            ?: SpendLevel::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                DateTime::class.java,
                DateTime::class.java,
                String::class.java,
                List::class.java,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The synthetic constructor takes the eleven fields, then mask0 and a null marker. For
        // each set bit of a defaulted parameter, it ignores the passed placeholder and uses the
        // declared 0.0. For example, with only maximumValue present, mask0 is -129, so
        // minimumValue, currentValue and potentialValue take their defaults. Bits for parameters
        // without defaults have no effect.
        return localConstructor.newInstance(
            tier ?: throw Util.missingProperty("tier", "tier", reader),
            nextTier,
            currencyCode,
            startDate,
            endDate,
            status,
            lifecycleStatuses,
            maximumValue,
            minimumValue,
            currentValue,
            potentialValue,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SpendLevel?) {
        if (value_ == null) {
            // A null SpendLevel is rejected, so callers that need nulls must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tier")
        tierAdapter.toJson(writer, value_.tier)
        writer.name("nextTier")
        nullableStringAdapter.toJson(writer, value_.nextTier)
        writer.name("currencyCode")
        nullableStringAdapter.toJson(writer, value_.currencyCode)
        writer.name("startDate")
        dateTimeAdapter.toJson(writer, value_.startDate)
        writer.name("endDate")
        dateTimeAdapter.toJson(writer, value_.endDate)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("lifecycleStatuses")
        lifecycleStatusesAdapter.toJson(writer, value_.lifecycleStatuses)
        writer.name("maximumValue")
        // Amounts are written even when they hold the default 0.0.
        doubleAdapter.toJson(writer, value_.maximumValue)
        writer.name("minimumValue")
        doubleAdapter.toJson(writer, value_.minimumValue)
        writer.name("currentValue")
        doubleAdapter.toJson(writer, value_.currentValue)
        writer.name("potentialValue")
        doubleAdapter.toJson(writer, value_.potentialValue)
        writer.endObject()
    }

    /**
     * The capacity of 32 equals the length of the built string: 21 + 10 + 1 characters.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SpendLevel").append(')')
    }
}
