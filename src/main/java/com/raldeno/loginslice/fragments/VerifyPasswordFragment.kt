/*
 * Shows a password prompt and checks the entered password through VerifyPasswordViewModel, then
 * routes by the mode decoded from the JSON string argument. Observers attach to viewLifecycleOwner
 * in addObserver, and setupViews wires the button to validatePassword. Results come back through
 * validatePwdResult, which drives the loading overlay and then handleVerifyResult. In the binding
 * flow, the user goes to the change-mobile screen if the phone is verified and to the binding page
 * otherwise. In the delete-account flow, the screen pops and opens the deletion URL.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appservice.user.User
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.viewmodels.VerifyPasswordViewModel
import com.raldeno.pandakit.navigations.BindingParameter
import com.raldeno.pandakit.navigations.VerifyParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.getAccountDeletionUrl
import com.raldeno.pandakit.utils.leaveAppThenGo
import com.raldeno.pandakit.utils.WebUriUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifyPasswordFragment : PasswordFragment() {
    private val viewModel by viewModel<VerifyPasswordViewModel>()
    private val args by navArgs<VerifyPasswordFragmentArgs>()

    /**
     * This is read only by isStepVisible and stays false unless code outside this class sets it.
     */
    var verifyMode = false
    /**
     * Decoded on first access, so args must be available by then. A null result makes
     * handleVerifyResult do nothing.
     */
    private val params by lazy {
        moshi.adapter(VerifyParameter::class.java).fromJson(args.params)
    }

    override fun addObserver() {
        super.addObserver()

        viewModel.validatePwdResult.observe(
            viewLifecycleOwner,
            EventObserver {
                // Only Loading keeps the overlay up with its message. Every other state dismisses
                // it before success or failure is handled.
                if (it is Result.Loading) {
                    showLoading(true, it.message)
                } else {
                    dismissLoading(true)
                }
                if (it is Result.Success) {
                    handleVerifyResult()
                } else if (it is Result.Failure) {
                    showMessageBar(it.message)
                }
            },
        )

        viewModel.onResetPwdClicked.observe(
            viewLifecycleOwner,
            EventObserver {
                // Leaves the app for the forgot-password web page instead of navigating inside it.
                requireContext().leaveAppThenGo(WebUriUtil.forgotPasswordUri)
            },
        )
    }

    override fun isStepVisible() = verifyMode

    override fun setupViews() {
        super.setupViews()
        binding.apply {
            etPassword.requestFocus()
            tvTitle.text = localizedString(R.string.login_change_mobile_verify_password_title)
            tvSubtitle.text = localizedString(R.string.login_change_mobile_verify_password_description)
            // The click only starts validation. Navigation happens later, when validatePwdResult
            // reports Success.
            btnNextStep.setOnClickListener {
                viewModel.validatePassword(etPassword.text.toString())
            }

            tvResetPassword.isVisible = true
            // The movement method is needed so that link spans in resetPwdMsg respond to taps.
            tvResetPassword.movementMethod = LinkMovementMethod.getInstance()
            tvResetPassword.text = viewModel.resetPwdMsg
        }
    }

    override fun isLoadingOverlayEnabled() = false

    private fun navigateToNextStep() {
        // A VERIFIED number skips binding and goes straight to changeMobileFragment. Any other
        // status goes to the binding page with isVerifyPwdRequired set to true.
        if (viewModel.phoneNumberStatus == User.PhoneNumberStatus.VERIFIED) {
            navigator.navigate(resId = R.id.changeMobileFragment)
        } else {
            navigator.navigate(
                pageName = getPageName(R.string.page_binding_mobile),
                parameter = BindingParameter(
                    mode = viewModel.bindingMode,
                    isVerifyPwdRequired = true,
                ),
            )
        }
    }

    private fun navigateToAccountDeletion() {
        // With no deletion URL, nothing happens and the user stays on this screen. Otherwise the
        // keyboard is hidden and this screen is popped before the URI is opened.
        getAccountDeletionUrl()?.let {
            setKeyboardVisible(false)
            navigator.pop()
            Navigator.openUri(it.toUri())
        }
    }

    private fun handleVerifyResult() {
        // A null params value or any other mode leaves the user here with no navigation after a
        // successful check.
        when (params?.mode) {
            VerifyParameter.Mode.BINDING -> navigateToNextStep()
            VerifyParameter.Mode.DELETE_ACCOUNT -> navigateToAccountDeletion()
            else -> {}
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls skip tagging if either view is absent from this layout.
        view.findViewById<InputField>(R.id.et_password)
            ?.editText?.setContentDesc(LoginContentDescription.ET_PASSWORD.value)
        view.findViewById<View>(R.id.btn_next_step)
            ?.setContentDesc(LoginContentDescription.BTN_NEXT_STEP.value)
    }
}
