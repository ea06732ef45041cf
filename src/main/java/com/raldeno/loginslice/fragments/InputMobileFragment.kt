/*
 * Lets the user enter a mobile number and asks InputMobileViewModel to send a security code to it.
 * The send button is enabled only while LoginUtil.isValidPhone accepts the typed text, and the
 * number sent has an area code added by LoginUtil when required. Results from the view model drive
 * the UI: Loading shows loading with its message, every other result dismisses it, Success calls
 * the overridable onLoginSucceeded hook, and Failure shows its message. After the view is created,
 * views are set up first, then the observer is attached, then the SMS permission check decides
 * whether the keyboard is shown.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.databinding.FragmentInputMobileBinding
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.utils.needShowSmsPermissionDialog
import com.raldeno.loginslice.utils.showSmsPermissionExplanationDialog
import com.raldeno.loginslice.viewmodels.InputMobileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A fragment allows user to login via mobile.
 */
open class InputMobileFragment : LoginBaseFragment<FragmentInputMobileBinding>() {

    val viewModel by viewModel<InputMobileViewModel>()

    /**
     * Returns false so resuming does not hide the keyboard that checkSmsPermission may have shown.
     */
    override fun shouldHideKeyboardOnResume(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInputMobileBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        addObserver()
        checkSmsPermission()
    }

    open fun setupViews() {
        with (binding.phoneNumberField.editText) {
            inputType = InputType.TYPE_CLASS_PHONE
            imeOptions = EditorInfo.IME_ACTION_DONE
        }

        with(binding) {
            with(phoneNumberField) {
                // The field starts in the default state; the listener below resets it the same way
                // on focus or edits.
                setInputState(InputField.InputState.DEFAULT)
                editText.run {
                    inputType = InputType.TYPE_CLASS_PHONE
                }
                eventListener = object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        if (hasFocus) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }

                    override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                    ) {
                        // Validity is rechecked on every edit, so the button follows the current
                        // text.
                        sendCodeButton.isEnabled = LoginUtil.isValidPhone(s)
                        setInputState(InputField.InputState.DEFAULT)
                    }
                }

                requestFocus()
                // Starts disabled until an edit yields a valid number.
                sendCodeButton.isEnabled = false
                sendCodeButton.setOnClickListener {
                    // The number is read at click time, so it reflects the latest text.
                    viewModel.sendSecurityCode(mobileNumber)
                }
            }
        }
    }

    val mobileNumber: String
        get() = LoginUtil.appendAreaCodeIfRequired(binding.phoneNumberField.text)

    fun addObserver() {
        // Bound to the view's lifecycle rather than the fragment's.
        viewModel.resultEvent.observe(
            viewLifecycleOwner,
            EventObserver { result ->
                if (result is Result.Loading) {
                    showLoading(true, result.message)
                } else {
                    // Success and Failure both dismiss loading before being handled below.
                    dismissLoading(true)
                }

                if (result is Result.Success) {
                    onLoginSucceeded()
                } else if (result is Result.Failure) {
                    showMessageBar(result.message)
                }
            }
        )
    }

    /**
     * Empty hook that subclasses override to continue after a successful login.
     */
    open fun onLoginSucceeded() {
    }

    fun checkSmsPermission() {
        if (needShowSmsPermissionDialog) {
            // The keyboard is hidden while the dialog is up, and either outcome shows it again.
            setKeyboardVisible(false)
            showSmsPermissionExplanationDialog(
                onPermissionRequested = { setKeyboardVisible(true) },
                onRejected = { setKeyboardVisible(true) }
            )
        } else {
            setKeyboardVisible(true)
        }
    }

    override fun isBottomNavVisible(): Boolean = false
}
