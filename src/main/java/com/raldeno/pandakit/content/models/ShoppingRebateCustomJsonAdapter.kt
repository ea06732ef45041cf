/*
 * Converts ShoppingRebateCustom to and from a JSON object with five keys. fromJson matches each
 * name against a fixed option table. It decodes the four text fields through one shared String
 * adapter and the icon through a BWMedia adapter, then builds the object. toJson writes the same
 * five keys in a fixed order. Both adapters come from the Moshi instance passed in, and no state
 * is kept between calls.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName", "LocalVariableName",
    "LocalVariableName", "LocalVariableName", "ClassName", "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter", "PropertyName", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "SpellCheckingInspection", "UnnecessaryOptInAnnotation",
    "unused", "ktlint:standard:no-empty-first-line-in-method-block",
)
class ShoppingRebateCustomJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShoppingRebateCustom>() {
    /**
     * The index selectName returns is the position in this table, so the order must match the
     * branch numbers in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "desc", "ctaTitle", "link", "icon")

    /**
     * Shared by title, desc, ctaTitle and link, since all four have the same nullable String type.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    private val mediaAdapter: JsonAdapter<BWMedia?> =
        moshi.adapter(
            BWMedia::class.java,
            emptySet(),
            "icon",
        )

    override fun fromJson(reader: JsonReader): ShoppingRebateCustom {
        var title: String? = null
        var desc: String? = null
        var ctaTitle: String? = null
        var link: String? = null
        var icon: BWMedia? = null

        reader.beginObject()

        // Keys may arrive in any order. A missing key leaves its local null, and a repeated key
        // keeps the last value read.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                }

                1 -> {
                    desc = stringAdapter.fromJson(reader)
                }

                2 -> {
                    ctaTitle = stringAdapter.fromJson(reader)
                }

                3 -> {
                    link = stringAdapter.fromJson(reader)
                }

                4 -> {
                    icon = mediaAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader positioned on the
                    // next key, which the loop needs.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ShoppingRebateCustom(
            title = title,
            desc = desc,
            ctaTitle = ctaTitle,
            link = link,
            icon = icon,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ShoppingRebateCustom?,
    ) {
        // Null is rejected rather than written, so a caller that wants JSON null must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("ctaTitle")
        stringAdapter.toJson(writer, value.ctaTitle)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("icon")
        mediaAdapter.toJson(writer, value.icon)
        writer.endObject()
    }

    /**
     * A capacity of 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ShoppingRebateCustom").append(')')
    }
}
