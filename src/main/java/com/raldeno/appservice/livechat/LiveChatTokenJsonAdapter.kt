/*
 * Reads and writes LiveChatToken as a JSON object keyed token and expiredAt, and passes each value
 * to an adapter taken from Moshi at construction. fromJson records in a bitmask which keys
 * appeared. It then builds the object with the plain constructor, or, if any key is missing, with
 * a defaults constructor found by reflection.
 */
package com.raldeno.appservice.livechat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.joda.time.DateTime

class LiveChatTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveChatToken>() {
    /**
     * Key order fixes the indices selectName returns: 0 for token, 1 for expiredAt, and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token",
        "expiredAt")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
        emptySet(), "expiredAt")

    @Volatile
    private var constructorRef: Constructor<LiveChatToken>? = null

    override fun fromJson(reader: JsonReader): LiveChatToken {
        var token: String? = null
        var expiredAt: DateTime? = null
        // A bit still set marks a parameter left to its default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    mask = mask and 0b1.inv()
                }
                1 -> {
                    expiredAt = dateTimeAdapter.fromJson(reader)
                    mask = mask and 0b10.inv()
                }
            }
        }
        reader.endObject()
        // Reading both keys leaves -1 with bits 0 and 1 cleared, i.e. ~0b11; reading only token
        // leaves -2, so expiredAt gets its default.
        return if (mask == 0b11.inv()) {
            LiveChatToken(token, expiredAt)
        } else {
            val localConstructorRef = constructorRef
            // Looks up the constructor that takes the two fields, the mask and a marker; null is
            // passed for the marker.
            val constructor: Constructor<LiveChatToken> = localConstructorRef ?: LiveChatToken::class.java.getDeclaredConstructor(String::class.java, DateTime::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            constructor.newInstance(token, expiredAt, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LiveChatToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("expiredAt")
        dateTimeAdapter.toJson(writer, value.expiredAt)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of GeneratedJsonAdapter(LiveChatToken).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LiveChatToken").append(')')
    }
}
