/*
 * Reads and writes AffiliatePromotions as a JSON object whose only recognized key is promotions,
 * handing the list to an adapter from the given Moshi instance. fromJson records in a bitmask
 * whether that key was seen; if it was not, the object is built through a constructor that takes
 * the mask, so the declared default applies.
 */
package com.raldeno.appservice.promo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AffiliatePromotionsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AffiliatePromotions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("promotions")

    private val promotionsAdapter: JsonAdapter<List<AffiliatePromotions.AffiliatePromotion>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AffiliatePromotions.AffiliatePromotion::class.java),
        emptySet(),
        "promotions"
    )

    override fun fromJson(reader: JsonReader): AffiliatePromotions {
        var promotions: List<AffiliatePromotions.AffiliatePromotion>? = null
        reader.beginObject()
        // Every bit starts set, meaning every parameter still needs its default; bit 0 stands for
        // promotions.
        var _mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    promotions = promotionsAdapter.fromJson(reader)
                    _mask = _mask and 0x0000001.inv()
                }
                -1 -> {

                    // Unknown name, skip it.
                    reader.skipName()

                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a body of {} leaves the mask at -1, so the else branch runs; {"promotions":[]}
        // clears bit 0, giving 0xfffffffe, and the plain constructor is used.
        return if (_mask == 0xfffffffe.toInt()) {
            AffiliatePromotions(
                promotions = promotions
            )
        } else {
            val localCopy = this@AffiliatePromotionsJsonAdapter.constructorRef
            // This constructor fills in defaults for parameters whose mask bits are still set; the
            // reflective lookup is stored so later calls reuse it.
            val localConstructor: Constructor<AffiliatePromotions> = localCopy ?: AffiliatePromotions::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@AffiliatePromotionsJsonAdapter.constructorRef = it }
            localConstructor.newInstance(
                promotions,
                _mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AffiliatePromotions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotions")
        promotionsAdapter.toJson(writer, value_.promotions)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AffiliatePromotions").append(')')
    }

    /**
     * Volatile so a constructor cached by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<AffiliatePromotions>? = null
}
