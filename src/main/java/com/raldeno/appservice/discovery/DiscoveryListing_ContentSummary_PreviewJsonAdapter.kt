/*
 * Converts DiscoveryListing.ContentSummary.Preview to and from a JSON object holding two ImageSet
 * values, both read and written through one ImageSet adapter taken from Moshi. fromJson requires
 * both names to appear with non-null values and skips any other names, while toJson writes both
 * back in the same order.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DiscoveryListing_ContentSummary_PreviewJsonAdapter(moshi: Moshi) :
    JsonAdapter<DiscoveryListing.ContentSummary.Preview>() {

    /**
     * selectName returns 0 for indexCoverImage and 1 for horizontalImage, matching the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("indexCoverImage",
        "horizontalImage")

    /**
     * One adapter serves both fields because they share the ImageSet type.
     */
    private val imageSetAdapter: JsonAdapter<ImageSet> = moshi.adapter(ImageSet::class.java, emptySet<Annotation>(),
        "indexCoverImage")

    /**
     * Capacity 61 is 21 prefix characters plus 39 for the type name plus the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(61)
            .append("GeneratedJsonAdapter(")
            .append("DiscoveryListing.ContentSummary.Preview")
            .append(')')
            .toString()

    override fun fromJson(reader: JsonReader): DiscoveryListing.ContentSummary.Preview {
        var indexCoverImage: ImageSet? = null
        var horizontalImage: ImageSet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    indexCoverImage = imageSetAdapter.fromJson(reader)
                    // A JSON null fails here as unexpected, while an absent name fails only after
                    // the object ends.
                    if (indexCoverImage == null) {
                        throw Util.unexpectedNull("indexCoverImage", "indexCoverImage", reader)
                    }
                }
                1 -> {
                    horizontalImage = imageSetAdapter.fromJson(reader)
                    if (horizontalImage == null) {
                        throw Util.unexpectedNull("horizontalImage", "horizontalImage", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run left to right, so when both images are absent the error names
        // indexCoverImage.
        return DiscoveryListing.ContentSummary.Preview(
            indexCoverImage ?: throw Util.missingProperty("indexCoverImage", "indexCoverImage", reader),
            horizontalImage ?: throw Util.missingProperty("horizontalImage", "horizontalImage", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DiscoveryListing.ContentSummary.Preview?) {
        // A null value is refused outright; callers writing nullable values wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("indexCoverImage")
        imageSetAdapter.toJson(writer, value_.indexCoverImage)
        writer.name("horizontalImage")
        imageSetAdapter.toJson(writer, value_.horizontalImage)
        writer.endObject()
    }
}
