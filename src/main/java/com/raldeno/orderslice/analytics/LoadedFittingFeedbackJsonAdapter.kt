/*
 * Converts LoadedFittingFeedback to and from a JSON object with three nullable integer fields.
 * fromJson reads each known name through the options table and clears one bit of a mask for every
 * field it finds. If all three fields were present it calls the constructor directly; otherwise it
 * calls the defaults constructor by reflection with that mask. toJson always writes all three
 * names, including null values. The reflective constructor is looked up once and cached in
 * constructorRef.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LoadedFittingFeedbackJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoadedFittingFeedback>() {
    /**
     * The order of these names fixes the indexes that selectName returns: 0, 1 and 2 in the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalItemsEligible",
            "pendingFeedback", "feedbackGiven")

    /**
     * One adapter serves all three fields, and because it is nullable a JSON null reads as null
     * rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
            emptySet(), "totalItemsEligible")

    /**
     * Volatile lets the cached constructor be seen by other threads; if two threads look it up at
     * the same moment, both store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LoadedFittingFeedback>? = null

    override fun fromJson(reader: JsonReader): LoadedFittingFeedback {
        var mask0 = -1
        var totalItemsEligible: Int? = null
        var pendingFeedback: Int? = null
        var feedbackGiven: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    totalItemsEligible = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 marks the field as present even when its JSON value was null,
                    // so an explicit null replaces the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pendingFeedback = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    feedbackGiven = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, with only pendingFeedback in the JSON the mask is -1 with bit 1 cleared,
        // 0xfffffffd, which does not match, so the reflective path runs. The constructor then
        // fills fields whose bits are still set with their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LoadedFittingFeedback(
                totalItemsEligible = totalItemsEligible,
                pendingFeedback = pendingFeedback,
                feedbackGiven = feedbackGiven
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LoadedFittingFeedback> = this.constructorRef ?:
            LoadedFittingFeedback::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the defaults constructor which arguments to ignore, and the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                totalItemsEligible,
                pendingFeedback,
                feedbackGiven,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoadedFittingFeedback?) {
        // A null value is rejected here; callers that need to write null must wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("totalItemsEligible")
        nullableIntAdapter.toJson(writer, value_.totalItemsEligible)

        writer.name("pendingFeedback")
        nullableIntAdapter.toJson(writer, value_.pendingFeedback)

        writer.name("feedbackGiven")
        nullableIntAdapter.toJson(writer, value_.feedbackGiven)

        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("LoadedFittingFeedback").append(')') }
}
