/*
 * Lets the user change their password. When the reset button is tapped, all three input fields are
 * checked locally, and only if every check passes are the old and new passwords passed to the view
 * model. The view model's result stream then drives the screen: it shows a loading indicator while
 * work is in progress, closes the screen on success and shows a message bar on failure. The
 * binding must be assigned in onCreateView before setupViews and addObserver read it in
 * onViewCreated.
 */
package com.raldeno.accountslice.fragments.setting

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentChangePasswordBinding
import com.raldeno.accountslice.viewmodels.ChangePasswordViewModel
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.utils.isValidPassword
import com.raldeno.pandakit.utils.updateState
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ChangePasswordFragment : BaseFragment<FragmentChangePasswordBinding>() {
    private val viewModel: ChangePasswordViewModel by viewModel()
    override fun isBottomNavVisible(): Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        FragmentChangePasswordBinding.inflate(inflater, container, false).apply {
            binding = this
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(localizedString(R.string.account_change_password))
        setupViews()
        addObserver()
        hideKeyboardWhenTouchingOutside()
    }

    private fun addObserver() {
        // Any result other than Loading dismisses the indicator first, so neither Success nor
        // Failure leaves a spinner behind before popping the screen or showing the message.
        viewModel.result.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(false, result.message)
            } else {
                dismissLoading(false)
            }
            when (result) {
                is Result.Success<*> -> {
                    navigator.pop()
                }
                is Result.Failure -> {
                    showMessageBar(result.message)
                }
                else -> {}
            }
        })
    }

    private fun setupViews() = binding.run {
        etOldPassword.editText.typeface = Typeface.DEFAULT_BOLD
        etNewPassword.editText.typeface = Typeface.DEFAULT_BOLD
        // Only the confirm field is switched to the Done action; the other two keep whatever
        // action they already have.
        etConfirmPassword.editText.apply {
            typeface = Typeface.DEFAULT_BOLD
            imeOptions = EditorInfo.IME_ACTION_DONE
        }
        btnReset.setOnClickListener {
            // Each field is validated into its own value before the results are combined. This
            // means all three fields show their error state at once, instead of stopping at the
            // first failure as a chained && would.
            val isOldPwValid = etOldPassword.validateField(
                localizedString(R.string.account_change_password_old_password_error),
                etOldPassword.text.isValidPassword()
            )

            val isNewPwValid = etNewPassword.validateField(
                localizedString(R.string.account_change_password_non_match_error_new),
                etNewPassword.text.isValidPassword(true)
            )

            // Matching is an exact string comparison with the new password, so a difference in
            // case or a trailing space fails. For example, "Pass1" against "pass1" does not match.
            val isConfirmPwValid = etConfirmPassword.validateField(
                localizedString(R.string.account_change_password_confirmed_password_non_match),
                etConfirmPassword.text.toString() == etNewPassword.text.toString()
            )
            val isAllValid = isOldPwValid && isNewPwValid && isConfirmPwValid
            if (isAllValid) {
                viewModel.changePassword(
                    oldPassword = etOldPassword.text.toString(),
                    newPassword = etNewPassword.text.toString()
                )
            }
        }

        setupContentDescription(
            etOldPassword.editText to AccountContentDescription.ET_CURRENT_PWD,
            etNewPassword.editText to AccountContentDescription.ET_NEW_PWD,
            etConfirmPassword.editText to AccountContentDescription.ET_CONFIRM_PWD,
            btnReset to AccountContentDescription.BTN_RESET
        )
    }

    /**
     * Pushes the validity and error text into the field through updateState, and treats the field
     * as valid unless the state it returns is ERROR.
     */
    private fun InputField.validateField(error: String, isValid: Boolean): Boolean {
        val state = updateState(false, isValid, error, showSuccessIcon = false)
        return state != InputField.InputState.ERROR
    }
}
