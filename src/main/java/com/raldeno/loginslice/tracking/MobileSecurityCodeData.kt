/*
 * Holds tracking state for the mobile security code screen: a page view built on first access from
 * fixed page names and the inherited uniqueViewId, plus separate login and registration records.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class MobileSecurityCodeData : DataTrackable() {
    companion object {
        const val ACCOUNT_LOGIN = "Account Login"
        const val ACCOUNT_LOGIN_VERIFICATION = "Account Login Verification"

        const val TYPE_PHONE = "Phone"

        const val LOGIN_SUCCESS = "login success"
        const val REGISTER_SUCCESS = "register success"
    }

    private val pageViewLazy: Lazy<PageView> =
        lazy { PageView(ACCOUNT_LOGIN, ACCOUNT_LOGIN_VERIFICATION, uniqueViewId) }

    val pageView
        get() = pageViewLazy.value

    val loginTracking = AuthenticationTrackingData.Login()
    val registrationTracking = AuthenticationTrackingData.Registration()
}
