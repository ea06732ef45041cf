/*
 * Lets the user enter a mobile number to bind to an account. An optional JSON navigation argument
 * is decoded into a BindingParameter, whose mode configures BindingMobileViewModel. That mode also
 * decides whether the field is editable and whether the keyboard opens. Typing and focus changes
 * validate the number and enable the next button. The button asks InputMobileViewModel to send a
 * security code, and its result events drive the loading indicator, error messages and navigation
 * to the security-code screen.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.databinding.FragmentCreateUserBinding
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.utils.needShowSmsPermissionDialog
import com.raldeno.loginslice.utils.showSmsPermissionExplanationDialog
import com.raldeno.loginslice.viewmodels.BindingMobileViewModel
import com.raldeno.loginslice.viewmodels.InputMobileViewModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.navigations.BindingParameter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Allow to bind a mobile number to a account.
 */
internal class BindingFragment : LoginBaseFragment<FragmentCreateUserBinding>() {

    private val navArgs by navArgs<BindingFragmentArgs>()

    /**
     * Decoded once, on first access. It is null when no params argument was passed, so the mode
     * falls back to BINDING_MOBILE and isVerifyPwdRequired falls back to false.
     */
    private val bindingParameter by lazy {
        navArgs.params?.let { moshi.adapter(BindingParameter::class.java).fromJson(it) }
    }

    private val inputMobileViewModel by viewModel<InputMobileViewModel>()
    /**
     * The mode is handed to the view model as a Koin parameter when it is created. Reading it
     * forces bindingParameter, so this needs the fragment's navigation arguments.
     */
    private val bindingMobileViewModel by viewModel<BindingMobileViewModel> {
        parametersOf(
            bindingParameter?.mode ?: BindingParameter.Mode.BINDING_MOBILE
        )
    }

    /**
     * Keyboard visibility is decided by checkSmsPermission instead, so resuming must not hide it.
     */
    override fun shouldHideKeyboardOnResume(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is assigned before the base onCreateView runs, and the base call's view is what
        // this fragment returns.
        binding = FragmentCreateUserBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews ends by calling checkSmsPermission, so the field and keyboard state are set
        // before any send result is observed.
        setupViews()
        observeResult()
    }

    private fun observeResult() {
        // The first when only toggles the spinner: any non-Loading result, success or failure,
        // dismisses it. The second when then acts on the outcome.
        inputMobileViewModel.resultEvent.observe(viewLifecycleOwner, EventObserver { result ->
            when (result) {
                is Result.Loading -> showLoading(true, result.message)
                else -> dismissLoading(true)
            }
            when (result) {
                is Result.Success -> navigateToSecurityCode()
                is Result.Failure -> showMessageBar(result.message)
                else -> Unit
            }
        })
    }

    /**
     * The number is read again from the field at navigation time, with the area code applied by
     * mobileNumber.
     */
    private fun navigateToSecurityCode() {
        navigator.navigate(
            R.id.bindingSecurityCodeFragment, args = BindingSecurityCodeFragmentArgs(
                phoneNumber = mobileNumber,
                isVerifyPwdRequired = bindingParameter?.isVerifyPwdRequired ?: false
            ).toBundle()
        )
    }

    /**
     * Only the binding flow opens the keyboard. When a phone update is needed and the dialog flag
     * allows it, the explanation dialog is shown first. Both of its callbacks open the keyboard,
     * so it appears whichever choice the user makes.
     */
    private fun checkSmsPermission() {
        if (bindingMobileViewModel.isBindingFlow) {
            if (isSmsPermissionNeeded() && this.needShowSmsPermissionDialog) {
                showSmsPermissionExplanationDialog(
                    { setKeyboardVisible(show = true) },
                    { setKeyboardVisible(show = true) }
                )
            } else {
                setKeyboardVisible(show = true)
            }
        } else {
            setKeyboardVisible(show = false)
        }
    }

    private fun setupViews() {
        binding.apply {
            // INVISIBLE hides the step label but keeps its layout space.
            stepText.visibility = View.INVISIBLE
            titleText.text = bindingMobileViewModel.title
            agreeButton.text = localizedString(R.string.login_next_button_on_registration_page)
            etCreateUser.apply mobileEditor@{
                setInputState(InputField.InputState.DEFAULT)
                requestFocus()
                eventListener = object : InputFieldEventListener {
                    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                        validateMobileNumber(hasFocus)
                    }

                    override fun onTextChanged(
                        sequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Any edit clears a previous success or error state. The button then
                        // follows the validity of the raw typed text.
                        this@mobileEditor.setInputState(InputField.InputState.DEFAULT)
                        agreeButton.isEnabled =
                            bindingMobileViewModel.isValidPhone(sequence.toString())
                    }
                }
                title = localizedString(R.string.login_binding_mobile_number_input_title)
                leadingText = bindingMobileViewModel.dialingCode
                // Prefills the field only when the view model has an account phone.
                bindingMobileViewModel.accountPhone?.let { text = it }
                editText.apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    // Outside the binding flow, the field cannot be focused, clicked or given a
                    // cursor, so a prefilled number is shown read-only.
                    isCursorVisible = bindingMobileViewModel.isBindingFlow
                    isFocusable = bindingMobileViewModel.isBindingFlow
                    isFocusableInTouchMode = bindingMobileViewModel.isBindingFlow
                    isClickable = bindingMobileViewModel.isBindingFlow
                }
            }

            agreeButton.setOnClickListener {
                inputMobileViewModel.sendSecurityCode(mobileNumber)
            }

            // Tapping the background clears focus, which reaches onFocusChange with hasFocus false
            // and so runs validation.
            root.setOnClickListener {
                setKeyboardVisible(false)
                etCreateUser.clearFocus()
            }
            setupContentDescription(
                agreeButton to LoginContentDescription.BTN_NEXT_STEP,
                binding.etCreateUser.editText to LoginContentDescription.ET_PHONE
            )
        }
        checkSmsPermission()
    }

    /**
     * Runs on every focus change, but only judges the number once focus is lost.
     */
    private fun validateMobileNumber(hasFocus: Boolean) {
        binding.etCreateUser.apply mobileEditor@{
            with(this.text.toString()) {
                // Blank text, or text that trims to "+86", is treated as not entered: the state is
                // reset to DEFAULT and the button is left unchanged. For example, losing focus
                // with "123" lets isValidPhone decide. If it is false, the button is disabled and
                // an ERROR state with a format message is shown.
                if (!hasFocus && this.trim() != "+86" && !isBlank()) {
                    binding.agreeButton.isEnabled = bindingMobileViewModel.isValidPhone(this)
                    if (binding.agreeButton.isEnabled) {
                        this@mobileEditor.setInputState(
                            InputField.InputState.SUCCESS
                        )
                    } else {
                        this@mobileEditor.setInputState(
                            InputField.InputState.ERROR,
                            localizedString(R.string.login_error_format_mobile_wrong)
                        )
                    }
                } else {
                    this@mobileEditor.setInputState(InputField.InputState.DEFAULT)
                }
            }
        }
    }

    /**
     * Recomputed from the field's current text on every read; the area code is added only when
     * LoginUtil requires it.
     */
    private val mobileNumber: String
        get() = LoginUtil.appendAreaCodeIfRequired(binding.etCreateUser.text)

    private fun isSmsPermissionNeeded(): Boolean {
        // The SMS explanation is tied to whether the view model reports that the phone needs
        // updating.
        return bindingMobileViewModel.getNeedsPhoneUpdate()
    }
}
