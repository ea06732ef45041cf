/*
 * Converts VideoPlayerParameter to and from a JSON object with Moshi. fromJson records in a bit
 * mask which of the three defaulted properties appeared. When all three did, it calls the
 * constructor directly; otherwise it calls a default-argument constructor, found by reflection and
 * then cached, which fills in the missing ones. videoUrl is the only required key, and toJson
 * writes all four keys in declaration order.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [VideoPlayerParameter].
 */
@Suppress("DEPRECATION")
class VideoPlayerParameterJsonAdapter constructor(moshi: Moshi) : JsonAdapter<VideoPlayerParameter>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("videoUrl", "shouldMute", "destination", "pageContentDescription")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "videoUrl")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "shouldMute")
    /**
     * Shared by destination and pageContentDescription, both of which accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "destination")

    /**
     * Cached after the first default-path decode so later decodes skip the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VideoPlayerParameter>? = null

    override fun fromJson(reader: JsonReader): VideoPlayerParameter {
        var videoUrl: String? = null
        // false is only a placeholder: when shouldMute is absent, bit 0x2 stays set and the
        // constructor's default replaces it.
        var shouldMute: Boolean? = false
        var destination: String? = null
        var pageContentDescription: String? = null
        // Bits 0x2, 0x4 and 0x8 stand for shouldMute, destination and pageContentDescription, and
        // reading each key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> videoUrl = stringAdapter.fromJson(reader)
                       ?: throw Util.unexpectedNull("videoUrl", "videoUrl", reader)
                1 -> {
                    shouldMute = booleanAdapter.fromJson(reader)
                       ?: throw Util.unexpectedNull("shouldMute", "shouldMute", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    destination = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    pageContentDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0x2, 0x4 and 0x8 cleared is -15, so every defaulted key was read and
        // shouldMute is known to be non-null.
        if (mask0 == -15) {
            return VideoPlayerParameter(
                videoUrl = videoUrl ?: throw Util.missingProperty("videoUrl", "videoUrl", reader),
                shouldMute = shouldMute!!,
                destination = destination,
                pageContentDescription = pageContentDescription
            )
        } else {
            // Reflective synthetic constructor that applies the defaults marked in the mask.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoPlayerParameter> =
                this.constructorRef ?: VideoPlayerParameter::class.java.getDeclaredConstructor(
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            // For example, JSON with only videoUrl and destination leaves mask0 at -1 and
            // 0x4.inv(), which is -5, so shouldMute and pageContentDescription take their
            // defaults. A missing videoUrl still throws before the call.
            return localConstructor.newInstance(
                videoUrl ?: throw Util.missingProperty("videoUrl", "videoUrl", reader),
                shouldMute,
                destination,
                pageContentDescription,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoPlayerParameter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoUrl")
        stringAdapter.toJson(writer, value_.videoUrl)
        writer.name("shouldMute")
        booleanAdapter.toJson(writer, value_.shouldMute)
        writer.name("destination")
        nullableStringAdapter.toJson(writer, value_.destination)
        writer.name("pageContentDescription")
        nullableStringAdapter.toJson(writer, value_.pageContentDescription)
        writer.endObject()
    }

    /**
     * 42 is the exact length of GeneratedJsonAdapter(VideoPlayerParameter).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("VideoPlayerParameter").append(')')
    }
}
