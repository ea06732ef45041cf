/*
 * Supplies display values for a mobile-number screen, each derived from the mode fixed at
 * construction. VERIFY_MOBILE shows the account's own number under a verify title. BINDING_MOBILE
 * adds a national dialing code and a binding title.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loginslice.R
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.pandakit.navigations.BindingParameter
import com.raldeno.pandakit.utils.PackageUtil

class BindingMobileViewModel(private val mode: BindingParameter.Mode) : ViewModel() {

    /**
     * True for every mode except VERIFY_MOBILE, and getNeedsPhoneUpdate builds on it.
     */
    val isBindingFlow = mode != BindingParameter.Mode.VERIFY_MOBILE
    val dialingCode: CharSequence?
        get() = when (mode) {
            BindingParameter.Mode.BINDING_MOBILE -> localizedString(R.string.login_cn_national_dialing_code)
            else -> null
        }
    val accountPhone: String?
        get() = if (mode == BindingParameter.Mode.VERIFY_MOBILE) {
            // Reads the current user on each access; every mode but VERIFY_MOBILE yields null.
            accountRepo.user?.phoneNumber.let { LoginUtil.formatPhoneForDisplay(it) }
        } else null

    val title: String
        get() = when (mode) {
            BindingParameter.Mode.BINDING_MOBILE -> localizedString(R.string.login_binding_mobile_number_title)
            else -> localizedString(R.string.login_verify_mobile_number_title)
        }

    /**
     * Delegates entirely to LoginUtil and keeps no state of its own.
     */
    fun isValidPhone(text: String): Boolean {
        return LoginUtil.isValidPhone(text)
    }

    fun getNeedsPhoneUpdate(): Boolean {
        // A phone update is needed only in a binding flow, and only when PackageUtil.isHMT is
        // false.
        return isBindingFlow && !PackageUtil.isHMT
    }

}
