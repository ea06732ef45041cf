/*
 * Converts AuthenticationTrackingData to and from a flat JSON object with three string keys.
 * fromJson collects values into locals while scanning the keys, then builds a default instance and
 * copies over only what the JSON supplied. toJson writes the same three keys in a fixed order.
 * Nested login data and the verification page view are neither read nor written.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthenticationTrackingDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationTrackingData>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "navigateAway",
        "navigatedFrom",
        "uniqueViewId"
    )

    /**
     * This nullable String adapter is reused for both navigateAway and navigatedFrom.
     */
    private val navigateAwayAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "navigateAway"
    )

    /**
     * Non-null adapter; a JSON null for uniqueViewId is rejected in fromJson.
     */
    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uniqueViewId"
    )

    override fun fromJson(reader: JsonReader): AuthenticationTrackingData {
        // Sentinel values for fields that are optional and may be absent from the JSON document.
        var navigateAway: String? = null
        var navigatedFrom: String? = null
        // The flags separate an absent key from one present with null, so an absent key leaves the
        // instance's default untouched.
        var navigateAwaySet = false
        var navigatedFromSet = false
        var uniqueViewId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    navigateAway = navigateAwayAdapter.fromJson(reader)
                    navigateAwaySet = true
                }

                1 -> {
                    navigatedFrom = navigateAwayAdapter.fromJson(reader)
                    navigatedFromSet = true
                }

                // An explicit null throws here, but an absent key is allowed and keeps the default
                // id.
                2 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uniqueViewId",
                    "uniqueViewId",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Uses the no-argument constructor, then assigns fields, so the defaults set by
        // DataTrackable survive for any key the JSON omitted.
        return AuthenticationTrackingData().apply {
            if (navigateAwaySet) {
                this.navigateAway = navigateAway
            }
            if (navigatedFromSet) {
                this.navigatedFrom = navigatedFrom
            }
            // With no uniqueViewId in the JSON, the constructor's own value is kept.
            this.uniqueViewId = uniqueViewId ?: this.uniqueViewId
        }
    }

    /**
     * A null value is refused; callers that need nulls must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: AuthenticationTrackingData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("navigateAway")
        navigateAwayAdapter.toJson(writer, value.navigateAway)
        writer.name("navigatedFrom")
        navigateAwayAdapter.toJson(writer, value.navigatedFrom)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value.uniqueViewId)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 48 is exact: the prefix has 21 characters, the class name 26 and the closing
        // parenthesis 1.
        return StringBuilder(48)
            .append("GeneratedJsonAdapter(")
            .append("AuthenticationTrackingData")
            .append(')')
            .toString()
    }
}
