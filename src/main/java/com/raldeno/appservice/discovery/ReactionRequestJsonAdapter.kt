/*
 * Converts ReactionRequest to and from JSON, rejecting an explicit null for any field and a
 * missing code or reaction. Fields that are read are gathered into locals, while a bit mask tracks
 * which defaulted fields were supplied. If both were supplied, the public constructor is called
 * directly. Otherwise a reflective constructor that takes the mask fills in the defaults, and that
 * constructor is looked up once and cached in a volatile field shared across calls. Writing always
 * emits all four fields.
 */
package com.raldeno.appservice.discovery

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class ReactionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReactionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "spaceCode", "contentTypeCode", "reaction")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")
    private val reactionAdapter: JsonAdapter<Reaction> =
        moshi.adapter(Reaction::class.java, emptySet(), "reaction")

    @Volatile
    private var constructorRef: Constructor<ReactionRequest>? = null

    override fun fromJson(reader: JsonReader): ReactionRequest {
        var code: String? = null
        var spaceCode: String? = null
        var contentTypeCode: String? = null
        var reaction: Reaction? = null
        // All bits start set, meaning every parameter still needs its default; bit 1 stands for
        // spaceCode and bit 2 for contentTypeCode.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // code
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code", "code", reader)
                }
                1 -> {
                    // spaceCode
                    spaceCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "spaceCode", "spaceCode", reader)

                    // Clearing bit 1 marks spaceCode as supplied: -1 and ~2 gives -3.
                    mask = mask and 2.inv()
                }
                2 -> {
                    // contentTypeCode
                    contentTypeCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contentTypeCode", "contentTypeCode", reader)

                    mask = mask and 4.inv()
                }
                3 -> {
                    // reaction
                    reaction = reactionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reaction", "reaction", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, which is reached only when both spaceCode and
        // contentTypeCode were read, so the casts below never meet null.
        if (mask == -7) {
            return ReactionRequest(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                spaceCode = spaceCode as String,
                contentTypeCode = contentTypeCode as String,
                reaction = reaction ?: throw Util.missingProperty("reaction", "reaction", reader)
            )
        } else {
            // The constructor is found by its parameter list: the four fields, the int mask and
            // Util.DEFAULT_CONSTRUCTOR_MARKER. Two threads racing here may both look it up, which
            // only repeats the same assignment.
            val localConstructor: Constructor<ReactionRequest> = this.constructorRef
                ?: ReactionRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Reaction::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                }
            // A null spaceCode or contentTypeCode is passed through here, and the constructor
            // substitutes the default wherever its bit is still set in mask. For example, mask -3
            // means only contentTypeCode takes its default.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                spaceCode,
                contentTypeCode,
                reaction ?: throw Util.missingProperty("reaction", "reaction", reader),
                mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReactionRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value_.spaceCode)
        writer.name("contentTypeCode")
        stringAdapter.toJson(writer, value_.contentTypeCode)
        writer.name("reaction")
        reactionAdapter.toJson(writer, value_.reaction)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("ReactionRequest").append(')')
        }
    }
}
