/*
 * Handles re-authentication: the user confirms a password for a username that is locked in place,
 * and the screen leaves once the check succeeds. The input views forward text and focus events to
 * updateSubmitEnabled and updateInputState. The login button calls reAuthenticate on the shared
 * LoginViewModel. authResult events then drive the loading indicator, an error message bar or a
 * biometric prompt. Typed credentials are copied into the view model on pause and restored on
 * resume, so the view model holds the input state across pauses.
 */
package com.raldeno.loginslice.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.databinding.FragmentAuthBinding
import com.raldeno.loginslice.viewmodels.LoginViewModel
import com.raldeno.pandakit.navigations.AuthParameter
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.isValidMailOrPhone
import com.raldeno.pandakit.utils.leaveAppThenGo
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for re-authentication login.
 */
internal open class AuthFragment : LoginBaseFragment<FragmentAuthBinding>() {
    /**
     * Open so subclasses can supply their own view model.
     */
    open val viewModel: LoginViewModel by viewModel()
    val args: AuthFragmentArgs by navArgs()

    /**
     * Parsed from the JSON navigation argument once, on first access. A null or blank argument
     * yields null instead of a parse attempt.
     */
    val params: AuthParameter? by lazy {
        if (args.params.isNullOrBlank()) null
        else moshi.adapter(AuthParameter::class.java).fromJson(args.params!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned before delegating to the base implementation, whose result is
        // returned as the view.
        binding = FragmentAuthBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        // Save credentials of input for continuing in view model
        viewModel.setCredentials(
            binding.etMailOrPhone.text.toString(),
            binding.passwordField.text.toString()
        )
    }

    override fun onResume() {
        super.onResume()

        // Pre-fill the inputs from the credentials kept in the view model
        val mailOrPhoneField = binding.etMailOrPhone
        mailOrPhoneField.text = viewModel.usernameOrEmpty

        // A focused field only gets its cursor moved to the end. An unfocused one is re-validated
        // so the restored value shows its state at once. For example, a restored non-blank value
        // that fails isValidMailOrPhone shows the username format error, and an empty value stays
        // DEFAULT.
        if (mailOrPhoneField.editText.hasFocus()) {
            mailOrPhoneField.editText.setSelection(viewModel.usernameOrEmpty.length)
        } else {
            updateInputState(
                inputField = mailOrPhoneField,
                isValid = isValidMailOrPhone(mailOrPhoneField.text.toString()),
                hasFocus = false,
                errorMsg = R.string.login_error_format_username_input_box.localizedString(),
            )
        }

        val passwordField = binding.passwordField
        passwordField.text = viewModel.password
        // The password is restored and its cursor placed, but unlike the username it is not
        // re-validated here.
        if (passwordField.editText.hasFocus()) {
            passwordField.editText.setSelection(viewModel.password.length)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupVerifyPasswordMode()
        addObserver()
        hideKeyboardWhenTouchingOutside()
        setupContentDescriptions()

        // Set after the observers, so a completed re-authentication pops this screen off the back
        // stack.
        viewModel.successCallback = {
            navigator.pop(R.id.authFragment)
        }
    }

    override fun isBottomNavVisible(): Boolean = false

    override fun shouldHideKeyboardOnResume(): Boolean = false

    open fun addObserver() {
        // A Loading result shows the indicator with its message, and every other result dismisses
        // it. Success hides the keyboard and hands over to the view model's biometric prompt.
        // Failure shows its message instead.
        viewModel.authResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message)
            else dismissLoading(true)

            if (result is Result.Success) {
                setKeyboardVisible(false)
                viewModel.showBiometricPrompt(requireContext(), this)
            } else if (result is Result.Failure) {
                showMessageBar(result.message)
            }
        })
    }

    fun setupContentDescriptions() {
        view?.setContentDesc(LoginContentDescription.PAGE_LOGIN.value)

        binding.passwordField.editText.setContentDesc(LoginContentDescription.ET_PASSWORD.value)
        binding.etMailOrPhone.editText.setContentDesc(LoginContentDescription.ET_USERNAME.value)
        binding.btnForgotPassword.setContentDesc(LoginContentDescription.TV_FORGOT_PASSWORD.value)
    }

    open fun submitLogin() {
        viewModel.reAuthenticate(
            binding.etMailOrPhone.text.toString(),
            binding.passwordField.text.toString(),
        )
    }

    /**
     * Called from both fields' text listeners, so the button follows the view model's combined
     * validity check on every keystroke.
     */
    fun updateSubmitEnabled() {
        binding.loginButton.isEnabled =
            viewModel.isValidCredentials(
                binding.etMailOrPhone.text.toString(),
                binding.passwordField.text.toString(),
            )
    }

    fun updateInputState(
        inputField: InputField,
        isValid: Boolean,
        hasFocus: Boolean,
        errorMsg: String,
    ) {
        val text = inputField.text.toString()

        // A field shows SUCCESS or ERROR only when it has lost focus and holds non-blank text.
        // While it is focused, or when it holds only whitespace such as "  ", it falls back to
        // DEFAULT and any error is cleared.
        when {
            !hasFocus && text.isNotBlank() -> {
                if (isValid) {
                    inputField.setInputState(InputField.InputState.SUCCESS)
                } else {
                    inputField.setInputState(InputField.InputState.ERROR, errorMsg)
                }
            }

            else -> {
                inputField.setInputState(InputField.InputState.DEFAULT)
            }
        }
    }

    fun setupViews() {
        with(binding) {
            etMailOrPhone.apply {
                setInputState(InputField.InputState.DEFAULT)
                // The username field takes initial focus. Verify mode disables it afterwards, and
                // prefillUsername then moves focus to the password.
                requestFocus()

                eventListener = object : InputFieldEventListener {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        updateSubmitEnabled()
                    }

                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        updateInputState(
                            inputField = this@apply,
                            isValid = isValidMailOrPhone(text.toString()),
                            hasFocus = hasFocus,
                            errorMsg = R.string.login_error_format_username_input_box.localizedString(),
                        )
                    }
                }
            }

            passwordField.apply {
                setInputState(InputField.InputState.DEFAULT)
                // Password visibility starts from the view model's pending flag. The toggle
                // listener below writes the flag back, so the choice outlives the view.
                setPasswordShow(viewModel.isPendingAuth)
                editText.typeface = Typeface.DEFAULT_BOLD

                editText.imeOptions = EditorInfo.IME_ACTION_DONE

                eventListener = object : InputFieldEventListener {
                    override fun onPasswordStatusChange(inputField: InputField, isShow: Boolean) {
                        viewModel.pendingAuth = isShow
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        updateSubmitEnabled()
                    }

                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        updateInputState(
                            inputField = this@apply,
                            isValid = viewModel.isValidPassword(text.toString()),
                            hasFocus = hasFocus,
                            errorMsg = R.string.login_error_format_password_input_box.localizedString(),
                        )
                    }
                }
            }

            // Starts disabled. Only text changes re-evaluate it through updateSubmitEnabled.
            loginButton.isEnabled = false

            loginButton.setOnClickListener { submitLogin() }

            btnForgotPassword.setOnClickListener {
                // Opens the forgot-password address through leaveAppThenGo, using the context of
                // the clicked view.
                WebUriUtil.run { it.context.leaveAppThenGo(forgotPasswordUri) }
            }
        }
    }

    /**
     * A null or blank username leaves the fields untouched. Otherwise the name is shown and marked
     * SUCCESS without running isValidMailOrPhone. Focus moves to the password, and the name is
     * stored in the view model with the current password kept. Storing it matters because onResume
     * overwrites the field from viewModel.usernameOrEmpty.
     */
    fun prefillUsername(username: String?) {
        username?.let {
            if (it.isBlank()) return@let

            with(binding) {
                etMailOrPhone.text = it
                etMailOrPhone.setInputState(InputField.InputState.SUCCESS)
                passwordField.requestFocus()

                viewModel.setCredentials(it, viewModel.password)
            }
        }
    }

    /**
     * Runs after setupViews in onViewCreated. It retitles the page and button, disables editing of
     * the username, and sets skipPostLogin on the shared view model. It then fills the username
     * from the parsed navigation parameters, if any.
     */
    open fun setupVerifyPasswordMode() {
        binding.titleText.setText(R.string.login_verify_password_page_title.localizedString())
        binding.loginButton.setText(R.string.login_verify_password_page_title.localizedString())
        binding.etMailOrPhone.editText.isEnabled = false
        viewModel.skipPostLogin = true

        val parameter = params
        prefillUsername(parameter?.username)
    }
}
