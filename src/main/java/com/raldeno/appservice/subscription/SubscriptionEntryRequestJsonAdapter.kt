/*
 * Converts SubscriptionEntryRequest to and from a JSON object with topics and cultureCode keys
 * through Moshi. fromJson skips unknown keys and rejects explicit nulls. It requires topics and
 * throws a missing-property error if that key never appears. A bit mask tracks only cultureCode.
 * When cultureCode was read, the primary constructor is used; otherwise the synthetic defaults
 * constructor supplies the declared default, and that constructor is looked up once by reflection
 * and cached.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionEntryRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionEntryRequest>() {
    @Volatile
    var cachedConstructor: Constructor<SubscriptionEntryRequest>? = null

    /**
     * Positions here match the branches in fromJson: 0 for topics, 1 for cultureCode.
     */
    val options: JsonReader.Options = JsonReader.Options.of("topics", "cultureCode")

    val topicsAdapter: JsonAdapter<List<SubscriptionTopicRequest>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        SubscriptionTopicRequest::class.java), emptySet(), "topics")

    val cultureCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "cultureCode")

    override fun fromJson(reader: JsonReader): SubscriptionEntryRequest {
        reader.beginObject()

        var topics: List<SubscriptionTopicRequest>? = null
        var cultureCode: String? = null
        // Only cultureCode has a default, so only its bit is tracked.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> topics =
                        topicsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topics", "topics", reader)
                1 -> {
                    cultureCode =
                            cultureCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cultureCode",
                                "cultureCode", reader)
                    // Clears bit 0x2, the position of cultureCode as the second constructor
                    // parameter.
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Example: with cultureCode present the mask is -1 and ~2 = 0xFFFFFFFD; with it absent the
        // mask stays -1 and control falls through. The topics check runs after the object is
        // closed, so a missing topics fails on either path.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            return SubscriptionEntryRequest(
                topics = topics ?: throw Util.missingProperty("topics", "topics", reader),
                cultureCode = cultureCode!!
            )
        }
        // cultureCode is missing: use the synthetic defaults constructor with the bit mask.
        val localConstructor: Constructor<SubscriptionEntryRequest> =
            this.cachedConstructor ?: SubscriptionEntryRequest::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
        // cultureCode is null here, and its set bit makes the constructor use the default instead;
        // bit 0x1 stays set, but topics has no default, so its value passes through unchanged.
        return localConstructor.newInstance(
            topics ?: throw Util.missingProperty("topics", "topics", reader),
            cultureCode,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionEntryRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes both keys, including a cultureCode that came from the default.
        writer.beginObject()
        writer.name("topics")
        topicsAdapter.toJson(writer, value_.topics)
        writer.name("cultureCode")
        cultureCodeAdapter.toJson(writer, value_.cultureCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(")
            append("SubscriptionEntryRequest")
            append(')')
        }
}
