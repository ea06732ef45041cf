/*
 * Holds optional payment instrument fields, each defaulting to null and marked for a Moshi JSON
 * adapter, plus a constructor that fills the card fields from a CreditCard.
 */
package com.raldeno.appservice.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstrumentData(
    val cardCavv: String? = null,
    val cardCvv: String? = null,
    val cardEci: String? = null,
    val cardExpiryMonth: String? = null,
    val cardExpiryYear: String? = null,
    val cardHolderName: String? = null,
    val cardNumber: String? = null,
    val cardXid: String? = null,
    val creditUserId: String? = null,
    val giftCardCsc: String? = null,
    val giftCardNumber: String? = null,
) {
    /**
     * Expiry month and year are turned into text only when present; cardName goes into
     * cardHolderName, and all other fields stay null.
     */
    constructor(card: CreditCard) : this(
        cardExpiryMonth = card.cardExpiryMonth?.toString(),
        cardExpiryYear = card.cardExpiryYear?.toString(),
        cardCvv = card.cardCvv,
        cardNumber = card.cardNumber,
        cardHolderName = card.cardName,
    )
}
