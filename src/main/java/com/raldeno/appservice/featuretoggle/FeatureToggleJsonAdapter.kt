/*
 * Converts FeatureToggle to and from a JSON object with Moshi, using one adapter each for strings,
 * booleans and option lists. fromJson fills nullable locals while scanning keys and throws at once
 * on an explicit null for featureKey or isActive. After the object closes it throws if either key
 * never appeared. options may be absent or null and both give null. toJson names all three keys.
 */
package com.raldeno.appservice.featuretoggle

import com.raldeno.appkit.moshi.NotNullBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeatureToggleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeatureToggle>() {
    private val options: JsonReader.Options = JsonReader.Options.of("featureKey", "isActive", "options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
                emptySet(), "featureKey")

    /**
     * The lookup includes the NotNullBool annotation, so which adapter is returned depends on what
     * this Moshi instance has registered for that annotation.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
                setOf(NotNullBool()), "isActive")

    /**
     * Building the parameterized List type lets Moshi find the element adapter for
     * FeatureToggle.Option rather than treating entries as untyped values.
     */
    private val optionListAdapter: JsonAdapter<List<FeatureToggle.Option>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FeatureToggle.Option::class.java),
            emptySet(), "options")

    @Suppress("UNCHECKED_CAST",
            "DEPRECATION")
    override fun fromJson(reader: JsonReader): FeatureToggle {
        var featureKey: String? = null
        var isActive: Boolean? = null
        var options: List<FeatureToggle.Option>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // this.options is the key table; the bare name options refers to the local list being
            // built.
            when (reader.selectName(this.options)) {
                0 -> {
                    featureKey = stringAdapter.fromJson(reader)
                    // A key present with JSON null fails here with the reader's path, instead of
                    // reaching the missing-key checks after the loop.
                    if (featureKey == null) {
                        throw Util.unexpectedNull("featureKey", "featureKey", reader)
                    }
                }
                1 -> {
                    isActive = booleanAdapter.fromJson(reader)
                    if (isActive == null) {
                        throw Util.unexpectedNull("isActive", "isActive", reader)
                    }
                }
                2 -> options = optionListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These run after endObject so that a key that never appeared is reported; for example,
        // {"isActive":true} passes the loop and fails here on featureKey.
        if (featureKey == null) throw Util.missingProperty("featureKey", "featureKey", reader)
        if (isActive == null) throw Util.missingProperty("isActive", "isActive", reader)
        return FeatureToggle(featureKey, isActive, options)
    }

    override fun toJson(writer: JsonWriter, value_: FeatureToggle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featureKey")
        stringAdapter.toJson(writer, value_.featureKey)
        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("options")
        // options is named even when the list is null; whether the null value keeps its key is up
        // to the writer's null setting.
        optionListAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FeatureToggle").append(')')
    }
}
