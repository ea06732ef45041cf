/*
 * Converts UsersMergersRequest to and from a JSON object with Moshi. Reading walks the object once
 * and matches each name against a fixed option list. It stores each value in a local and clears
 * one mask bit for each property seen, and it skips unknown names. If every property was seen it
 * calls the constructor directly; otherwise it calls a defaults-aware constructor that is found by
 * reflection and cached after the first lookup. Writing emits all five names in one fixed order.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UsersMergersRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<UsersMergersRequest>() {

    /**
     * selectName returns the index of the name in this list, so the when branches below depend on
     * this order; -1 means no name matched.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "userId",
            "userType",
            "userBagId",
            "userWishlistId",
            "pushAddress")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * Has the same type as stringAdapter but is kept separate, and userType is the only property
     * whose JSON null is rejected on read.
     */
    private val userTypeAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "userType")

    /**
     * Filled on the first read that lacks a property; concurrent first reads may each look it up,
     * and any of the results works.
     */
    @Volatile
    private var cachedConstructor: Constructor<UsersMergersRequest>? = null

    override fun fromJson(reader: JsonReader): UsersMergersRequest {
        // Each cleared bit in mask0 marks a property that was present in the JSON.
        var mask0 = -1
        var userId: String? = null
        var userType: String? = null
        var userBagId: String? = null
        var userWishlistId: String? = null
        var pushAddress: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userId = stringAdapter.fromJson(reader)
                    // Bit 0 belongs to userId and bits 1 to 4 follow the option order, so all five
                    // present leaves 0xffffffe0.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    userType = userTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userType", "userType", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    userBagId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    userWishlistId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    pushAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only userType gives mask 0xfffffffd, so the else branch runs with
        // bits 0, 2, 3 and 4 still set, and the class fills those parameters from its own
        // defaults.
        return if (mask0 == 0xffffffe0.toInt()) {
            // userType was seen and null-checked, so this cast cannot fail here.
            UsersMergersRequest(
                    userId = userId,
                    userType = userType as String,
                    userBagId = userBagId,
                    userWishlistId = userWishlistId,
                    pushAddress = pushAddress)
        } else {
            // Takes the five properties, the mask and the marker type that selects Kotlin's
            // default-argument constructor; the marker argument itself is passed as null.
            val localConstructor = cachedConstructor ?: UsersMergersRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java,
                    java.lang.String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        cachedConstructor = it
                    }
            localConstructor.newInstance(
                    userId,
                    userType,
                    userBagId,
                    userWishlistId,
                    pushAddress,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UsersMergersRequest?) {
        // Null requests are refused; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("userType")
        userTypeAdapter.toJson(writer, value_.userType)
        writer.name("userBagId")
        stringAdapter.toJson(writer, value_.userBagId)
        writer.name("userWishlistId")
        stringAdapter.toJson(writer, value_.userWishlistId)
        writer.name("pushAddress")
        stringAdapter.toJson(writer, value_.pushAddress)
        writer.endObject()
    }

    /**
     * 41 is the exact length: 21 characters for the prefix, 19 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UsersMergersRequest").append(')')
    }
}
