/*
 * Converts UserPasswordRequest to and from a JSON object keyed scope, username, password,
 * grantType and clientId. fromJson gathers each key into a local variable and fails if scope,
 * username or password is missing or null. It then picks the plain constructor when grantType was
 * read, and otherwise a cached reflective constructor that fills grantType from its default.
 * clientId is applied to the finished object after construction. toJson writes all five keys,
 * including password, on every call.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserPasswordRequest>() {
    /**
     * The position of each name is the index selectName returns below, so reordering this list
     * requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "username",
        "password", "grantType", "clientId")

    /**
     * One String adapter serves scope, username, password and clientId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "scope")

    private val grantTypeAdapter: JsonAdapter<GrantType> = moshi.adapter(GrantType::class.java,
        emptySet(), "grantType")

    @Volatile
    private var constructorRef: Constructor<UserPasswordRequest>? = null

    override fun fromJson(reader: JsonReader): UserPasswordRequest {
        var scope: String? = null
        var username: String? = null
        var password: String? = null
        var grantType: GrantType? = null
        var clientId: String? = null
        // With all bits set, every parameter starts as defaulted; reading grantType clears bit 3
        // (value 8).
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A later duplicate of a key replaces the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    scope = stringAdapter.fromJson(reader)
                    if (scope == null) {
                        throw Util.unexpectedNull("scope", "scope", reader)
                    }
                }
                1 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                }
                2 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull("password", "password", reader)
                    }
                }
                3 -> {
                    grantType = grantTypeAdapter.fromJson(reader)
                    if (grantType == null) {
                        throw Util.unexpectedNull("grantType", "grantType", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    clientId = stringAdapter.fromJson(reader)
                    if (clientId == null) {
                        throw Util.unexpectedNull("clientId", "clientId", reader)
                    }
                }
                -1 -> {
                    // Unrecognised keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val request: UserPasswordRequest
        // -1 and 8.inv() is -9, so this branch runs only when grantType came from the JSON. The
        // missing-property checks below also narrow the locals to non-null types for the call.
        if (mask0 == -9) {
            if (scope == null) {
                throw Util.missingProperty("scope", "scope", reader)
            }
            if (username == null) {
                throw Util.missingProperty("username", "username", reader)
            }
            if (password == null) {
                throw Util.missingProperty("password", "password", reader)
            }
            @Suppress("PlatformExtensionReceiverOfInline")
            request = UserPasswordRequest(
                scope = scope,
                username = username,
                password = password,
                grantType = grantType as GrantType
            )
        } else {
            val localConstructor = constructorRef
            val constructor = if (localConstructor == null) {
                // The parameters mirror the four properties, plus the int mask and marker of
                // Kotlin's default-argument constructor. A null grantType is ignored because its
                // mask bit stays set. Example: a body with only scope, username and password
                // leaves mask0 at -1 and yields grantType PASSWORD.
                val newConstructor = UserPasswordRequest::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,  GrantType::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = newConstructor
                newConstructor
            } else {
                localConstructor
            }
            @Suppress("PlatformExtensionReceiverOfInline")
            request = constructor.newInstance(
                /* scope = */ scope ?: throw Util.missingProperty("scope", "scope", reader),
                /* username = */ username ?: throw Util.missingProperty("username", "username", reader),
                /* password = */ password ?: throw Util.missingProperty("password", "password", reader),
                /* grantType = */ grantType,
                /* mask1 = */ mask0,
                /* constructorMarker = */ null
            )
        }
        // clientId is not a constructor parameter, so when the key is absent the object's own
        // value is kept.
        request.clientId = clientId ?: request.clientId

        return request
    }

    override fun toJson(writer: JsonWriter, value: UserPasswordRequest?) {
        if (value == null) {
            // Null values are refused instead of written as JSON null; wrapping the adapter with
            // nullSafe allows them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value.scope)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("grantType")
        grantTypeAdapter.toJson(writer, value.grantType)
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 41 is the exact length of the returned text.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UserPasswordRequest").append(')')
        }
    }
}
