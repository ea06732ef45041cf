/*
 * Reuses the mobile-input screen to enter a new mobile number. It retitles the views and, once the
 * parent's login step succeeds, navigates to the binding security-code screen with fromChange and
 * isVerifyPwdRequired both true. It also tags the phone field and next button with content
 * descriptions.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.view.View
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription

class ChangeMobileFragment : InputMobileFragment() {

    override fun onLoginSucceeded() {
        // The parent's success handling runs before navigating away.
        super.onLoginSucceeded()
        navigator.navigate(
            R.id.bindingSecurityCodeFragment,
            args = BindingSecurityCodeFragmentArgs(
                phoneNumber = mobileNumber,
                fromChange = true,
                isVerifyPwdRequired = true
            ).toBundle()
        )
    }

    override fun setupViews() {
        super.setupViews()
        binding.run {
            titleText.text = localizedString(R.string.login_change_mobile_new_mobile_title)
            subtitleText.text =
                localizedString(R.string.login_change_mobile_new_mobile_description)
            sendCodeButton.text = localizedString(R.string.login_next_button_on_password_page)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip tagging when a view or its editText is absent, instead of throwing.
        view.findViewById<InputField>(R.id.et_phone_number)?.editText?.setContentDesc(LoginContentDescription.ET_PHONE.value)
        view.findViewById<View>(R.id.btn_send_security_code)
            ?.setContentDesc(LoginContentDescription.BTN_NEXT_STEP.value)
    }
}
