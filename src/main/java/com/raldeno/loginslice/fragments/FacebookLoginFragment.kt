package com.raldeno.loginslice.fragments

import android.graphics.Typeface
import android.text.InputType
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.viewmodels.FacebookLoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FacebookLoginFragment : AuthFragment() {

    override val viewModel by viewModel<FacebookLoginViewModel>()

    val navArgs by navArgs<FacebookLoginFragmentArgs>()

    override fun addObserver() {
        super.addObserver()

        viewModel.facebookBindResult.observe(viewLifecycleOwner, EventObserver {
            // Any result other than loading dismisses the loader, so it closes on both success and
            // failure.
            if (it is Result.Loading)
                showLoading(true, it.message)
            else dismissLoading(true)

            if (it is Result.Success) {
                // Hide the keyboard before popping so it does not stay open over the previous
                // screen.
                setKeyboardVisible(false)
                navigator.pop()
            } else if (it is Result.Failure) {
                showMessageBar(it.message)
            }
        })
    }

    override fun submitLogin() {
        with(binding) {
            viewModel.bindFacebook(
                etMailOrPhone.text.toString(),
                passwordField.text.toString()
            )
        }
    }

    override fun setupVerifyPasswordMode() {
        with(binding) {
            etMailOrPhone.editText.apply {
                // The identifier is locked in verify-password mode, so only the password can be
                // typed.
                isFocusableInTouchMode = false
                isFocusable = false
            }

            passwordField.editText.apply {
                inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                typeface = Typeface.DEFAULT_BOLD
                clearFocus()
            }

            titleText.text =
                localizedString(R.string.login_email_has_been_registered_title)

            // The username is optional; without it the identifier field keeps its current text.
            navArgs.username?.let { prefillUsername(it) }
        }
    }
}
