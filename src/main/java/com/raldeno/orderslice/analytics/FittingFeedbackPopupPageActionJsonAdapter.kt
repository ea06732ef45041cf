/*
 * Converts FittingFeedbackPopupPageAction to and from a JSON object with six fixed keys, using
 * Moshi adapters built once per instance. fromJson accepts keys in any order and clears one mask
 * bit per key it sees. If all six keys were present it calls the plain constructor; otherwise it
 * calls Kotlin's default-argument constructor, so absent keys get their declared defaults. That
 * constructor is looked up by reflection once and kept in constructorRef for later reads.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FittingFeedbackPopupPageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FittingFeedbackPopupPageAction>() {
    /**
     * selectName returns indexes in this order, and the when branches in fromJson depend on it, so
     * reordering names means renumbering branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tid", "uniqueViewId",
        "val", "productId", "sourceId", "orderCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "tid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uniqueViewId")

    /**
     * Shared by val, sourceId and orderCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "val")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "productId")

    @Volatile
    private var constructorRef:
        Constructor<FittingFeedbackPopupPageAction>? = null


    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("FittingFeedbackPopupPageAction").append(')')
    }

    override fun fromJson(reader: JsonReader): FittingFeedbackPopupPageAction {
        // Starts at 0 so the primitive slot has a value when tid is absent; the set mask bit makes
        // the constructor ignore it.
        var tidValue: Int? = 0
        var uniqueViewIdValue: String? = null
        var valValue: String? = null
        var productIdValue: Int? = null
        var sourceIdValue: String? = null
        var orderCodeValue: String? = null

        // Bit 0 is tid through bit 5 orderCode; a set bit means that key was not seen.
        var mask = 0b111111

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for tid or uniqueViewId throws a JsonDataException
                    // instead of falling back to the default.
                    val aux = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tid",
                        "tid",
                        reader
                    )
                    tidValue = aux
                    mask = mask and 0b001.inv()
                }
                1 -> {
                    val aux = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uniqueViewId",
                        "uniqueViewId",
                        reader
                    )
                    uniqueViewIdValue = aux
                    mask = mask and 0b010.inv()
                }
                2 -> {
                    // An explicit null counts as present and clears the bit.
                    val aux = nullableStringAdapter.fromJson(reader)
                    valValue = aux
                    mask = mask and 0b100.inv()
                }
                3 -> {
                    val aux = nullableIntAdapter.fromJson(reader)
                    productIdValue = aux
                    mask = mask and 0b1000.inv()
                }
                4 -> {
                    val aux = nullableStringAdapter.fromJson(reader)
                    sourceIdValue = aux
                    mask = mask and 0b10000.inv()
                }
                5 -> {
                    val aux = nullableStringAdapter.fromJson(reader)
                    orderCodeValue = aux
                    mask = mask and 0b100000.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values; a repeated known key overwrites
                    // the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: input with only tid and val leaves mask 0b111010, so uniqueViewId gets a new
        // random UUID and productId, sourceId and orderCode stay null.
        return if (mask == 0b000000) {
            FittingFeedbackPopupPageAction(
                tid = tidValue!!,
                uniqueViewId = uniqueViewIdValue!!,
                `val` = valValue,
                productId = productIdValue,
                sourceId = sourceIdValue,
                orderCode = orderCodeValue
            )
        } else {
            // Parameters are the six properties, then the int mask and the marker type Kotlin's
            // default-argument constructors take.
            constructorRef =
                constructorRef
                    ?: FittingFeedbackPopupPageAction::class.java.getDeclaredConstructor(
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            Int::class.javaObjectType,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { constructorRef = it }

            // The trailing null fills the marker slot.
            constructorRef!!.newInstance(
                tidValue,
                uniqueViewIdValue,
                valValue,
                productIdValue,
                sourceIdValue,
                orderCodeValue,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FittingFeedbackPopupPageAction?) {
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        // Every key is named even when its value is null; the writer's null setting decides
        // whether such entries appear.
        writer.name("tid")
        intAdapter.toJson(writer, value.tid)

        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value.uniqueViewId)

        writer.name("val")
        nullableStringAdapter.toJson(writer, value.`val`)

        writer.name("productId")
        nullableIntAdapter.toJson(writer, value.productId)

        writer.name("sourceId")
        nullableStringAdapter.toJson(writer, value.sourceId)

        writer.name("orderCode")
        nullableStringAdapter.toJson(writer, value.orderCode)

        writer.endObject()
    }
}
