/*
 * Maps a server error code to one of a fixed set of singleton auth exceptions, each an
 * IOException. The companion's create stores the code and reason in shared companion fields and
 * then picks the matching object. Every object's errorCode and message read those shared fields
 * back. So any exception reports whichever create call ran last, not the call that returned it.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.common.ExceptionProvider
import java.io.IOException

sealed class AuthException(errorCode: String?, errReason: String?) : IOException(errReason) {
    val errorCode: String?
        get() = Companion.errorCode
    override val message: String?
        get() = Companion.errorReason
    /**
     * Each object reports the code and reason of the latest create call.
     */
    object InvalidUsernamePassword : AuthException(_errorCode, _errorReason)
    object InvalidSecurityCode : AuthException(_errorCode, _errorReason)
    object TokenVerifyFailed : AuthException(_errorCode, _errorReason)
    object InvalidPhoneNumberOrSms : AuthException(_errorCode, _errorReason)
    object UserDisabled : AuthException(_errorCode, _errorReason)
    object InvalidGrant : AuthException(_errorCode, _errorReason)
    object ExternalBindNeeded : AuthException(_errorCode, _errorReason)
    object ExternalBindFailed : AuthException(_errorCode, _errorReason)
    object ExternalAlreadyBinded : AuthException(_errorCode, _errorReason)
    object ExternalMergeNeeded : AuthException(_errorCode, _errorReason)

    companion object : ExceptionProvider<AuthException> {
        /**
         * Written only by create and read by every object's errorCode and message.
         */
        private var _errorCode: String? = null
        private var _errorReason: String? = null

        override val errorCode: String?
            get() = _errorCode

        val errorReason
            get() = _errorReason

        /**
         * Stores the values first, then chooses. E.g. create("10004013", "disabled") returns
         * UserDisabled, whose message is now "disabled". An unlisted or null code yields
         * TokenVerifyFailed, the same object as "10010001".
         */
        override fun create(errorCode: String?, errorReason: String?): AuthException {
            _errorCode = errorCode
            _errorReason = errorReason
            return when (errorCode) {
                "10004007" -> InvalidUsernamePassword
                "10004011" -> InvalidPhoneNumberOrSms
                "10004012" -> InvalidGrant
                "10004013" -> UserDisabled
                "10004014" -> ExternalBindNeeded
                "10004015" -> ExternalBindFailed
                "10004016" -> ExternalAlreadyBinded
                "10004029" -> ExternalMergeNeeded
                "10004026" -> InvalidSecurityCode
                "10010001" -> TokenVerifyFailed
                else -> TokenVerifyFailed
            }
        }
    }
}
