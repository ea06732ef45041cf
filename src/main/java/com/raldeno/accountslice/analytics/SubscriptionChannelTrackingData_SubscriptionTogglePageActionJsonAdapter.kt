/*
 * Reads and writes the JSON form of a subscription toggle page action with Moshi. fromJson
 * requires tid and uniqueViewId, and records in a bitmask which of val, hasError and errorMessage
 * appeared. If all three appeared it calls the plain constructor; otherwise it calls a reflected,
 * cached constructor that takes the mask, so absent fields get their defaults. toJson writes all
 * five names in a fixed order.
 */
package com.raldeno.accountslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubscriptionChannelTrackingData_SubscriptionTogglePageActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionChannelTrackingData.SubscriptionTogglePageAction>() {
    /**
     * selectName returns the index into this list, 0 to 4, or -1 for any other name, and the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
            "hasError", "errorMessage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "tid")

    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "uniqueViewId")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "val")

    @Volatile
    private var constructorRef: Constructor<SubscriptionChannelTrackingData.SubscriptionTogglePageAction>? =
            null

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasError")

    override fun fromJson(reader: JsonReader): SubscriptionChannelTrackingData.SubscriptionTogglePageAction {
        var result: SubscriptionChannelTrackingData.SubscriptionTogglePageAction?
        var mask = -1
        var tid: Int? = null
        var uniqueViewId: String? = null
        var `val`: String? = null
        // When hasError is absent this false is still passed, but its mask bit stays set, so the
        // constructor uses the declared default instead.
        var hasError = false
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here; a tid that never appears is reported
                    // later by missingProperty.
                    tid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
                            reader)
                }
                1 -> {
                    uniqueViewId =
                            uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                }
                2 -> {
                    // A null is stored as is and the bit is still cleared, so an explicit null
                    // replaces any default.
                    `val` = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    hasError = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("hasError", "hasError", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    errorMessage = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property with a default value was read, so the primary constructor can be used.
        if (mask == 0xffffffe3.toInt()) {
            @Suppress("UNCHECKED_CAST")
            result = SubscriptionChannelTrackingData.SubscriptionTogglePageAction(
                    tid ?: throw Util.missingProperty("tid", "tid", reader),
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    `val`, hasError, errorMessage)
        } else {
            // At least one of val, hasError or errorMessage was absent. The constructor that also
            // takes the mask and a marker argument applies the default for each parameter whose
            // bit is still set.
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                constructor =
                        SubscriptionChannelTrackingData.SubscriptionTogglePageAction::class.java.getDeclaredConstructor(
                                java.lang.Integer.TYPE, String::class.java, String::class.java, java.lang.Boolean.TYPE,
                                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            result = constructor.newInstance(tid ?: throw Util.missingProperty("tid", "tid", reader),
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    `val`, hasError, errorMessage, mask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionChannelTrackingData.SubscriptionTogglePageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        intAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        // The Kotlin property is named value, but its JSON key is val, the same name read as index
        // 2 in fromJson.
        writer.name("val")
        stringAdapter.toJson(writer, value_.value)
        writer.name("hasError")
        booleanAdapter.toJson(writer, value_.hasError)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }

    override fun toString(): String =
             buildString(82) {
                append("GeneratedJsonAdapter(").append("SubscriptionChannelTrackingData.SubscriptionTogglePageAction").
                append(')')
            }

}
