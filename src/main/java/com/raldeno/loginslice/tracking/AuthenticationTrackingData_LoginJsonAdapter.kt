/*
 * Converts AuthenticationTrackingData.Login to and from JSON whose keys are af_login_method and
 * af_customer_user_id rather than the Kotlin property names. fromJson reads both optional strings
 * through one nullable adapter, then builds a Login and assigns only the keys that were present.
 * toJson always writes both keys in the same order.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AuthenticationTrackingData_LoginJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticationTrackingData.Login>() {
    /**
     * Index 0 maps to loginMethod and index 1 to userId in the when branches below, so keep this
     * order in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "af_login_method",
        "af_customer_user_id"
    )

    /**
     * A single nullable String adapter serves both fields, since both are String?.
     */
    private val loginMethodAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "loginMethod"
    )

    override fun fromJson(reader: JsonReader): AuthenticationTrackingData.Login {
        // Sentinel values for fields that are optional and may be absent from the JSON document.
        var loginMethod: String? = null
        // Each flag records whether its key appeared, even with a null value, so an absent key
        // leaves the property's default in place.
        var loginMethodSet = false
        var userIdSet = false
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    loginMethod = loginMethodAdapter.fromJson(reader)
                    loginMethodSet = true
                }

                1 -> {
                    userId = loginMethodAdapter.fromJson(reader)
                    userIdSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"af_login_method":"Email"} sets loginMethod and leaves userId at its
        // default null.
        return AuthenticationTrackingData.Login().apply {
            if (loginMethodSet) {
                this.loginMethod = loginMethod
            }
            if (userIdSet) {
                this.userId = userId
            }
        }
    }

    /**
     * A null Login is refused; nullable output needs nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: AuthenticationTrackingData.Login?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("af_login_method")
        loginMethodAdapter.toJson(writer, value.loginMethod)
        writer.name("af_customer_user_id")
        loginMethodAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 54 matches the output: 21 for the prefix, 32 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(54)
            .append("GeneratedJsonAdapter(")
            .append("AuthenticationTrackingData.Login")
            .append(')')
            .toString()
    }
}
