/*
 * Turns a security-code failure into a localized message for the user. An invalid phone number, a
 * wrong SMS code and too many requests each get their own string. Any other subtype falls back to
 * the generic login-failure text.
 */
@file:JvmName("InputMobileViewModelKt")

package com.raldeno.loginslice.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.mobile.SecurityCodeException
import com.raldeno.loginslice.R

fun SecurityCodeException.getErrorMessage(): String {
    return when (this) {
        is SecurityCodeException.InvalidPhoneNumber -> localizedString(R.string.login_error_format_mobile_wrong)
        is SecurityCodeException.InvalidSecurityCode -> localizedString(R.string.login_sms_code_wrong)
        is SecurityCodeException.TooManyRequests -> localizedString(R.string.login_sms_code_too_many_requests)
        else -> localizedString(R.string.login_error_generic_login_failed)
    }
}
