/*
 * Converts FittingFeedbackLoadedAction to and from JSON with Moshi. fromJson reads keys in any
 * order and clears a bit in mask0 for each defaulted constructor argument it sees. When all three
 * appeared it calls the plain constructor; otherwise it calls a reflectively found, cached
 * constructor that applies defaults. toJson always writes the four keys in a fixed order.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
internal class FittingFeedbackLoadedActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FittingFeedbackLoadedAction>() {
    /**
     * Positions match the case numbers in fromJson; "val" is read into the local named value and
     * mapped back to the backticked property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
            "orderCode")

    private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "tid")

    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uniqueViewId")

    /**
     * Nullable String adapter shared by val and orderCode.
     */
    private val valAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "val")

    @Volatile
    private var constructor: Constructor<FittingFeedbackLoadedAction>? = null

    override fun fromJson(reader: JsonReader): FittingFeedbackLoadedAction {
        // tid starts at 0 rather than null, so the reflective path can hand over a primitive int
        // even when the key is absent; bit 0 left set makes the default tid apply instead.
        var tid: Int? = 0
        var uniqueViewId: String? = null
        var value: String? = null
        var orderCode: String? = null
        // Bits 0, 2 and 3 track tid, val and orderCode; bit 1 belongs to uniqueViewId, which has
        // no default and is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
                        "uniqueViewId", reader)
                2 -> {
                    value = valAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    orderCode = valAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff2 is all bits minus 0xD (bits 0, 2 and 3), so every defaulted argument was read
        // and tid holds the non-null Int from the adapter.
        if (mask0 == 0xfffffff2.toInt()) {
            return FittingFeedbackLoadedAction(
                tid = tid as Int,
                uniqueViewId = uniqueViewId ?:
                        throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                `val` = value,
                orderCode = orderCode
            )
        } else {
            // For example, {"uniqueViewId":"u1"} leaves mask0 at -1, so this constructor receives
            // tid 0, nulls and the mask. It fills tid from OmniPageActions.FITTING_INFO_LOADED and
            // sets val and orderCode to null.
            val localConstructor: Constructor<FittingFeedbackLoadedAction> = this.constructor ?:
                    FittingFeedbackLoadedAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructor = it
            }
            return localConstructor.newInstance(
                tid,
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                value,
                orderCode,
                mask0,
                null
            )
        }
    }

    /**
     * Emits tid, uniqueViewId, val and orderCode in that order whether or not they are null; a
     * null value_ is rejected unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FittingFeedbackLoadedAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        tidAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("val")
        valAdapter.toJson(writer, value_.`val`)
        writer.name("orderCode")
        valAdapter.toJson(writer, value_.orderCode)
        writer.endObject()
    }

    /**
     * 49 is the exact length: 21 for "GeneratedJsonAdapter(", 27 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("FittingFeedbackLoadedAction").append(')')
    }
}
