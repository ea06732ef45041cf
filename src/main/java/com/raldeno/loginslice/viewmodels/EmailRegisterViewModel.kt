/*
 * Derives register-screen state from the mode fixed at construction: whether this is a plain
 * registration, and which button label to show.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.ViewModel
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.models.RegisterParameter

class EmailRegisterViewModel(val mode: RegisterParameter.Mode) : ViewModel() {

    val isNormalRegister = mode == RegisterParameter.Mode.NORMAL_REGISTER

    /**
     * Computed once when the view model is created, not on each read.
     */
    val buttonText = when (mode) {
        RegisterParameter.Mode.NORMAL_REGISTER ->
            localizedString(R.string.login_create_account_on_login_page)
        RegisterParameter.Mode.WECHAT_BIND_REGISTER ->
            localizedString(R.string.login_external_sign_up_bind_button_text_step4)
    }

}
