/*
 * Reads and writes Slug as a JSON object, requiring id and treating every other member as
 * optional. fromJson fills local variables per key and records in a bit mask whether isArchived
 * was present. It then builds the Slug either directly or through Kotlin's synthetic default-value
 * constructor, which is looked up reflectively once and cached. toJson writes all eight members in
 * a fixed order.
 */
package com.raldeno.appservice.content

import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SlugJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Slug>() {
    /**
     * The indexes 0 to 7 returned by selectName follow this order, and the when cases in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "version",
            "type",
            "resourceId", "value", "culture", "targetClientId", "isArchived")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * The NullableInt qualifier makes Moshi pick the adapter registered for that annotation, which
     * version and targetClientId share.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            setOf(NullableInt()), "version")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "_type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isArchived")

    /**
     * Holds the cached synthetic constructor; concurrent first calls may each look it up, and
     * volatile makes a stored one visible to other threads.
     */
    @Volatile
    private var constructor: Constructor<Slug>? = null

    public override fun fromJson(reader: JsonReader): Slug {
        var id: String? = null
        var version: Int? = null
        var _type: String? = null
        var resourceId: String? = null
        var value: String? = null
        var culture: String? = null
        var targetClientId: Int? = null
        var isArchived: Boolean? = null
        // With all bits set, every parameter takes its default; bit 7 (0x80) belongs to
        // isArchived, the only parameter that has one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id fails here, while an absent id fails later with
                    // missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> version = integerAdapter.fromJson(reader)
                2 -> _type = nullableStringAdapter.fromJson(reader)
                3 -> resourceId = nullableStringAdapter.fromJson(reader)
                4 -> value = nullableStringAdapter.fromJson(reader)
                5 -> culture = nullableStringAdapter.fromJson(reader)
                6 -> targetClientId = integerAdapter.fromJson(reader)
                7 -> {
                    isArchived = nullableBooleanAdapter.fromJson(reader)
                    // Clearing bit 7 marks isArchived as supplied, even when the JSON value is
                    // null.
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing 0x80 from -1 gives -129, so this branch runs only when isArchived was present
        // and the plain constructor can take every value.
        return if (mask0 == -129) {
            Slug(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                version = version,
                _type = _type,
                resourceId = resourceId,
                value = value,
                culture = culture,
                targetClientId = targetClientId,
                isArchived = isArchived
            )
        } else {
            // The signature is the eight parameters followed by the int mask and the
            // DefaultConstructorMarker that Kotlin appends to default-value constructors.
            val localConstructor: Constructor<Slug> = this.constructor ?:
                    Slug::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // While bit 7 is still set, the constructor ignores the null passed for isArchived and
            // applies its default; the final null fills the marker slot.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                version,
                _type,
                resourceId,
                value,
                culture,
                targetClientId,
                isArchived,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null Slug; callers that need to write null wrap this adapter with nullSafe.
     */
    public override fun toJson(writer: JsonWriter, value: Slug?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("version")
        integerAdapter.toJson(writer, value.version)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value._type)
        writer.name("resourceId")
        nullableStringAdapter.toJson(writer, value.resourceId)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("culture")
        nullableStringAdapter.toJson(writer, value.culture)
        writer.name("targetClientId")
        integerAdapter.toJson(writer, value.targetClientId)
        writer.name("isArchived")
        nullableBooleanAdapter.toJson(writer, value.isArchived)
        writer.endObject()
    }

    public override fun toString(): String {
        // 26 is the exact length of "GeneratedJsonAdapter(Slug)": 21 plus 4 plus 1.
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Slug").append(')')
        }
    }
}
