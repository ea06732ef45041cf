/*
 * Converts BenefitModel to and from a JSON object with Moshi. The constructor resolves the
 * delegate adapters once, and a single string adapter serves both title and url. fromJson fills
 * one local per key and builds the model only after endObject. toJson writes title, icon and url
 * in that fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BenefitModelJsonAdapter(moshi: Moshi) : JsonAdapter<BenefitModel>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the 0, 1 and
     * 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "icon", "url")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val iconAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(BWMedia::class.java, emptySet(), "icon")

    override fun fromJson(reader: JsonReader): BenefitModel {
        var title: String? = null
        var icon: BWMedia? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            // An unknown key gives -1 and is skipped along with its value. A missing key leaves
            // its field null, and a repeated key keeps the last value read.
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            if (i == 0) {
                title = stringAdapter.fromJson(reader)
            } else if (i == 1) {
                icon = iconAdapter.fromJson(reader)
            } else if (i == 2) {
                url = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BenefitModel(title, icon, url)
    }

    override fun toJson(writer: JsonWriter, value_: BenefitModel?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("BenefitModel")
            .append(')').toString()
    }
}
