/*
 * Turns an error code and reason string into a typed PaymentException case that callers can branch
 * on. The companion's create is the entry point: it records the code and reason in shared
 * companion fields, then picks a case from fixed code lists or numeric ranges. Every case reads
 * errorCode and message back from those fields, so a thrown exception reflects whatever create
 * last stored. Generic, NeedChangeMethod and NeedContactOrChangeMethod are built fresh on each
 * call, and the other cases are singletons.
 */
package com.raldeno.appservice.payment

import com.raldeno.appservice.common.ExceptionProvider

/**
 * The object cases are single instances, so errorCode and message are read from the companion on
 * each access and report the latest create call.
 */
sealed class PaymentException(
    errorCode: String?,
    errorReason: String?
) : Exception(errorReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason
    // Unknown error
    object Unknown : PaymentException(errorReason = errorReason, errorCode = errorCode)

    // Just tell user this payment has problem
    class Generic(errorCode: String) : PaymentException(errorReason = errorReason, errorCode = errorCode)

    object NonPersonalUse : PaymentException(errorReason = errorReason, errorCode = errorCode)

    object PaymentInterruption : PaymentException(errorReason = errorReason, errorCode = errorCode)

    // This order should direct user to CS
    object NeedContactCs : PaymentException(errorReason = errorReason, errorCode = errorCode)

    class NeedChangeMethod(errorCode: String) : PaymentException(errorReason = errorReason, errorCode = errorCode)

    class NeedContactOrChangeMethod(errorCode: String) : PaymentException(errorReason = errorReason, errorCode = errorCode)

    // This order cannot be payed because city limits.
    object OrderBlockedByCity : PaymentException(errorReason = errorReason, errorCode = errorCode)

    object CardExpired : PaymentException(errorReason = errorReason, errorCode = errorCode)
    object InsufficientFund : PaymentException(errorReason = errorReason, errorCode = errorCode)
    object WrongBillingAddress : PaymentException(errorReason = errorReason, errorCode = errorCode)
    object WrongCardInfo : PaymentException(errorReason = errorReason, errorCode = errorCode)
    object UserCancelled : PaymentException(errorReason = errorReason, errorCode = errorCode)

    companion object : ExceptionProvider<PaymentException> {
        private var _errorCode: String? = null
        private var _errorReason: String? = null

        val errorReason: String?
            get() = _errorReason

        override val errorCode: String?
            get() = _errorCode

        /**
         * The reason and code are stored before a case is chosen because the returned exception
         * reads them back from the companion rather than keeping its own copy; a null code matches
         * no string branch and ends as Unknown.
         */
        override fun create(errorCode: String?, errorReason: String?): PaymentException {
            _errorReason = errorReason
            _errorCode = errorCode

            // Most codes are accepted both as a bare five-digit string and as an eight-digit
            // string with leading zeros; only these exact strings match here, so a spelling such
            // as "0040004" falls through to the else branch.
            return when (errorCode) {
                "40001",
                "40010",
                "40017",
                "40018" -> Generic(errorCode)
                "00040002", "40002",
                "00040009", "40009",
                "00040011", "40011",
                "00040020", "40020",
                "00040021", "40021" -> NeedChangeMethod(errorCode)
                "00040003", "40003",
                "00040005", "40005",
                "00040007", "40007" -> NeedContactOrChangeMethod(errorCode)
                "00040004", "40004" -> CardExpired
                "00040006", "40006" -> InsufficientFund
                "00040016", "40016" -> WrongBillingAddress
                "00040008", "40008" -> WrongCardInfo
                "00040012", "40012" -> UserCancelled
                "00043000", "43000" -> NeedContactCs
                "41043" -> PaymentInterruption
                "10005007" -> OrderBlockedByCity
                "10058", "00010058" -> NonPersonalUse
                else -> {
                    // Parsing drops leading zeros, so the range checks also cover padded forms:
                    // "00040014" parses to 40014, which is inside 40013..40015, and yields
                    // Generic("00040014"), while "45009" or a non-numeric code lands outside every
                    // range and yields Unknown.
                    val value = errorCode?.toIntOrNull()

                    // Numeric codes in these ranges are reported as generic failures
                    val isKnownCode = when {
                        value == null -> false
                        value in 40013..40015 -> true
                        value in 45000..45008 -> true
                        else -> false
                    }

                    if (isKnownCode && errorCode != null) {
                        Generic(errorCode)
                    } else {
                        Unknown
                    }
                }
            }
        }
    }
}
