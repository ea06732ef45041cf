/*
 * Converts BsfBrandHeader to and from a JSON object with the keys media, title, subTitle and
 * deepLink. When reading, fromJson matches each key against a prebuilt options table and hands its
 * value to either a BWMedia adapter or one shared String adapter. When writing, toJson emits all
 * four names in a fixed order and passes each field, null or not, to the same delegate adapters.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BsfBrandHeaderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BsfBrandHeader>() {

    /**
     * Index order here must match the selectName branches below: 0 media, 1 title, 2 subTitle, 3
     * deepLink.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "media", "title", "subTitle", "deepLink"
    )

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter<BWMedia?>(BWMedia::class.java, emptySet<Annotation>(), "media")

    /**
     * Shared by title, subTitle and deepLink, since all three are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "title")

    override fun fromJson(reader: JsonReader): BsfBrandHeader {
        reader.beginObject()

        // Keys absent from the input leave these null, so an empty object yields a header with
        // every field null.
        var media: BWMedia? = null
        var title: String? = null
        var subTitle: String? = null
        var deepLink: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> media = mediaAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> subTitle = stringAdapter.fromJson(reader)
                3 -> deepLink = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a key not in options; both the name and its whole
                    // value are skipped so the loop can continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return BsfBrandHeader(
            media = media,
            title = title,
            subTitle = subTitle,
            deepLink = deepLink,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BsfBrandHeader?) {
        // Null headers are rejected here; callers needing null support must wrap this adapter with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("media")
        mediaAdapter.toJson(writer, value_.media)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("subTitle")
        stringAdapter.toJson(writer, value_.subTitle)

        writer.name("deepLink")
        stringAdapter.toJson(writer, value_.deepLink)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is the exact length of "GeneratedJsonAdapter(BsfBrandHeader)": 21 + 14 + 1.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("BsfBrandHeader")
            append(')')
        }
    }
}
