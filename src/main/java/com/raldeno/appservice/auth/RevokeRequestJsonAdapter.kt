/*
 * Reads and writes RevokeRequest as a JSON object with the keys token, tokenTypeHint and clientId.
 * fromJson collects each key into a local variable. It then builds the object in one of two ways:
 * through the Kotlin constructor when tokenTypeHint was read, or otherwise through a cached
 * reflective constructor that takes a default-argument bit mask. clientId is not a constructor
 * argument, so it is set on the built object afterwards. toJson always writes all three keys.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RevokeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RevokeRequest>() {
    /**
     * The order of these names fixes the indices selectName returns in fromJson: 0 is token, 1 is
     * tokenTypeHint and 2 is clientId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "tokenTypeHint", "clientId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    private val typeHintAdapter: JsonAdapter<RevokeRequest.TypeHint> = moshi.adapter(RevokeRequest.TypeHint::class.java,
        emptySet(), "tokenTypeHint")

    /**
     * Cached after the first lookup; if two threads race, each repeats the lookup and finds the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RevokeRequest>? = null

    override fun fromJson(reader: JsonReader): RevokeRequest {
        var token: String? = null
        var tokenTypeHint: RevokeRequest.TypeHint? = null
        var clientId: String? = null
        // Each set bit marks a constructor parameter left to its default; bit 1 (value 2) stands
        // for tokenTypeHint.
        var mask0 = -1

        reader.beginObject()
        // A repeated key overwrites the earlier value, and an explicit JSON null for any known key
        // throws.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    tokenTypeHint = typeHintAdapter.fromJson(reader)
                    if (tokenTypeHint == null) {
                        throw Util.unexpectedNull("tokenTypeHint", "tokenTypeHint", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    clientId = stringAdapter.fromJson(reader)
                    if (clientId == null) {
                        throw Util.unexpectedNull("clientId", "clientId", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val request: RevokeRequest
        // Example: when tokenTypeHint is read, -1 and 2.inv() gives -3 and the plain constructor
        // is used. Without it, mask0 stays -1 and the reflective path lets the constructor fill
        // tokenTypeHint from its default.
        if (mask0 == -3) {
            if (token == null) {
                throw Util.missingProperty("token", "token", reader)
            }
            @Suppress("PlatformExtensionReceiverOfInline")
            request = RevokeRequest(
                token = token,
                tokenTypeHint = tokenTypeHint as RevokeRequest.TypeHint
            )
        } else {
            val localConstructor = constructorRef
            val constructor = if (localConstructor == null) {
                // The trailing int and marker parameters select Kotlin's synthetic
                // default-argument constructor. grantType is passed as null, but its mask bit
                // (value 4) is still set, so its default applies instead.
                val newConstructor = RevokeRequest::class.java.getDeclaredConstructor(String::class.java, RevokeRequest.TypeHint::class.java, GrantType::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = newConstructor
                newConstructor
            } else {
                localConstructor
            }
            @Suppress("PlatformExtensionReceiverOfInline")
            request = constructor.newInstance(
                /* token = */ token ?: throw Util.missingProperty("token", "token", reader),
                /* tokenTypeHint = */ tokenTypeHint,
                /* grantType = */ null,
                /* mask1 = */ mask0,
                /* constructorMarker = */ null
            )
        }
        // Keeps the object's own clientId when the key was absent.
        request.clientId = clientId ?: request.clientId

        return request
    }

    override fun toJson(writer: JsonWriter, value: RevokeRequest?) {
        if (value == null) {
            // Null values are refused here rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("tokenTypeHint")
        typeHintAdapter.toJson(writer, value.tokenTypeHint)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("RevokeRequest").append(')')
        }
    }
}
