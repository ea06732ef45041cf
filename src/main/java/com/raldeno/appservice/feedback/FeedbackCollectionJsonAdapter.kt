/*
 * Converts FeedbackCollection to and from JSON with Moshi, using a non-null String adapter for
 * content and nullable adapters for contact and the attachment list. fromJson reads keys by their
 * index in options and clears a bit in mask0 for each defaulted member it meets. If both contact
 * and attachment were present, it calls the constructor directly. Otherwise it uses the reflective
 * synthetic constructor, which fills in the defaults the mask marks. toJson always writes the
 * three names in a fixed order.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackCollectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackCollection>() {
    /**
     * These indices 0 to 2 are the ones matched by the when branches in fromJson, so the order
     * must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "contact", "attachment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "contact")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "attachment")

    @Volatile
    private var constructorRef: Constructor<FeedbackCollection>? = null

    override fun fromJson(reader: JsonReader): FeedbackCollection {
        var content: String? = null
        var contact: String? = null
        var attachment: List<String>? = null
        // Bit 1 tracks contact and bit 2 tracks attachment, matching their parameter positions;
        // content has no default, so its bit is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for content throws right away, and an absent content key throws
                // missingProperty after the loop.
                0 -> content = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                    "content", reader)
                1 -> {
                    contact = this.nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 means an explicit null contact is kept as given rather than
                    // replaced by the default.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    attachment = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared; for example, {"content":"x","contact":"y"} leaves
        // bit 2 set, giving -5, so the reflective branch runs and attachment takes its default.
        if (mask0 == -7) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackCollection(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                contact = contact,
                attachment = attachment
            )
        } else {
            // The constructor's signature adds the int mask and a marker parameter after the three
            // properties; it is looked up once and then cached in constructorRef.
            val localConstructor: Constructor<FeedbackCollection> = this.constructorRef ?: FeedbackCollection::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                content ?: throw Util.missingProperty("content", "content", reader),
                contact,
                attachment,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FeedbackCollection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        this.stringAdapter.toJson(writer, value.content)
        writer.name("contact")
        this.nullableStringAdapter.toJson(writer, value.contact)
        // A null attachment is written as null or dropped depending on the writer's serializeNulls
        // setting.
        writer.name("attachment")
        this.nullableListOfStringAdapter.toJson(writer, value.attachment)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("FeedbackCollection")
            append(')')
        }
    }
}
