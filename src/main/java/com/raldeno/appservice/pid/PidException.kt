/*
 * Turns a backend error code into one of a fixed set of PidException singletons, and keeps the
 * latest code and reason in companion state. Callers go through create(), which first stores both
 * strings and then picks an object by exact code match, falling back to Unknown. Every object
 * reads errorCode and message back from the companion. So any instance reports the values from the
 * most recent create() call, not those passed to its constructor.
 */
package com.raldeno.appservice.pid

import com.raldeno.appservice.common.ExceptionProvider

sealed class PidException(
    errorCode: String?,
    errReason: String?
) : Exception(errReason) {
    /**
     * Reads the companion's stored code rather than the constructor argument.
     */
    val errorCode: String?
        get() = Companion.errorCode
    /**
     * Overrides Exception.message with the companion's stored reason, so the errReason handed to
     * the superclass is not what callers see through this property.
     */
    override val message: String?
        get() = Companion.errorReason

    // error codes

    object Unknown : PidException(errorCode, errorReason)

    // order codes
    object OrderBlocked : PidException(errorCode, errorReason)
    object OrderNotFound : PidException(errorCode, errorReason)
    object OrderPidNotFound : PidException(errorCode, errorReason)

    // pid codes
    object PidInvalidInput : PidException(errorCode, errorReason)
    object PidImageErrorSize : PidException(errorCode, errorReason)
    object PidBlocked : PidException(errorCode, errorReason)
    object PidInvalid : PidException(errorCode, errorReason)
    object PidNotFound : PidException(errorCode, errorReason)
    object PidImageErrorType : PidException(errorCode, errorReason)
    object PidEmptyImage : PidException(errorCode, errorReason)
    object PidImageNotFound : PidException(errorCode, errorReason)
    object PidImageWrongSide : PidException(errorCode, errorReason)
    object PidImageResolutionTooHigh : PidException(errorCode, errorReason)
    object PidAuthenticateFailed : PidException(errorCode, errorReason)
    object PidNameNotMatch : PidException(errorCode, errorReason)
    object PidExpired : PidException(errorCode, errorReason)
    object PidNotInStock : PidException(errorCode, errorReason)
    object PidExceededAttempts : PidException(errorCode, errorReason)
    object PidNotClear : PidException(errorCode, errorReason)
    object PidBlockUpdate : PidException(errorCode, errorReason)
    object PidBlockDelete : PidException(errorCode, errorReason)
    object PidImageNotIntegrity : PidException(errorCode, errorReason)
    object PidOrNameBlank : PidException(errorCode, errorReason)
    object PidImageWrongFrontSide : PidException(errorCode, errorReason)
    object PidImageWrongBackSide : PidException(errorCode, errorReason)
    object UnknownPidVerification : PidException(errorCode, errorReason)

    /**
     * This companion acts as the ExceptionProvider for this type. Its two private fields are the
     * only place the code and reason are kept between create() calls.
     */
    companion object : ExceptionProvider<PidException> {
        private var pidErrorCode: String? = null
        private var pidErrorReason: String? = null
        val errorReason: String? get() = pidErrorReason
        override val errorCode: String? get() = pidErrorCode

        // Storing happens before the lookup so that the returned object reports the new values. A
        // null or unmatched code gives Unknown. Several codes share one target: two different
        // codes each return OrderNotFound, OrderBlocked and PidNameNotMatch.
        override fun create(errorCode: String?, errorReason: String?): PidException {
            pidErrorCode = errorCode
            pidErrorReason = errorReason

            // Matching is exact string equality, so a code with surrounding whitespace or any
            // other difference lands in Unknown.
            return when (errorCode) {
                "10013005" -> PidInvalid
                "10013002",
                "10013003" -> OrderBlocked
                "10013007" -> PidBlocked
                "10013008" -> OrderNotFound
                "10102010" -> OrderNotFound
                "10102006" -> OrderPidNotFound
                "10200001" -> PidNotFound
                "10200014" -> PidNotClear
                "10200008" -> PidImageResolutionTooHigh
                "10200011" -> PidExpired
                "10200018" -> PidBlockUpdate
                "10200019" -> PidBlockDelete
                "10200021" -> PidOrNameBlank
                "10200022" -> PidImageWrongFrontSide
                "10200023" -> PidImageWrongBackSide
                "10200025" -> UnknownPidVerification
                "10200013" -> PidExceededAttempts
                "10200009" -> PidAuthenticateFailed
                "10200010", "10200015" -> PidNameNotMatch
                "10000201" -> PidInvalidInput
                "10200004" -> PidImageErrorType
                "10200005" -> PidEmptyImage
                "10200006" -> PidImageNotFound
                "10200007" -> PidImageWrongSide
                "10000202" -> PidImageErrorSize
                "10200012" -> PidNotInStock
                "10200020" -> PidImageNotIntegrity
                else -> Unknown
            }
        }
    }
}
