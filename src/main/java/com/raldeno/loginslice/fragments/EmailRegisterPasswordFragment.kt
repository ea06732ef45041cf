/*
 * Second step of email registration: a password-entry screen that receives a RegisterParameter
 * through its navigation arguments. The done button stays enabled only while the typed text passes
 * isValidPassword(true). On done, the password is written into that parameter, which is forwarded
 * to the name screen. setupViews runs from onViewCreated, after onCreateView has inflated the
 * binding, so every listener attaches to that layout. The password field takes focus at once and
 * its text is cleared in a posted callback, while tapping the background hides the keyboard and
 * drops that focus.
 */
package com.raldeno.loginslice.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.R
import com.raldeno.loginslice.databinding.FragmentEmailRegisterPwdBinding
import com.raldeno.pandakit.utils.disableSelection
import com.raldeno.pandakit.utils.isValidPassword
import com.raldeno.pandakit.utils.updateState

class EmailRegisterPasswordFragment : LoginBaseFragment<FragmentEmailRegisterPwdBinding>() {

    // <editor-fold defaultstate="collapsed" desc="Initial">
    private val args: EmailRegisterPasswordFragmentArgs by navArgs()
    // </editor-fold>

    // region Lifecycle

    override fun shouldHideKeyboardOnResume(): Boolean {
        // Keeps the keyboard up on resume, since the password field requests focus as soon as the
        // view is set up.
        return false
    }

    // Join point for EmailRegisterPasswordFragmentAspect
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentEmailRegisterPwdBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
    // endregion

    // region Setup

    private fun setupViews() {
        binding.run {
            passwordField.run {
                editText.run {
                    imeOptions = EditorInfo.IME_ACTION_DONE

                    typeface = Typeface.DEFAULT_BOLD

                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                            // Validation re-runs on every edit, so the done button tracks the
                            // current text; until the first edit the button keeps its layout
                            // state.
                            updatePasswordValidation()
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

                    disableSelection()
                }

                eventListener = object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        val isPasswordValid = passwordField.text.isValidPassword(true)

                        // Refreshes the field's look from its focus and validity; both message
                        // arguments are the same description string.
                        this@run.updateState(
                            hasFocus,
                            isPasswordValid,
                            localizedString(R.string.login_setting_password_page_description),
                            localizedString(R.string.login_setting_password_page_description)
                        )
                    }
                }

                isLongClickable = false

                requestFocus()
                // Deferred with post, so the field is emptied after the current main-thread work
                // rather than during view setup.
                post { text = null }
            }

            doneButton.setOnClickListener {
                navigator.navigate(
                    R.id.registerNameCNFragment,
                    args = RegisterNameCNFragmentArgs(args.params?.apply {
                        password = passwordField.text.toString()
                    }).toBundle()
                )
                navigateNext()
            }

            root.setOnClickListener {
                setKeyboardVisible(false)
                // Losing focus fires onFocusChange with hasFocus false, which refreshes the field
                // state.
                passwordField.clearFocus()
            }
        }
    }

    // endregion

    // region Logic

    // Tracked by EmailRegisterPasswordFragmentAspect
    private fun navigateNext() {
    }

    private fun updatePasswordValidation() = binding.run {
        doneButton.isEnabled = passwordField.text.isValidPassword(true)
    }

    /**
     * Null whenever no parameter was passed.
     */
    internal val mode get() = args.params?.mode

    // endregion
}
