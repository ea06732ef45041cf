/*
 * Maps server error codes to a fixed set of security-code failure types. create stores the code
 * and reason in the companion, then returns the singleton object chosen by the code, or Unknown
 * for anything else. Because each subclass is a single shared object, errorCode and message are
 * read from the companion on every access, so any instance reports what the latest create call
 * stored.
 */
package com.raldeno.appservice.mobile

import com.raldeno.appservice.common.ExceptionProvider

sealed class SecurityCodeException(
    errorCode: String?,
    errReason: String?
) : Exception(errReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason

    companion object : ExceptionProvider<SecurityCodeException> {
        private var _errorCode: String? = null
        private var _errorReason: String? = null
        val errorReason: String?
            get() = _errorReason

        override val errorCode: String?
            get() = _errorCode

        /**
         * Example: create("10017016", "bad number") returns InvalidPhoneNumber, whose message then
         * reads "bad number"; a null code returns Unknown.
         */
        override fun create(errorCode: String?, errorReason: String?): SecurityCodeException {
            _errorCode = errorCode
            _errorReason = errorReason

            // Maps the server's error codes to the matching exception type
            return when (errorCode) {
                "10017015" -> TooManyRequests
                "10017016" -> InvalidPhoneNumber
                "10017017" -> InvalidSecurityCode
                "10017018" -> InvalidUser
                else -> Unknown
            }
        }
    }

    object TooManyRequests : SecurityCodeException(errorCode, errorReason)

    object InvalidPhoneNumber : SecurityCodeException(errorCode, errorReason)

    object InvalidSecurityCode : SecurityCodeException(errorCode, errorReason)

    object InvalidUser : SecurityCodeException(errorCode, errorReason)

    object Unknown : SecurityCodeException(errorCode, errorReason)
}
