/*
 * Converts NonAccessVideoModel to and from a JSON object with the keys video, videoCardImage and
 * benefits. One BWMedia delegate serves both media keys, and a list delegate serves benefits.
 * Reading fails if either media key is absent or holds null, while benefits may be missing or
 * null.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NonAccessVideoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NonAccessVideoModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "video", "videoCardImage", "benefits",
    )

    private val videoAdapter: JsonAdapter<BWMedia> = moshi.adapter(BWMedia::class.java, emptySet(), "video")

    private val benefitsAdapter: JsonAdapter<List<BenefitModel>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BenefitModel::class.java),
            emptySet(), "benefits"
        )

    override fun fromJson(reader: JsonReader): NonAccessVideoModel {
        var video: BWMedia? = null
        var videoCardImage: BWMedia? = null
        var benefits: List<BenefitModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A video key that is present but null fails right away with an unexpected-null
                // error that names the field and the reader's path.
                0 -> video =
                    videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "video",
                        "video",
                        reader
                    )

                1 -> videoCardImage =
                    videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "videoCardImage",
                        "videoCardImage",
                        reader
                    )

                2 -> benefits = benefitsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its variable null, and that is reported here as a
        // missing property rather than passing null into the non-null constructor parameters; for
        // example, an object with only video fails on videoCardImage.
        return NonAccessVideoModel(
            video = video ?: throw Util.missingProperty("video", "video", reader),
            videoCardImage = videoCardImage
                ?: throw Util.missingProperty("videoCardImage", "videoCardImage", reader),
            benefits = benefits
        )
    }

    override fun toJson(writer: JsonWriter, value_: NonAccessVideoModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // benefits is written even when it is null; whether it appears in the output follows the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("video")
        videoAdapter.toJson(writer, value_.video)
        writer.name("videoCardImage")
        videoAdapter.toJson(writer, value_.videoCardImage)
        writer.name("benefits")
        benefitsAdapter.toJson(writer, value_.benefits)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of GeneratedJsonAdapter(NonAccessVideoModel): 21 + 19 + 1.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("NonAccessVideoModel")
            append(')')
        }
    }
}
