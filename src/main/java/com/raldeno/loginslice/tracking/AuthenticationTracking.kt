/*
 * Holds shared string constants for authentication tracking: an exit reason, the sign-in and
 * mobile types, page names, and the af_ prefixed login and registration event names.
 */
package com.raldeno.loginslice.tracking

class AuthenticationTracking {
    companion object {
        const val EXIT_BACK = "back"
        const val AUTHENTICATION_TYPE_SIGN_IN = "SignIn"
        const val TYPE_MOBILE = "Mobile"
        internal const val ACCOUNT_LOGIN = "Account Login"

        const val AUTHENTICATION = "Authentication"

        const val APPSFLYER_REGISTRATION = "af_complete_registration"
        const val APPSFLYER_LOGIN = "af_login"
    }
}
