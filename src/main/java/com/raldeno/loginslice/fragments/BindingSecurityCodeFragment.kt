/*
 * Handles entry of the security code that binds a phone number. verifySecurityCode either verifies
 * the code first or updates the user directly, and two observers react to the view model's
 * outcomes. A successful verification only triggers updateUser. Only a successful update result
 * pops the back stack, to the destination chosen from isVerifyPwdRequired. Both observers show the
 * loading indicator while loading and put failure messages on the SMS input field.
 */
package com.raldeno.loginslice.fragments

import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.viewmodels.BindingSecurityCodeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BindingSecurityCodeFragment : SecurityCodeFragment() {

    val viewModel by viewModel<BindingSecurityCodeViewModel>()
    val args: BindingSecurityCodeFragmentArgs by navArgs()

    override fun addObserver() {
        viewModel.result.observe(viewLifecycleOwner, EventObserver {
            // Any event that is not Loading dismisses the indicator, so Success and Failure both
            // clear it before being handled.
            if (it is Result.Loading) showLoading(true, it.message) else dismissLoading(true)
            setKeyboardVisible(false)
            when (it) {
                is Result.Success -> {
                    // inclusive = true pops the destination returned by getDestinationId as well
                    // as everything above it.
                    navigator.pop(
                        viewModel.getDestinationId(args.isVerifyPwdRequired),
                        inclusive = true
                    )
                }
                is Result.Failure -> {
                    binding.smsInputField.errorMessage = it.message
                }
                else -> {
                    // do nothing here for loading state
                }
            }
        })

        // Success here leads on to updateUser. Only the result observer navigates away.
        viewModel.getVerifyCodeResult().observe(viewLifecycleOwner, EventObserver {
            if (it is Result.Loading) showLoading(true, it.message) else dismissLoading(true)
            when (it) {
                is Result.Success -> {
                    // Called without the security code, unlike the else branch of
                    // verifySecurityCode. fromChange is passed as isResubscribe.
                    viewModel.updateUser(args.phoneNumber, isResubscribe = args.fromChange)
                }
                is Result.Failure -> {
                    binding.smsInputField.errorMessage = it.message
                }
                else -> {
                    // do nothing here
                }
            }
        })
    }

    override fun verifySecurityCode(phoneNumber: String, securityCode: String) {
        // For an unverified phone the code is verified first, and the verify-result observer then
        // calls updateUser. Otherwise the code goes straight to updateUser.
        if (viewModel.isPhoneUnverified()) {
            viewModel.verifySecurityCode(phoneNumber, securityCode)
        } else {
            viewModel.updateUser(phoneNumber, securityCode, args.fromChange)
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Only the change-mobile flow swaps the title and subtitle. Otherwise they stay as they
        // are after super.setupViews().
        if (args.fromChange) {
            binding.tvTitle.text =
                localizedString(R.string.login_verify_new_mobile)
            binding.tvSubtitle.text =
                localizedString(R.string.login_description_on_sms_verification, args.phoneNumber)
        }
    }
}
