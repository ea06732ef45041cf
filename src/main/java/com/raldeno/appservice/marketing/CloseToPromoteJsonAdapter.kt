/*
 * Converts CloseToPromote to and from a JSON object keyed valueToTierPromotion and
 * deadlineToAccrued. The Double uses the Moshi adapter for the NotNullDouble qualifier and the
 * deadline uses a plain DateTime adapter. A single mask bit tracks whether the Double appeared; if
 * it did not, a cached defaults constructor fills in 0.0.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class CloseToPromoteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CloseToPromote>() {
    private val options: JsonReader.Options = JsonReader.Options.of("valueToTierPromotion",
        "deadlineToAccrued")

    /**
     * The NotNullDouble qualifier makes Moshi pick whatever adapter is registered for that
     * annotation on Double.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        setOf(NotNullDouble()), "valueToTierPromotion")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
        emptySet(), "deadlineToAccrued")

    @Volatile
    private var constructorRef: Constructor<CloseToPromote>? = null

    override fun fromJson(reader: JsonReader): CloseToPromote {
        // Initial 0.0 only gives the defaults constructor a primitive argument, which it ignores
        // while bit 0 is set.
        var valueToTierPromotion: Double? = 0.0
        var deadlineToAccrued: DateTime? = null
        // A bit still set marks a parameter left to its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result is turned into a JsonDataException naming the key and the
                    // current reader path.
                    valueToTierPromotion = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("valueToTierPromotion",
                                "valueToTierPromotion", reader)
                    mask = mask and 0b1.inv()
                }
                1 -> {
                    // The deadline has no default and no mask bit; if it is missing, it stays
                    // null.
                    deadlineToAccrued = dateTimeAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Reading valueToTierPromotion clears bit 0, giving -2; if it is absent the mask stays -1
        // and the defaults constructor is used.
        return if (mask == 0b1.inv()) {
            CloseToPromote(valueToTierPromotion!!, deadlineToAccrued)
        } else {
            val localConstructorRef = constructorRef
            val constructor: Constructor<CloseToPromote> =
                localConstructorRef ?: CloseToPromote::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType, DateTime::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }
            constructor.newInstance(valueToTierPromotion, deadlineToAccrued, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CloseToPromote?) {
        // Null input is rejected; nullable values must go through a nullSafe wrapper of this
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("valueToTierPromotion")
        doubleAdapter.toJson(writer, value.valueToTierPromotion)
        writer.name("deadlineToAccrued")
        dateTimeAdapter.toJson(writer, value.deadlineToAccrued)
        writer.endObject()
    }

    /**
     * Capacity 36 is the length of GeneratedJsonAdapter(CloseToPromote).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CloseToPromote").append(')')
    }
}
