package com.raldeno.checkoutslice.models

import com.raldeno.appservice.address.Address
import com.raldeno.appservice.payment.CreditCard
import com.raldeno.appservice.payment.PaymentToken
import java.util.UUID

data class PaymentCard(
    var paymentMethodId: String,
    var paymentToken: PaymentToken? = null,
    var creditCard: CreditCard? = null,
    var billingAddress: Address? = null,
    val isNewlyAdded: Boolean = false
) {
    /**
     * Runs on every construction, including copy(), so a passed creditCard is replaced by token
     * data whenever a token is present.
     */
    init {
        paymentToken?.run {
            // Initialize credit card model with the minimum and available card data.
            creditCard = CreditCard(holderName, cardLast4Numbers, cardCvv = null, cardExpiryYear = expiryYear, cardExpiryMonth = expiryMonth)
        }
    }

    /**
     * A unique id for each UI card(item), so that cards with the same tokenId can be told apart.
     */
    val uniqueId: String = UUID.randomUUID().toString()

    /**
     * Whether the token forces a CVV request while the credit card has no card number.
     */
    fun isCardholderNameMissing() = paymentToken?.forceCvvRequest == true && creditCard?.cardNumber.isNullOrBlank()

    val tokenId get() = paymentToken?.id
}
