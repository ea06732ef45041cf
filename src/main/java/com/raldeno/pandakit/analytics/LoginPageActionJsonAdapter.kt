/*
 * Reads and writes LoginPageAction as a JSON object keyed by the OmniPageActionKey strings for
 * tid, uniqueViewId, val and hasError. The options table and the four per-field adapters are built
 * once per Moshi instance. fromJson matches each incoming name to an index in options, and toJson
 * writes the same four names in the same order. The defaults in fromJson mirror the data class: a
 * missing tid becomes the LOGIN code and a missing hasError becomes false, while a missing
 * uniqueViewId throws.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER for login page action
 */
internal class LoginPageActionJsonAdapter(moshi: Moshi) : JsonAdapter<LoginPageAction>() {

    /**
     * The order here fixes the indices that selectName returns in fromJson (0 tid, 1 uniqueViewId,
     * 2 val, 3 hasError), so reordering the keys means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        OmniPageActionKey.TID.key,
        OmniPageActionKey.UNIQUE_VIEW_ID.key,
        OmniPageActionKey.VAL.key,
        OmniPageActionKey.HAS_ERROR.key,
    )

    private val tidAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), OmniPageActionKey.TID.key)
    private val uniqueViewIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), OmniPageActionKey.UNIQUE_VIEW_ID.key)
    private val valAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        OmniPageActionKey.VAL.key,
    )
    private val hasErrorAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        OmniPageActionKey.HAS_ERROR.key,
    )

    override fun fromJson(reader: JsonReader): LoginPageAction {
        var tid: Int? = null
        var uniqueViewId: String? = null
        var value: String? = null
        var hasError: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for tid throws, unlike an absent key, which falls back to
                // the LOGIN tid below.
                0 -> tid = tidAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("tid", "tid", reader)
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                // Only val accepts a JSON null, which leaves value null.
                2 -> value = valAdapter.fromJson(reader)
                3 -> hasError = hasErrorAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasError", "hasError", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"uniqueViewId":"v1"} yields tid 3117, val null and hasError false.
        return LoginPageAction(
            tid = tid ?: OmniPageActions.LOGIN.tid,
            uniqueViewId = uniqueViewId
                ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
            `val` = value,
            hasError = hasError ?: false,
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginPageAction?) = writer.run {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name(OmniPageActionKey.TID.key)
        tidAdapter.toJson(this, value.tid)
        name(OmniPageActionKey.UNIQUE_VIEW_ID.key)
        uniqueViewIdAdapter.toJson(this, value.uniqueViewId)
        name(OmniPageActionKey.VAL.key)
        valAdapter.toJson(this, value.`val`)
        name(OmniPageActionKey.HAS_ERROR.key)
        hasErrorAdapter.toJson(this, value.hasError)
        endObject()
        Unit
    }

    /**
     * This is only a debug label and plays no part in reading or writing.
     */
    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("LoginPageAction").append(')')
        }
    }
}
