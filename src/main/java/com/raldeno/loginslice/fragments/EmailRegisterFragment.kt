/*
 * First step of email sign-up: the user types an email, the confirm button stays enabled only
 * while the text passes LoginUtil.isValidEmail, and confirming moves on to the password screen.
 * Register options arrive as a JSON string in the navigation arguments, and their mode also
 * configures EmailRegisterViewModel. PolicyViewModel holds the policy agreement states and drives
 * the Compose policy view. Confirmation goes through onConfirmed, which asks for agreement until
 * every policy is accepted before navigating with the email stored in the shared parameter.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.loginslice.R
import com.raldeno.loginslice.databinding.FragmentEmailRegisterBinding
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.tracking.EmailRegisterFragmentAspect
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.viewmodels.EmailRegisterViewModel
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.userpolicy.hasAgreedAllPolicy
import com.raldeno.pandakit.userpolicy.toBeAgreedPolicy
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.updateState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class EmailRegisterFragment :
    LoginBaseFragment<FragmentEmailRegisterBinding>() {

    private val navArgs by navArgs<EmailRegisterFragmentArgs>()

    /**
     * The view model factory reads parameter.mode, so the first access to this view model also
     * decodes the navigation JSON.
     */
    private val emailRegisterViewModel by viewModel<EmailRegisterViewModel> { parametersOf(parameter.mode) }

    /**
     * A missing params string, or JSON that decodes to null, both fall back to a default
     * RegisterParameter because the elvis covers the whole let expression.
     */
    private val parameter by lazy {
        navArgs.params?.let { moshi.adapter(RegisterParameter::class.java).fromJson(it) }
            ?: RegisterParameter()
    }

    private val policyViewModel: PolicyViewModel by viewModel { parametersOf(null) }

    val registerMode: RegisterParameter.Mode
        get() = parameter.mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is set before super.onCreateView, whose result is returned as this
        // fragment's view.
        binding = FragmentEmailRegisterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addToolbarItems()
        setupViews()
    }

    private fun addToolbarItems() {
        // Only normal registration shows the login shortcut, which hides the keyboard, pops this
        // page and then presents the login page.
        if (emailRegisterViewModel.isNormalRegister) {
            navToolbar?.trailingNavItems = listOf(
                NavToolbar.NavItem(
                    text = localizedString(R.string.login_loginbutton_on_login_page),
                    onClickListener = {
                        setKeyboardVisible(false)
                        navigator.pop()
                        navigator.navigate(
                            pageName = getPageName(R.string.page_common_login),
                            mode = NavMode.PRESENT
                        )
                    }
                )
            )
        }
    }

    private fun trackPageView() {
        EmailRegisterFragmentAspect.aspectOf().trackSubmit()
    }

    private fun setupViews() {
        val binding = binding

        binding.apply {
            titleText.setText(emailRegisterViewModel.buttonText)

            mailField.editText.apply {
                imeOptions = EditorInfo.IME_ACTION_DONE
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The button state is recomputed on every edit, so it follows the current
                        // text rather than waiting for focus loss.
                        updateNextButtonState()
                    }
                })
            }

            mailField.eventListener = object : InputFieldEventListener {
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    // Leaving or entering the field refreshes its visual state with the focus
                    // flag, the email validity and the localized format error.
                    mailField.updateState(
                        hasFocus,
                        LoginUtil.isValidEmail(mailField.text),
                        localizedString(R.string.login_error_format_email_wrong)
                    )
                }
            }

            confirmButton.setOnClickListener {
                onConfirmed()
            }

            // Tapping outside the field hides the keyboard and removes focus from the email field.
            root.setOnClickListener {
                setKeyboardVisible(false)
                mailField.clearFocus()
            }

            initPolicyView()
        }
    }

    private fun updateNextButtonState() {
        binding.confirmButton.isEnabled = LoginUtil.isValidEmail(binding.mailField.text)
    }

    private fun navigateToPassword(email: String) {
        navigator.navigate(
            resId = R.id.emailRegisterPasswordFragment,
            args = EmailRegisterPasswordFragmentArgs(
                parameter.apply {
                    username = email
                }
            ).toBundle()
        )
        // The tracking call runs only after the navigate request has been issued.
        trackPageView()
    }

    private fun initPolicyView() {
        policyViewModel.apply {
            // A confirm callback already held by the policy view model makes confirmation run at
            // once during view setup, before the policy view content is set.
            if (getConfirmCallback() != null) {
                onConfirmed()
            }

            binding.policyComposeView.setContent {
                LoginPolicyView(PolicyUiState.make(this))
            }
        }
    }

    private fun onConfirmed() {
        policyViewModel.apply {
            // With every policy agreed, the current email text is sent straight to the password
            // step.
            if (getPolicyStates().hasAgreedAllPolicy) {
                navigateToPassword(binding.mailField.text.toString())
            } else {
                // Each callback marks the reported policy type as agreed and calls onConfirmed
                // again, so the request repeats until hasAgreedAllPolicy becomes true and
                // navigation happens.
                checkPolicy(
                    { policyType ->
                        getPolicyStates()[policyType]?.value = true
                        onConfirmed()
                    },
                    loginPolicyType = getPolicyStates().toBeAgreedPolicy,
                )
            }
        }
    }
}
