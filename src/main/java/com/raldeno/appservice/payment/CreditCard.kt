/*
 * Models card details as nullable fields. The Type enum maps card brands to short codes, and
 * TypeData wraps one such code.
 */
package com.raldeno.appservice.payment

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
data class CreditCard(

    val cardName: String?,

    val cardNumber: String?,

    val cardCvv: String?,

    @NullableInt
    val cardExpiryYear: Int?,

    @NullableInt
    val cardExpiryMonth: Int?
) {
    /**
     * Because it is transient and outside the constructor, the card adapter never reads or writes
     * it. Only code in this module can set it.
     */
    @Transient
    var type: String? = null
        internal set

    enum class Type constructor(val code: String) {

        AMERICAN_EXPRESS("amex"),

        JCB("jcb"),

        VISA("visa"),

        VISA_DEBIT("delta"),

        VISA_ELECTRON("uke"),

        MASTER_CARD("mc"),

        DISCOVER("discover"),

        DINERS_CLUB("dc"),

        MAESTRO("maestro"),

        ELO("elo"),

        SOLO("solo"),

        UNION_PAY("up");

        companion object {
            /**
             * Compares codes case-insensitively under the root locale, so "AMEX" yields
             * AMERICAN_EXPRESS. An unrecognized code returns null.
             */
            fun fromCode(code: String): Type? {
                values().forEach {
                    if (it.code.lowercase(Locale.ROOT) == code.lowercase(Locale.ROOT)) return it
                }
                return null
            }
        }

        override fun toString(): String = code
    }

    /**
     *  {
     *    "code": "amex"
     *  }
     */
    @JsonClass(generateAdapter = true)
    data class TypeData(val code: String)

    /**
     * A string shorter than four characters comes back whole, so "123" gives "123".
     */
    val lastFourDigits: String?
        get() = cardNumber?.takeLast(4)
}
