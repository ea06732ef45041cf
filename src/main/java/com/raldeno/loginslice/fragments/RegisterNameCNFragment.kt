/*
 * Screen where the user sets a display name during registration, then submits it through
 * RegisterNameCNViewModel. Typing re-validates the name to enable the done button, and leaving the
 * field shows either an error or a hint. Pressing done copies the name into the navigation
 * parameter and submits it. Observers registered in onViewCreated turn the view model's name,
 * register and account-exists events into loading state, message bars and navigation. The
 * registration mode taken from the arguments decides where navigation leads after a successful
 * registration and how an existing account is handled.
 */
package com.raldeno.loginslice.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.loginslice.R
import com.raldeno.loginslice.databinding.FragmentRegisterNameCnBinding
import com.raldeno.loginslice.models.RegisterParameter
import com.raldeno.loginslice.tracking.RegisterNameCNFragmentAspect
import com.raldeno.loginslice.viewmodels.RegisterNameCNViewModel
import com.raldeno.pandakit.navigations.LoginParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.ValidateResult
import com.raldeno.pandakit.utils.disableSelection
import com.raldeno.pandakit.utils.updateState
import com.raldeno.pandakit.utils.validateName
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterNameCNFragment : LoginBaseFragment<FragmentRegisterNameCnBinding>() {
    private val args: RegisterNameCNFragmentArgs by navArgs()
    /**
     * When the navigation arguments carry no params, a default RegisterParameter is built once and
     * reused for every later read, including the nickname written on submit.
     */
    private val parameter by lazy {
        args.params ?: RegisterParameter()
    }
    val mode: RegisterParameter.Mode
        get() = parameter.mode
    private val viewModel: RegisterNameCNViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Stores the binding ahead of the base call, whose return value becomes this fragment's
        // view.
        binding = FragmentRegisterNameCnBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        addObserver()
        // Opening the keyboard here pairs with requestFocus in setupViews and with
        // shouldHideKeyboardOnResume returning false, so the name field is ready for typing.
        setKeyboardVisible(true)
    }

    private fun setupViews() {
        binding.etUsername.run {
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            editText.disableSelection()
            eventListener = object : InputFieldEventListener {
                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    updateSubmitState()
                }

                // Validation reads the input field's own text, not the editText argument. A
                // LENGTH_ERROR picks the too-long message, and every other invalid result shows
                // the non-roman-characters message.
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    val result = text.toString().validateName()

                    val inputField = this@run
                    inputField.updateState(
                        hasFocus = hasFocus,
                        isInputValid = result.isValid(),
                        invalidText = if (result == ValidateResult.LENGTH_ERROR) localizedString(
                            R.string.login_name_setting_too_long_wrong
                        ) else localizedString(R.string.login_error_non_roman_characters_name),
                        descText = localizedString(R.string.login_desc_name_input_box),
                    )
                }
            }
            setLongClickable(false)
            requestFocus()
        }

        binding.btnDone.setOnClickListener {
            setKeyboardVisible(false)
            // apply writes nickname onto the lazily held parameter itself, so later reads of
            // parameter in this fragment see the typed name too.
            val regParam = parameter.apply {
                nickname = binding.etUsername.text.toString()
            }

            viewModel.submitRegistration(regParam)
        }

        // Tapping outside the field hides the keyboard and drops focus from the name input.
        binding.root.setOnClickListener {
            setKeyboardVisible(false)
            binding.etUsername.clearFocus()
        }

        binding.tvHold.run {
            // The "set later" option shows only for a logged-in user; it skips naming and returns
            // to the login root.
            isVisible = !viewModel.isNotLoggedIn()
            setOnClickListener {
                setKeyboardVisible(false)
                trackSettingLater()
                navigator.popAllUpTo(R.id.newLoginFragment)
            }
        }
    }

    private fun addObserver() {
        // Every event first settles the spinner. Loading shows it with the event's message, and
        // any other result dismisses it. A Failure then shows its message, and a Success returns
        // to the login root.
        viewModel.getNameResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message) else dismissLoading(true)
            when (result) {
                is Result.Failure -> showMessageBar(result.message)
                is Result.Success -> {
                    trackFinish()
                    navigator.popAllUpTo(R.id.newLoginFragment)
                }
                else -> { /* IGNORE */
                }
            }
        })
        viewModel.getRegisterResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message) else dismissLoading(true)
            when (result) {
                is Result.Failure -> {
                    // Unlike the name result, a failure with a blank message only dismisses
                    // loading and shows no message bar.
                    result.message.takeIf(String::isNotBlank)?.let {
                        showMessageBar(it)
                    }
                }
                is Result.Success -> {
                    trackSubmit()
                    // NORMAL_REGISTER pops the email registration screen and WECHAT_BIND_REGISTER
                    // pops the login screen. Any other mode stays on this screen.
                    when (mode) {
                        RegisterParameter.Mode.NORMAL_REGISTER -> {
                            navigator.pop(R.id.emailRegisterFragment)
                        }
                        RegisterParameter.Mode.WECHAT_BIND_REGISTER -> {
                            navigator.pop(R.id.newLoginFragment)
                        }
                        else -> { /* IGNORE */
                        }
                    }
                }
                else -> { /* IGNORE */
                }
            }
        })
        // The event carries the username. The email registration screen is popped first, then the
        // login page is presented. NORMAL_REGISTER maps to EMAIL_ALREADY_REGISTERED, and every
        // other mode maps to WECHAT_BIND_WITH_REGISTERED_EMAIL.
        viewModel.getAccountExistsEvent.observe(viewLifecycleOwner, EventObserver {
            trackSubmit()
            navigator.pop(R.id.emailRegisterFragment)
            navigator.navigate(
                getPageName(R.string.page_common_login), LoginParameter(
                    username = it, mode = when (mode) {
                        RegisterParameter.Mode.NORMAL_REGISTER -> {
                            LoginParameter.Mode.EMAIL_ALREADY_REGISTERED
                        }
                        else -> {
                            LoginParameter.Mode.WECHAT_BIND_WITH_REGISTERED_EMAIL
                        }
                    }
                ), mode = NavMode.PRESENT
            )
        })
    }

    /**
     * This runs on each text change, so the done button is enabled only while the current text
     * passes validateName.
     */
    private fun updateSubmitState() {
        binding.btnDone.isEnabled =
            binding.etUsername.text.toString().validateName().isValid()
    }

    override fun onNavigateBack() {
        goBack()
    }

    override fun onSystemBack() {
        goBack()
    }

    /**
     * Toolbar back and system back share this path. A user who is not logged in goes back one
     * screen, while a logged-in user returns to the login root, the same target used by the
     * set-later option.
     */
    private fun goBack() {
        setNavigatedBack(true)
        setKeyboardVisible(false)
        if (viewModel.isNotLoggedIn()) {
            navigator.pop()
        } else {
            navigator.popAllUpTo(R.id.newLoginFragment)
        }
    }

    override fun shouldHideKeyboardOnResume(): Boolean {
        return false
    }

    /**
     * Tracking calls go through RegisterNameCNFragmentAspect.aspectOf(). onFinish fires after a
     * successful name result, and onSubmit fires after a successful registration or an
     * account-exists event.
     */
    private fun trackFinish() {
        RegisterNameCNFragmentAspect.aspectOf().onFinish()
    }

    private fun trackSubmit() {
        RegisterNameCNFragmentAspect.aspectOf().onSubmit()
    }

    private fun trackSettingLater() {
        RegisterNameCNFragmentAspect.aspectOf().onSettingLater()
    }
}
