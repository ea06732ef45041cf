/*
 * Turns an error code and reason into one of a fixed set of checkout exception objects. create
 * first stores both strings in the companion's private fields and then picks the subtype by exact
 * string match on the code, so any input yields a CheckoutException through the ExceptionProvider
 * contract. Because the class is sealed, a when over the returned value can list every subtype
 * without an else branch.
 */
package com.raldeno.appservice.checkout

import com.raldeno.appservice.common.ExceptionProvider

/**
 * Each subtype is a singleton. Its errorCode and message are read from the companion on each access,
 * so they reflect the latest create call.
 */
sealed class CheckoutException(errorCode: String?, errReason: String?): Exception(errReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason
    /**
     * The constructor arguments reach only the Exception superclass, and the overriding properties
     * above ignore them.
     */
    object InvalidShippingAddress : CheckoutException(Companion.errorCode, Companion.errorReason)
    object InvalidPromoCode : CheckoutException(Companion.errorCode, Companion.errorReason)
    object OutdatedPromotion : CheckoutException(Companion.errorCode, Companion.errorReason)
    object NotFirstPurchase: CheckoutException(Companion.errorCode, Companion.errorReason)
    object UnqualifiedUser : CheckoutException(Companion.errorCode, Companion.errorReason)
    object PromoCodeBeenUsed : CheckoutException(Companion.errorCode, Companion.errorReason)
    object UnqualifiedOrder : CheckoutException(Companion.errorCode, Companion.errorReason)
    object SlightIssue : CheckoutException(Companion.errorCode, Companion.errorReason)
    object PromoCodeError: CheckoutException(Companion.errorCode, Companion.errorReason)
    object ChangeLocked : CheckoutException(Companion.errorCode, Companion.errorReason)
    object OutOfStock : CheckoutException(Companion.errorCode, Companion.errorReason)
    object Unknown : CheckoutException(Companion.errorCode, Companion.errorReason)

    companion object : ExceptionProvider<CheckoutException> {
        private var _errorCode: String? = null
        private var _errorReason: String? = null
        override val errorCode: String?
            get() = _errorCode
        val errorReason: String?
            get() = _errorReason
        override fun create(errorCode: String?, errorReason: String?): CheckoutException {
            _errorCode = errorCode
            _errorReason = errorReason
            // Example: create("10011002", "Code expired") returns InvalidPromoCode, whose
            // errorCode then reads "10011002" and whose message reads "Code expired". A null or
            // unlisted code returns Unknown, and the companion still holds that code and reason.
            return when (errorCode) {
                "10011001" -> InvalidShippingAddress
                "10011002" -> InvalidPromoCode
                "10011003" -> OutdatedPromotion
                "10011004" -> NotFirstPurchase
                "10011005" -> UnqualifiedUser
                "10011006" -> PromoCodeBeenUsed
                "10011007" -> UnqualifiedOrder
                "10011008" -> SlightIssue
                "10011009" -> PromoCodeError
                "00010016" -> ChangeLocked
                "00010024" -> OutOfStock
                else -> Unknown
            }
        }
    }
}
