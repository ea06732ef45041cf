/*
 * Reads and writes TermsAndConditions as a JSON object with the single key termsAndConditions.
 * fromJson records in a bit mask whether that key was seen. If it was, fromJson calls the
 * constructor directly. Otherwise it looks up the constructor that takes a default mask, caches it
 * in constructorRef and lets the Kotlin default supply an empty map.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName", "LocalVariableName",
    "LocalVariableName", "LocalVariableName", "ClassName", "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter", "PropertyName", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "SpellCheckingInspection", "UnnecessaryOptInAnnotation",
    "unused", "ktlint:standard:no-empty-first-line-in-method-block",
)
class TermsAndConditionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TermsAndConditions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("termsAndConditions")

    private val mapAdapter: JsonAdapter<MutableMap<String, String?>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "termsAndConditions",
        )

    @Volatile
    private var constructorRef: Constructor<TermsAndConditions>? = null

    override fun fromJson(reader: JsonReader): TermsAndConditions {
        var termsAndConditions: MutableMap<String, String?>? = null
        // A set bit 0 means the property was absent and takes its default. Starting at -1 sets
        // every bit.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for this key is refused and throws an exception that names the
                    // property and the reader path.
                    termsAndConditions =
                        mapAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "termsAndConditions",
                                "termsAndConditions",
                                reader,
                            )
                    // Clearing bit 0 marks the value as supplied, so -1 becomes 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The mask equals 0xfffffffe only when the key was read, so termsAndConditions is non-null
        // there and the plain constructor applies.
        return if (mask0 == 0xfffffffe.toInt()) {
            TermsAndConditions(
                termsAndConditions = termsAndConditions!!,
            )
        } else {
            val localConstructor: Constructor<TermsAndConditions> =
                this.constructorRef
                    ?: TermsAndConditions::class.java.getDeclaredConstructor(
                        Map::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Here mask0 is still -1, so bit 0 tells the constructor to ignore the null map
            // argument and use mutableMapOf(). The trailing null fills the marker parameter.
            localConstructor.newInstance(
                termsAndConditions,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TermsAndConditions?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("termsAndConditions")
        mapAdapter.toJson(writer, value.termsAndConditions)
        writer.endObject()
    }

    /**
     * 40 characters: 21 for the prefix, 18 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TermsAndConditions").append(')')
    }
}
