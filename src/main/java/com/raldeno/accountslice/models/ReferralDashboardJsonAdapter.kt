/*
 * Turns a JSON object with "code" and "components" into a ReferralDashboard, and writes one back
 * out, using Moshi. The String and List<BWCustomizable> adapters come from the Moshi instance
 * given to the constructor. Reading gathers each field into a local variable and builds the object
 * only when both are present, so field order in the JSON does not matter.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReferralDashboardJsonAdapter(
    moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<ReferralDashboard>() {
    /**
     * selectName returns the index in this list: 0 for "code", 1 for "components" and -1 for any
     * other name. The when branches in fromJson depend on this order.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("code", "components")
    private val codeAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")
    /**
     * The element type is built with Types.newParameterizedType. A plain List class would lose the
     * BWCustomizable type argument, and Moshi could not pick an adapter for the elements.
     */
    private val componentsAdapter:
            com.squareup.moshi.JsonAdapter<kotlin.collections.List<BWCustomizable>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, BWCustomizable::class.java), emptySet(), "components")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ReferralDashboard").append(')')
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ReferralDashboard {
        var code: String? = null
        var components: kotlin.collections.List<BWCustomizable>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws at once rather than leaving code unset. A repeated key
                // simply overwrites the value read earlier.
                0 -> {
                    code = codeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    components = componentsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("components", "components", reader)
                }
            }
        }
        reader.endObject()
        // Reaching here with either local still null means the key never appeared, which gets a
        // missing-property error instead of an unexpected-null one.
        var result0 = code
        if (result0 == null) throw Util.missingProperty("code", "code", reader)
        var result1 = components
        if (result1 == null) throw Util.missingProperty("components", "components", reader)
        return ReferralDashboard(result0,result1)
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: ReferralDashboard?) {
        // The adapter itself rejects null. Callers that need to write null must wrap it with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("components")
        componentsAdapter.toJson(writer, value_.components)
        writer.endObject()
    }
}
