/*
 * Converts TierVideoModel to and from a JSON object whose only key is items. The list and each of
 * its elements go through an adapter for List<TierVideoItemModel> taken from the Moshi instance.
 * fromJson leaves items null when the key is absent, and toJson always writes the items name.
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
class TierVideoModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TierVideoModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    /**
     * Elements are decoded by whatever adapter the Moshi instance supplies for TierVideoItemModel.
     */
    private val listAdapter: JsonAdapter<List<TierVideoItemModel>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TierVideoItemModel::class.java,
            ),
            emptySet(),
            "items",
        )

    override fun fromJson(reader: JsonReader): TierVideoModel {
        var items: List<TierVideoItemModel>? = null

        reader.beginObject()

        // An unknown key is skipped along with its value, and a repeated items key keeps the last
        // list read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    items = listAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return TierVideoModel(
            items = items,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TierVideoModel?,
    ) {
        // Null is rejected rather than written. Callers wanting JSON null must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("items")
        listAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * 36 = 21 for the prefix + 14 for the name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TierVideoModel").append(')')
    }
}
