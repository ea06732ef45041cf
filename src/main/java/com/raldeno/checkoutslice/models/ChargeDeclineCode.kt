/*
 * Turns the decline codes carried on charge instruments into one user-facing error string. Raw
 * code strings are matched to ChargeDeclineCode entries. The first entry picks the localized
 * message, and every entry's numeric category is appended, so the string records each decline
 * seen.
 */
package com.raldeno.checkoutslice.models

import androidx.annotation.StringRes
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.checkout.ChargeOrder
import com.raldeno.checkoutslice.R

/**
 * Each entry pairs the raw code string with a numeric category; UNKNOWN and NOT_APPLICABLE both
 * carry -1.
 */
private enum class ChargeDeclineCode(val value: String?, val category: Int) {
    UNKNOWN(null, -1),
    NOT_APPLICABLE("NotApplicable", -1),
    DEFAULT("Default", 0),
    GENERIC("Generic", 1),
    REFUSED("Refused", 2),
    INVALID_CARD_DETAILS("InvalidCardDetails", 4),
    INVALID_TRANSACTION("InvalidTransaction", 5),
    INSUFFICIENT_FUNDS_OR_INVALID_ADDRESS("InsufficientFundsOrInvalidAddress", 6),
    THREE_D_SECURE("ThreeDSecure", 7);

    companion object {
        /**
         * Uses an exact, case-sensitive match on value; any string with no match, for example
         * "Foo", yields UNKNOWN.
         */
        fun fromValue(value: String): ChargeDeclineCode {
            return ChargeDeclineCode.values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    val localizedMessage: String
        get() {
            @StringRes
            val resId = when (this) {
                // These four codes share one message; UNKNOWN and NOT_APPLICABLE reach the else
                // branch and get the general message.
                DEFAULT, GENERIC, REFUSED, THREE_D_SECURE -> {
                    R.string.checkout_payment_errortip_default
                }

                INVALID_CARD_DETAILS -> {
                    R.string.checkout_payment_errortip_invalidcarddetail
                }

                INVALID_TRANSACTION -> {
                    R.string.checkout_payment_errortip_invalidtransaction
                }

                INSUFFICIENT_FUNDS_OR_INVALID_ADDRESS -> {
                    R.string.checkout_payment_errortip_insufficientfund
                }

                else -> {
                    R.string.checkout_payment_errortip_general
                }
            }

            return localizedString(resId)
        }
}

/**
 * A null list gives an empty list, and instruments whose declineCode is null are skipped.
 */
internal val List<ChargeOrder.ChargeInstrument>?.rawDeclineCodes: List<String>
    get() = this?.mapNotNull { it.declineCode } ?: listOf()

// Message of the first decline code, followed by the categories of all decline codes in brackets.
internal val List<ChargeOrder.ChargeInstrument>?.errorMessage: String
    get() {
        // Example: codes "Refused" and "Foo" map to REFUSED and UNKNOWN, giving the default
        // message followed by [2,-1]; a null or empty list gives the general message followed by
        // [].
        val codes = this.rawDeclineCodes.map { ChargeDeclineCode.fromValue(it) }
        val categories = codes.map { it.category }
        val mainDeclineCode = codes.firstOrNull() ?: ChargeDeclineCode.UNKNOWN
        return "${mainDeclineCode.localizedMessage}[${categories.joinToString(",")}]"
    }
