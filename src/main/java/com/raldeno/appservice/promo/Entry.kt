/*
 * Models a promotion entry read from and written to JSON through Moshi. Every top-level property
 * is nullable, so a key missing from the input leaves that property null. The nested Subscription,
 * Restriction and the two enums describe sub-objects. The enums map wire strings to constants
 * through their @Json names, and Status gives that same wire name back from toString.
 */
package com.raldeno.appservice.promo

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appservice.product.Product
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * generateAdapter = true makes Moshi look up the adapter class named after this type,
 * EntryJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Entry constructor(val id: String?,
                             val promotionId: String?,
                             val promoCodes: List<MyPromoCode>?,
                             val promoOffers: List<MyOffer>?,
                             val tags: List<Tag>?,
                             val usage: Usage?,
                             val validFrom: DateTime?,
                             val validTo: DateTime?,
                             val displayName: String?,
                             val labels: List<Product.Label>?,
                             val name: String?,
                             val remainSeconds: String?,
                             val restrictions: List<Entry.Restriction>?,
                             val status: Entry.Status?,
                             val subscription: Entry.Subscription?) {
    @JsonClass(generateAdapter = true)
    data class Subscription constructor(val id: String, val name: String)

    @JsonClass(generateAdapter = true)
    data class Restriction constructor(val type: Type?,
                                       val values: List<String>?) {
        @FallbackNullEnum
        enum class Type constructor() {
            @Json(name = "CountryCode")
            COUNTRY_CODE,
            @Json(name = "Segment")
            SEGMENT;
        }
    }

    @FallbackNullEnum
    enum class Status constructor() {
        @Json(name = "valid")
        VALID,
        @Json(name = "consumed")
        CONSUMED,
        @Json(name = "available")
        AVAILABLE,
        @Json(name = "claimable")
        CLAIMABLE,
        @Json(name = "claimed")
        CLAIMED,
        @Json(name = "expired")
        EXPIRED;

        // Returns the serialized JSON name of the constant when it has one
        override fun toString(): String {
            // Enum constants are public static fields named after the constant, so getField(name)
            // finds this constant's field.
            val field = javaClass.getField(name)
            val jsonAnnotation = field.getAnnotation<Json>(Json::class.java)
            return if (jsonAnnotation != null) {
                // For example, CLAIMED has the @Json name "claimed", so toString returns
                // "claimed".
                jsonAnnotation.name
            } else {
                // Every constant here carries @Json, so only a constant added without one reaches
                // this branch.
                super.toString()
            }
        }
    }
}
