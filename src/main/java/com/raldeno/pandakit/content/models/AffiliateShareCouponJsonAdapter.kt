/*
 * Converts AffiliateShareCoupon to and from a JSON object with the keys title, subTitle and
 * ruleContent, reading and writing all three through one shared String adapter. While reading, a
 * bitmask records which keys appeared. When any key is missing, the object is built through
 * Kotlin's default-argument constructor, which is looked up by reflection once and then cached.
 * Writing calls name for all three keys in a fixed order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AffiliateShareCouponJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AffiliateShareCoupon>() {
    /**
     * The position in this list is what selectName returns: 0 for title, 1 for subTitle, 2 for
     * ruleContent, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subTitle",
        "ruleContent")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Volatile so that a constructor cached by one thread is seen by the others; two threads
     * racing here only repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AffiliateShareCoupon>? = null

    override fun fromJson(reader: JsonReader): AffiliateShareCoupon {
        reader.beginObject()
        var title: String? = null
        var subTitle: String? = null
        var ruleContent: String? = null
        // Starts with every bit set, and reading key i clears bit i, so a bit still set marks a
        // parameter that takes its default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    subTitle = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    ruleContent = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, which means all three keys were read and no default
        // is needed. If only title arrived, mask is -2, so subTitle and ruleContent fall back to
        // their defaults.
        if (mask == -8) {
            return AffiliateShareCoupon(
                title = title,
                subTitle = subTitle,
                ruleContent = ruleContent
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AffiliateShareCoupon> =
                this.constructorRef ?: AffiliateShareCoupon::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Values for missing keys are passed but ignored, because their mask bits are still
            // set; the final null fills the constructor's marker parameter.
            return localConstructor.newInstance(
                title,
                subTitle,
                ruleContent,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AffiliateShareCoupon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("subTitle")
        stringAdapter.toJson(writer, value_.subTitle)

        writer.name("ruleContent")
        stringAdapter.toJson(writer, value_.ruleContent)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AffiliateShareCoupon"})"
}
