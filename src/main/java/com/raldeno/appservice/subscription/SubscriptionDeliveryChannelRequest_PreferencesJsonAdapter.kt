/*
 * Converts Preferences objects to and from JSON objects with countryCode, cultureCode and
 * categories keys through Moshi. fromJson reads keys in any order, skips unknown ones, rejects
 * explicit nulls and records in a bit mask which of the three values arrived. When all three
 * arrive it calls the primary constructor. Otherwise it calls Kotlin's synthetic defaults
 * constructor, found once by reflection and kept in cachedConstructor, so the class's own defaults
 * fill the gaps. toJson always writes all three keys.
 */
package com.raldeno.appservice.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionDeliveryChannelRequest_PreferencesJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionDeliveryChannelRequest.Preferences>() {
    @Volatile
    var cachedConstructor: Constructor<SubscriptionDeliveryChannelRequest.Preferences>? =
        null

    /**
     * selectName returns the position of the key in this list, so the order here must match the 0,
     * 1 and 2 branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("countryCode", "cultureCode",
        "categories")

    /**
     * Shared by both String properties.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "countryCode")

    val categoriesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
        "categories")

    override fun fromJson(reader: JsonReader): SubscriptionDeliveryChannelRequest.Preferences {
        reader.beginObject()

        var countryCode: String? = null
        var cultureCode: String? = null
        var categories: List<String>? = null
        // Each property read clears its bit; bits still set mark values left to their defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    if (countryCode == null) {
                        throw Util.unexpectedNull("countryCode", "countryCode", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    cultureCode = stringAdapter.fromJson(reader)
                    if (cultureCode == null) {
                        throw Util.unexpectedNull("cultureCode", "cultureCode", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    categories = categoriesAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // Example: reading all three keys gives -1 and ~1 and ~2 and ~4 = 0xFFFFFFF8, so the
        // primary constructor runs and the !! casts cannot fail; with cultureCode absent the mask
        // is 0xFFFFFFFA and the defaults path runs.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return SubscriptionDeliveryChannelRequest.Preferences(
                countryCode!!,
                cultureCode!!,
                categories!!
            )
        }
        // Some values are missing: use the synthetic defaults constructor with the bit mask.
        val localConstructor: Constructor<SubscriptionDeliveryChannelRequest.Preferences> =
            this.cachedConstructor ?: SubscriptionDeliveryChannelRequest.Preferences::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
        // The set bits of the mask tell the synthetic constructor which arguments to replace with
        // defaults; the trailing null fills its marker parameter.
        return localConstructor.newInstance(
            countryCode,
            cultureCode,
            categories, mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter,
            value_: SubscriptionDeliveryChannelRequest.Preferences?) {
        // Null values are rejected here; nullSafe() wraps this adapter for nullable use.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("cultureCode")
        stringAdapter.toJson(writer, value_.cultureCode)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(68) {
            append("GeneratedJsonAdapter(")
            append("SubscriptionDeliveryChannelRequest.Preferences")
            append(')')
        }
    }
}
