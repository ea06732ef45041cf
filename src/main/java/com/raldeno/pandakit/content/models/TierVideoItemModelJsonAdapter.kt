/*
 * Converts TierVideoItemModel to and from a JSON object with the keys video, icon and
 * displayOptions. One BWMedia adapter serves both media keys. displayOptions goes through a map
 * adapter with String keys and values of any type. fromJson gathers the three values in locals and
 * calls the constructor, which computes tier. toJson writes only those three keys, so tier never
 * reaches the JSON and is computed again on each read.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress(
    "DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName", "LocalVariableName",
    "LocalVariableName", "LocalVariableName", "ClassName", "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter", "PropertyName", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "SpellCheckingInspection", "UnnecessaryOptInAnnotation",
    "unused", "ktlint:standard:no-empty-first-line-in-method-block",
)
class TierVideoItemModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TierVideoItemModel>() {
    /**
     * The order here fixes the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video", "icon", "displayOptions")

    /**
     * Used for both video and icon, since the two share the BWMedia type.
     */
    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(
            BWMedia::class.java,
            emptySet(),
            "video",
        )

    private val displayOptionsAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "displayOptions",
        )

    override fun fromJson(reader: JsonReader): TierVideoItemModel {
        var video: BWMedia? = null
        var icon: BWMedia? = null
        var displayOptions: Map<String, Any>? = null

        reader.beginObject()

        // A missing key leaves its local null, a repeated key keeps its last value, and an unknown
        // key is skipped along with its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    video = mediaAdapter.fromJson(reader)
                }

                1 -> {
                    icon = mediaAdapter.fromJson(reader)
                }

                2 -> {
                    displayOptions = displayOptionsAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Tier is computed inside this constructor from whatever displayOptions holds, including
        // null.
        return TierVideoItemModel(
            video = video,
            icon = icon,
            displayOptions = displayOptions,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TierVideoItemModel?,
    ) {
        // Null is rejected instead of being written. Wrapping the adapter with nullSafe() lets
        // null through.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("video")
        mediaAdapter.toJson(writer, value.video)
        writer.name("icon")
        mediaAdapter.toJson(writer, value.icon)
        writer.name("displayOptions")
        displayOptionsAdapter.toJson(writer, value.displayOptions)
        writer.endObject()
    }

    /**
     * 40 = 21 for the prefix + 18 for the name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TierVideoItemModel").append(')')
    }
}
