/*
 * Turns failures from authentication calls into localized messages for the user. The private
 * errorMsg handles specific AuthException cases: isPhone chooses between the mobile and email
 * login-failure text, and bindType fills the binding-conflict strings. toAuthErrorMsg is the
 * public entry point. It tries errorMsg first and otherwise falls back to a message chosen by
 * network state: the generic error text when a network is reported, the no-internet text when it
 * is not.
 */
package com.raldeno.loginslice.utils

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.auth.AuthException
import com.raldeno.loginslice.R

private fun AuthException.errorMsg(
    isPhone: Boolean = true, bindType: String = R.string.login_bind_page_placeholder_wechat.localizedString(), ): String? = when (this) {
    AuthException.UserDisabled -> {
        R.string.login_login_view_disabled_user_error.localizedString()
    }
    AuthException.InvalidUsernamePassword -> {
        if (isPhone) {
            R.string.login_error_mobile_login_failed.localizedString()
        } else {
            R.string.login_error_email_login_failed.localizedString()
        }
    }
    AuthException.ExternalAlreadyBinded -> {
        // bindType is passed as both format arguments, so the same label fills each placeholder of
        // the conflict string.
        R.string.login_external_login_error_conflict_wechat.localizedString(bindType, bindType)
    }
    AuthException.ExternalBindFailed -> {
        R.string.login_external_login_error_conflict_raldeno.localizedString(bindType, bindType)
    }
    AuthException.InvalidPhoneNumberOrSms, AuthException.InvalidSecurityCode -> {
        R.string.login_sms_code_wrong.localizedString()
    }
    else -> when (this) {
        is NoInternetException -> message
        else -> {
            // A null network type counts as offline, the same as NetworkType.NONE.
            if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                CommonException.Generic().message!!
            } else {
                NoInternetException().message
            }
        }
    }
}

fun Exception.toAuthErrorMsg(
    isPhone: Boolean = true, placeholder: String = R.string.login_bind_page_placeholder_wechat.localizedString(), ): String {
    if (this is AuthException) {
        // When errorMsg returns null, nothing is returned here, and the generic handling below
        // picks the message.
        this.errorMsg(isPhone, placeholder)?.let { return it }
    }
    return when (this) {
        is NoInternetException -> message
        else -> {
            if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                CommonException.Generic().message!!
            } else {
                NoInternetException().message
            }
        }
    }
}
