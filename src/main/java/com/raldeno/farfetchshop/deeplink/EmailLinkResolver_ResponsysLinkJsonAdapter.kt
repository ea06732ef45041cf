/*
 * Converts the email-link payload type to and from JSON with Moshi. Keys are matched by position
 * through a prebuilt Options table, and one nullable String adapter serves both values. fromJson
 * tolerates missing and unknown keys, leaving absent fields null, while toJson always writes both
 * keys in a fixed order.
 */
package com.raldeno.farfetchshop.deeplink

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmailLinkResolver_ResponsysLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EmailLinkResolver.ResponsysLink>() {
    /**
     * The positions here, 0 for webLinkUrl and 1 for mobileDeepLinkUrl, must match the branches of
     * the when in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("webLinkUrl",
            "mobileDeepLinkUrl")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "webLinkUrl")

    public override fun toJson(writer: JsonWriter, value_: EmailLinkResolver.ResponsysLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("webLinkUrl")
        stringAdapter.toJson(writer, value_.webLinkUrl)
        writer.name("mobileDeepLinkUrl")
        stringAdapter.toJson(writer, value_.mobileDeepLinkUrl)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): EmailLinkResolver.ResponsysLink {
        var webLinkUrl: String? = null
        var mobileDeepLinkUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> webLinkUrl = stringAdapter.fromJson(reader)
                1 -> mobileDeepLinkUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When a key appears twice, its last value wins, because each occurrence overwrites the
        // local variable.
        return EmailLinkResolver.ResponsysLink(webLinkUrl = webLinkUrl,
                mobileDeepLinkUrl = mobileDeepLinkUrl)
    }

    public override fun toString(): String {
        val result = StringBuilder(53)
        result.append("GeneratedJsonAdapter(").append("EmailLinkResolver.ResponsysLink").append(')')
        return result.toString()
    }
}
