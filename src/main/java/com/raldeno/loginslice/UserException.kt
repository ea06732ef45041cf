/*
 * Maps an error code to a sealed exception: create stores the code and reason in companion fields,
 * then returns a singleton chosen by the code. The accessors read those shared fields, so the
 * constructor arguments are never what gets reported.
 */
package com.raldeno.loginslice

import com.raldeno.appservice.common.ExceptionProvider

sealed class UserException(
    errorCode: String?,
    errReason: String?
) : Exception(errReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason

    /**
     * Each object reports the code and reason stored by the latest create call.
     */
    object InvalidSecurityCode : UserException(Companion.errorCode, Companion.errorReason)

    object Unknown : UserException(Companion.errorCode, Companion.errorReason)

    companion object : ExceptionProvider<UserException> {

        private var _errorCode: String? = null
        private var _errorReason: String? = null

        override val errorCode: String?
            get() = _errorCode

        val errorReason: String?
            get() = _errorReason

        /**
         * Both fields are written before the object is chosen, so the returned exception already
         * reports these values.
         */
        override fun create(errorCode: String?, errorReason: String?): UserException {
            _errorCode = errorCode
            _errorReason = errorReason

            // Only "10008017" yields InvalidSecurityCode; any other code, including null, yields
            // Unknown.
            return when (errorCode) {
                "10008017" -> InvalidSecurityCode
                else -> Unknown
            }
        }
    }
}
