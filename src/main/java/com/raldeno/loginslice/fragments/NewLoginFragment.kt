/*
 * Hosts a one-page login screen that switches between phone-code login and account-password login,
 * and also offers WeChat, Facebook and biometric sign-in. The views forward user input to
 * LoginCNViewModel for page state and validation, to InputMobileViewModel for sending the SMS
 * code, to WeChatLoginViewModel for password, biometric and WeChat login, and to PolicyViewModel
 * for policy consent. Results come back as one-shot events observed in observeResult, which drive
 * loading indicators, messages and navigation. Every confirm or third-party action first goes
 * through preCheckPolicy, so consent is settled before the action runs. Typed credentials and the
 * phone number are saved to the view models in onPause and restored in onResume.
 */
package com.raldeno.loginslice.fragments

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appkit.ui.views.SnackBar
import com.raldeno.appkit.utils.BiometricUtils
import com.raldeno.appkit.utils.showToast
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.databinding.FragmentNewLoginBinding
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.loginslice.viewmodels.InputMobileViewModel
import com.raldeno.loginslice.viewmodels.LoginCNPageType
import com.raldeno.loginslice.viewmodels.LoginCNViewModel
import com.raldeno.loginslice.viewmodels.LoginType
import com.raldeno.loginslice.viewmodels.PolicyViewModel
import com.raldeno.loginslice.viewmodels.WeChatLoginViewModel
import com.raldeno.pandakit.navigations.LoginParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.textwatcher.CNPhoneNumberWatcher
import com.raldeno.pandakit.userpolicy.LoginPolicyType
import com.raldeno.pandakit.userpolicy.hasAgreedAllPolicy
import com.raldeno.pandakit.userpolicy.toBeAgreedPolicy
import com.raldeno.pandakit.utils.disableSelection
import com.raldeno.pandakit.utils.isValidMailOrPhone
import com.raldeno.pandakit.utils.isValidPassword
import com.raldeno.pandakit.utils.leaveAppThenGo
import com.raldeno.pandakit.utils.updateState
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.model.AuthMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment for the new one-page login.
 */
class NewLoginFragment : BaseLoginFragment<FragmentNewLoginBinding>() {

    /**
     * Generated argument holder; params carries a JSON-encoded LoginParameter, or null when the
     * caller passed none.
     */
    private val navArgs: NewLoginFragmentArgs by navArgs()

    /**
     * Parsed lazily on first access. A null argument gives a null parameter, while a malformed
     * JSON string makes Moshi's fromJson throw at that first access.
     */
    private val params: LoginParameter? by lazy {
        navArgs.params?.let { moshi.adapter(LoginParameter::class.java).fromJson(it) }
    }

    /**
     * Null whenever params is null. It is passed to LoginCNViewModel through Koin's parametersOf,
     * so the view model is built with whatever mode the caller requested.
     */
    private val mode: LoginParameter.Mode? by lazy { params?.mode }

    /**
     * Reading mode here parses params, so the JSON is decoded when this view model is first
     * resolved.
     */
    private val viewModel: LoginCNViewModel by viewModel { parametersOf(mode) }

    private val inputMobileViewModel: InputMobileViewModel by viewModel()

    /**
     * Seeded with the username from the navigation parameters, or null when there is none.
     */
    private val loginViewModel: WeChatLoginViewModel by viewModel { parametersOf(params?.username) }

    private val policyViewModel: PolicyViewModel by viewModel { parametersOf(null) }

    /**
     * Exposes the page currently chosen by LoginCNViewModel to callers outside this fragment.
     */
    val currentPageType: LoginCNPageType
        get() = viewModel.getPageType()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before super.onCreateView runs, and the value returned by super
        // is used as this fragment's view.
        binding = FragmentNewLoginBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: views and listeners are wired before the observers start, and
        // authenticate and the initial page layout are posted, so they run after this method
        // returns.
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        authenticate()
        observeResult()
        setContentDescriptions()

        // Handle success callback
        loginViewModel.successCallback = {
            navigator.pop(R.id.newLoginFragment)
        }

        // Resume a pending policy check
        policyViewModel.getConfirmCallback()?.let {
            // If policyViewModel still holds a confirm callback from an earlier consent prompt, it
            // is routed through checkPolicy again so the pending action can complete once consent
            // is given.
            checkPolicy(it)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.apply {
            // Stores the typed username and password so onResume can put them back after the view
            // is recreated.
            loginViewModel.setCredentials(username.text.toString(), password.text.toString())
            // Save the phone number.
            val autoFillPhone = etPhone.text.clearSeparator()
            // Spaces are stripped before saving. For example, "138 0013 8000" is stored as
            // "13800138000".
            viewModel.setMailOrPhone(autoFillPhone)
            // Passing false clears focus without hiding the keyboard.
            clearFocus(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto fill the input fields
        binding.apply {
            username.apply {
                // Restores the saved username, then re-runs validation with hasFocus false so any
                // format error is shown immediately.
                text = loginViewModel.usernameOrEmpty
                updateState(
                    hasFocus = false,
                    isInputValid = isValidMailOrPhone(text),
                    localizedString(R.string.login_error_format_username_input_box)
                )
            }
            password.apply {
                text = loginViewModel.password
            }
            etPhone.apply {
                text = viewModel.getMailOrPhone()
            }
        }
    }

    /**
     * Initialize views
     */
    private fun setupViews() {
        addToolbarItems()
        initInputFieldPhone()
        initInputFieldMailOrPhone()
        initInputFieldPassword()
        updateTexts()
        initPolicyView()

        binding.apply {
            // The third-party row appears only in default mode, and only when WeChat or the
            // stored-credential flag is available; the two buttons below follow their own flags.
            groupThirdPartyLogin.isVisible =
                (loginViewModel.isWeChatAvailable || loginViewModel.isTouchIdSet) &&
                        viewModel.isDefaultMode()
            tvWechatLogin.apply {
                isVisible = loginViewModel.isWeChatAvailable && viewModel.isDefaultMode()
                setOnClickListener {
                    preCheckPolicy(isThirdParty = true) {
                        // Authorization is started only after the policy pre-check passes; the
                        // outcome comes back through weChatResult and the binding events.
                        SocialSdk.auth(AuthMessage(), SocialPlatform.WECHAT)
                        trackWeChatLoginClick()
                    }
                }
            }

            tvFacebookLogin.apply {
                isVisible = loginViewModel.isTouchIdSet && viewModel.isDefaultMode()
                setOnClickListener {
                    preCheckPolicy(isThirdParty = true) {
                        loginWithFacebook()
                        trackRegisterClick()
                    }
                }
            }

            tvSwitch.apply {
                // The toggle itself does not move the layout. switchPageEvent, observed in
                // observeResult, performs the switch.
                isVisible = viewModel.isPageToggleShown()
                setOnClickListener {
                    viewModel.togglePageType()
                    trackSwitchPageClick(viewModel.getPageType())
                }
            }

            // Click on the blank area to clear focus
            root.setOnClickListener {
                clearFocus()
            }

            // Pre-check before sending verification code or login
            btnConfirm.setOnClickListener {
                // The action is chosen from the page type at click time. It is deferred so that
                // preCheckPolicy can run it after consent is given, or straight away.
                val performConfirm: () -> Unit = when (viewModel.getPageType()) {
                    LoginCNPageType.PHONE -> {
                        {
                            // On success, resultEvent triggers navigateToSecurityCode.
                            inputMobileViewModel.sendSecurityCode(
                                LoginUtil.appendAreaCodeIfRequired(etPhone.text.clearSeparator())
                            )
                        }
                    }

                    LoginCNPageType.PASSWORD -> {
                        {
                            // The result is reported through loginResult, or through the WeChat
                            // binding events.
                            loginViewModel.bindOrLoginWeChat(
                                isSmsLoginEnabled(),
                                username.text.toString(),
                                password.text.toString()
                            )
                        }
                    }
                }
                preCheckPolicy {
                    performConfirm()
                }
            }

            tvForgotPassword.setOnClickListener {
                trackForgotPassword()
                it.context.leaveAppThenGo(WebUriUtil.forgotPasswordUri)
            }

            // Posted because switchPage reads the measured group heights and root width, which are
            // zero until layout has happened. It places the initial page without animation.
            binding.root.post {
                switchPage(viewModel.getPageType(), animate = false)
            }
        }
    }

    /**
     * Show the biometric prompt once the views are laid out.
     */
    private fun authenticate() {
        binding.root.post {
            // The prompt is shown only when stored biometric login is available and the intro has
            // not yet been shown.
            if (loginViewModel.isTouchIdAvailable() && viewModel.shouldShowIntro()) {
                loginViewModel.showBiometricPrompt(requireContext(), this)
            }
            // The flag is set whether or not the prompt appeared, so an intro that was skipped is
            // not offered again later.
            viewModel.setIntroShown(true)
        }
    }

    /**
     * Automation content descriptions
     */
    private fun setContentDescriptions() {
        view?.setContentDesc(LoginContentDescription.PAGE_LOGIN.value)
        binding.apply {
            tvSwitch.setContentDesc(LoginContentDescription.TV_SWITCH.value)
            tvForgotPassword.setContentDesc(LoginContentDescription.TV_FORGOT_PASSWORD.value)
            btnConfirm.setContentDesc(LoginContentDescription.BTN_CONFIRM.value)
            password.editText.setContentDesc(LoginContentDescription.ET_PASSWORD.value)
            username.editText.setContentDesc(LoginContentDescription.ET_USERNAME.value)
            etPhone.editText.setContentDesc(LoginContentDescription.ET_PHONE.value)
        }
    }

    /**
     * Setup mobile and email input field
     */
    private fun initInputFieldMailOrPhone() {

        binding.username.apply {
            // Every edit re-evaluates the confirm button against all three fields.
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    updateConfirmButtonState()
                }
            })

            eventListener = object : InputFieldEventListener {
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    // Validation runs on every focus change. With hasFocus false it can show the
                    // username format error.
                    this@apply.updateState(
                        hasFocus = hasFocus,
                        isInputValid = isValidMailOrPhone(text),
                        localizedString(R.string.login_error_format_username_input_box)
                    )
                }
            }
        }
    }

    /**
     * Setup password input field
     */
    private fun initInputFieldPassword() {
        binding.password.apply {
            // Password visibility is restored from the stored flag, and onPasswordStatusChange
            // below writes each toggle back, so the choice survives view recreation.
            setPasswordShow(viewModel.isPrivacyAccepted())

            editText.apply {
                typeface = Typeface.DEFAULT_BOLD
                imeOptions = EditorInfo.IME_ACTION_DONE
                // Text selection is disabled on the password field.
                disableSelection()
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {}
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        updateConfirmButtonState()
                    }
                })
            }

            eventListener = object : InputFieldEventListener {
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    // Password validity is checked on every focus change, as for the username
                    // field.
                    this@apply.updateState(
                        hasFocus = hasFocus,
                        isInputValid = text.isValidPassword(),
                        localizedString(R.string.login_error_format_password_input_box)
                    )
                }

                override fun onPasswordStatusChange(inputField: InputField, isShow: Boolean) {
                    // Whether the password is shown is stored through setPrivacyAccepted.
                    viewModel.setPrivacyAccepted(isShow)
                }
            }
        }
    }

    /**
     * Setup CN phone number input field
     */
    private fun initInputFieldPhone() {
        binding.etPhone.apply {
            hint = viewModel.getPhoneHint()
            editText.inputType = InputType.TYPE_CLASS_PHONE
            // Limits the raw text, including any separator spaces, to 13 characters;
            // clearSeparator removes the spaces before validation or sending.
            editText.filters = arrayOf(InputFilter.LengthFilter(13))
            editText.isSingleLine = true
            editText.imeOptions = EditorInfo.IME_ACTION_DONE

            eventListener = CNPhoneNumberWatcher(
                    onFocusChange = { _: EditText, hasFocus: Boolean ->
                        val cleared = text.clearSeparator()
                        if (!hasFocus && cleared.isNotBlank()) {
                            if (LoginUtil.isValidPhone(cleared)) {
                                setInputState(InputField.InputState.SUCCESS)
                            } else {
                                setErrorMessage(localizedString(R.string.login_error_format_mobile_wrong))
                            }
                        }
                    },
                    phoneNumberChangedCallback = { cleared: String ->
                        if (cleared.isEmpty()) {
                            setInputState(InputField.InputState.DEFAULT)
                        } else {
                            // Numbers starting with 1 stay quiet while they are still incomplete.
                            // For "138", the length is not 11, so the state is left as is unless
                            // isValidPhone accepts it. An 11-digit number starting with 1 that
                            // isValidPhone rejects, or any number not starting with 1, such as
                            // "238", gets INPUTTING with the format message.
                            if (
                                cleared.startsWith("1") &&
                                (cleared.length != 11 || LoginUtil.isValidPhone(cleared))
                            ) {
                                // The numbers that reach this point and fail isValidPhone keep
                                // their previous state.
                                if (LoginUtil.isValidPhone(cleared)) {
                                    setInputState(InputField.InputState.SUCCESS)
                                }
                            } else {
                                setInputState(
                                    InputField.InputState.INPUTTING,
                                    localizedString(R.string.login_error_format_mobile_wrong)
                                )
                            }
                        }
                        updateConfirmButtonState()
                    }
                )
            // Prefilled from the number saved in onPause or by navigateToSecurityCode.
            text = viewModel.getMailOrPhone()
        }
    }

    /**
     * Update texts when the login type changed.
     */
    private fun updateTexts() {
        binding.apply {
            // Called from setupViews and after every page switch, so the labels follow the current
            // page type.
            btnConfirm.text = viewModel.getLoginButtonText()
            tvSwitch.text = viewModel.getSwitchButtonText()
            tvCategory.text = viewModel.getTitle()
        }
    }

    /**
     * Setup the policy view.
     */
    private fun initPolicyView() {
        // The policy composable is added only when phone login can be used; otherwise the layout
        // stays empty.
        if (viewModel.canUsePhoneLogin()) {
            binding.policyLayout.setContent {
                LoginPolicyView(
                    uiStates = PolicyUiState.make(policyViewModel),
                )
            }
        }
    }

    internal fun isSmsLoginEnabled(): Boolean = viewModel.isWechatBind()

    /**
     * Enable the confirm button according to the current inputs.
     */
    private fun updateConfirmButtonState() {
        binding.apply {
            // The view model receives all three inputs and decides which of them matter for the
            // current page. The phone value is passed without spaces.
            btnConfirm.isEnabled = viewModel.isInputValid(
                etPhone.text.clearSeparator(),
                username.text.toString(),
                password.text.toString()
            )
        }
    }

    /**
     * Clear focus of all input fields
     */
    private fun clearFocus(hideKeyboard: Boolean = true) {
        binding.apply {
            etPhone.clearFocus()

            username.clearFocus()
            password.clearFocus()
            // Only the default call hides the keyboard; onPause passes false.
            if (hideKeyboard) setKeyboardVisible(false)
        }
    }

    /**
     * Remove [separator] from the text.
     */
    private fun CharSequence?.clearSeparator(separator: Char = ' '): String =
        toString().replace(separator.toString(), "")

    /**
     * Switch current login type with the value [pageType].
     *
     * It simply move different layouts to see different login buttons.
     * @param pageType type to switch to
     * @param animate run with animation when true
     */
    private fun switchPage(pageType: LoginCNPageType, animate: Boolean = true) {
        binding.apply {
            // Both pages are laid out side by side and moved with translations, not by swapping
            // visibility.
            val phoneLoginHeight = groupLoginWithPhone.height
            val passwordLoginHeight = groupLoginWithPassword.height
            val fullWidth = root.width.toFloat()

            val y = when (pageType) {
                // The confirm and switch buttons are shifted by the height difference. For
                // example, a phone group of 300 px and a password group of 400 px give y = -100 on
                // the phone page, and 0 on the password page.
                LoginCNPageType.PHONE -> (phoneLoginHeight - passwordLoginHeight).toFloat()
                LoginCNPageType.PASSWORD -> 0f
            }
            val xPhone = when (pageType) {
                LoginCNPageType.PHONE -> 0f
                // With a 1080 px root, the phone page puts the phone group at 0 and the password
                // group at 1080; the password page puts them at -1080 and 0.
                LoginCNPageType.PASSWORD -> -fullWidth
            }
            val xPassword = xPhone + fullWidth

            if (animate) {
                // Slide the confirm button and switch button.
                setOf(btnConfirm, tvSwitch).forEach {
                    // The buttons move in 100 ms while the groups slide in 150 ms, so the buttons
                    // settle first.
                    ObjectAnimator.ofFloat(it, "translationY", y).apply {
                        duration = 100
                    }.start()
                }
                // Slide two sides
                ObjectAnimator.ofFloat(groupLoginWithPhone, "translationX", xPhone).apply {
                    duration = 150
                }.start()
                ObjectAnimator.ofFloat(groupLoginWithPassword, "translationX", xPassword).apply {
                    duration = 150
                }.start()
            } else {
                // The instant path sets the same end values, for use before the first display.
                btnConfirm.translationY = y
                tvSwitch.translationY = y

                groupLoginWithPhone.translationX = xPhone
                groupLoginWithPassword.translationX = xPassword
            }

            // update automation content descriptions
            btnConfirm.setContentDesc(
                if (pageType == LoginCNPageType.PHONE) LoginContentDescription.BTN_CONFIRM.value
                else LoginContentDescription.BTN_LOGIN.value
            )
        }
    }

    /**
     * Observe livedata messages from ViewModels.
     */
    private fun observeResult() {
        // Runs every time the view model emits a page change. It revalidates, clears focus, moves
        // the layout, updates labels, resets the retry count and hides any message bar.
        viewModel.switchPageEvent.observe(viewLifecycleOwner, EventObserver { pageType ->
            updateConfirmButtonState()
            clearFocus()
            switchPage(pageType)
            updateTexts()
            // Resetting this means isRetryLimitReached in onLoginFail counts only failures made
            // since the last page switch.
            loginViewModel.retryCount = 0
            hideMessageBar()
        })

        inputMobileViewModel.resultEvent.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message) else dismissLoading(true)

            when (result) {
                is Result.Success -> {
                    navigateToSecurityCode()
                }

                is Result.Failure -> showMessageBar(result.message)

                else -> Unit
            }
        })

        // Success carries the LoginType used, which onLoginResult uses to choose the follow-up.
        loginViewModel.loginResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message) else dismissLoading(true)

            when (result) {
                is Result.Success -> {
                    onLoginResult(result.value)
                }

                is Result.Failure -> onLoginFail(result.message)

                else -> Unit
            }
        })

        // Listening to wechat login result
        loginViewModel.weChatResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) {
                showLoading(true, result.message)
            } else {
                dismissLoading(true)
            }

            when (result) {
                is Result.Success -> navigator.pop(R.id.newLoginFragment, true)
                is Result.Failure -> {
                    // Blank failure messages are suppressed, so nothing is shown for them.
                    result.message.let { message ->
                        if (message.isNotBlank()) {
                            showMessageBar(message)
                        }
                    }
                }

                else -> Unit
            }
        })

        // Go to the bind-wechat page.
        loginViewModel.navigateWeChatBinding.observe(viewLifecycleOwner, EventObserver {
            // Mainland builds present the common login page in WECHAT_BIND mode; other builds
            // navigate to the dedicated binding fragment.
            if (LoginUtil.isMainland()) {
                navigator.navigate(
                    getPageName(R.string.page_common_login),
                    LoginParameter(mode = LoginParameter.Mode.WECHAT_BIND),
                    mode = NavMode.PRESENT
                )
            } else {
                navigator.navigate(R.id.weChatBindingFragment)
            }
        })

        loginViewModel.weChatBindResult.observe(viewLifecycleOwner, EventObserver { result ->
            if (result is Result.Loading) showLoading(true, result.message) else dismissLoading(true)

            when (result) {
                is Result.Success -> {
                    // A successful bind is handled like a completed login: the login event is
                    // posted and the page is closed.
                    reloadLoginPage()
                }

                is Result.Failure -> showMessageBar(result.message)

                else -> Unit
            }
        })
    }

    /**
     * Handle result of [loginResult]
     * @param loginType login type in result
     */
    private fun onLoginResult(loginType: LoginType) {
        setKeyboardVisible(false)

        // Picks the account to report. A TOUCHID login uses the stored username; otherwise the
        // phone page reports the saved number and the password page reports the username.
        val account = if (loginType == LoginType.TOUCHID) {
            loginViewModel.usernameOrEmpty
        } else {
            when (viewModel.getPageType()) {
                LoginCNPageType.PHONE -> viewModel.getMailOrPhone()
                else -> loginViewModel.usernameOrEmpty
            }
        }
        trackLoginAttempt(account, loginType, viewModel.getPageType())

        // Any login type other than NORMAL finishes at once.
        if (loginType != LoginType.NORMAL) {
            reloadLoginPage()
            return
        }

        // After a normal login with stored credentials, the page reloads straight away. Otherwise the
        // set-up dialog is offered when the device supports biometrics, and the page reloads as
        // soon as neither applies.
        if (loginViewModel.isTouchIdAvailable()) {
            reloadLoginPage()
        } else if (BiometricUtils.isBiometricAvailable()) {
            showAuthDialog()
        } else {
            reloadLoginPage()
        }
    }

    /**
     * Show the biometric authentication dialog, then reload the page.
     */
    private fun showAuthDialog() {
        // The page reloads only from the dialog's completion callback, not when the dialog is
        // opened.
        loginViewModel.showAuthDialog(requireContext(), this) {
            reloadLoginPage()
        }
    }

    /**
     * Navigate to security code fragment.
     */
    private fun navigateToSecurityCode() {
        // The cleared number is saved first, so getMailOrPhone below returns it. For example, "138
        // 0013 8000" is passed on as "+86 13800138000".
        viewModel.setMailOrPhone(binding.etPhone.text.clearSeparator())

        RegisterSecurityCodeFragmentArgs(
            "+86 " + viewModel.getMailOrPhone(),
            viewModel.buildRegisterParameter()
        ).let {
            // The register parameter built by the view model travels with the number to the
            // security code screen.
            navigator.navigate(R.id.registerSecurityCodeFragment, args = it.toBundle())
        }
    }

    /**
     * Show a snack bar or a toast with [message]
     */
    private fun onLoginFail(message: String) {
        // After the retry limit, a snack bar offers SMS login instead of a toast. Its button
        // copies the typed username into the phone field and toggles the page.
        if (loginViewModel.isRetryLimitReached) {
            SnackBar.SnackConfigs(
                content = localizedString(R.string.login_try_sms_desc_newlogin_page),
                positiveBtnRes = R.string.login_try_sms_button_newlogin_page,
                positiveClickListener = {
                    // Switch to the phone page with the account filled in.
                    binding.apply {
                        etPhone.apply {
                            text = username.text
                            requestFocus()
                        }
                        viewModel.togglePageType()
                        trackSmsLoginClick()
                    }
                }
            ).let(::showSnackBar)
        } else {
            // Uses context?, so nothing is shown when the fragment is no longer attached.
            context?.showToast(message)
        }

    }

    /**
     * Reload the login page after login.
     */
    private fun reloadLoginPage() {
        // The login event is posted before this page is popped.
        loginViewModel.postLoginEvent()
        navigator.pop(R.id.newLoginFragment)
    }

    /**
     * Ask user to agree some policies,
     * just go ahead directly if has agreed all.
     * then do next steps in the callback.
     * @see checkPolicy
     */
    private fun preCheckPolicy(isThirdParty: Boolean = false, policyConfirmCallback: (LoginPolicyType) -> Unit) {
        // When canShowSmsLogin is false for this kind of action, the consent prompt is skipped and
        // the callback receives COMMON.
        when {
            viewModel.canShowSmsLogin(isThirdParty) -> checkPolicy(policyConfirmCallback)
            else -> policyConfirmCallback.invoke(LoginPolicyType.COMMON)
        }
    }

    /**
     * Check if user has agreed the policy privacy,
     * then call [policyConfirmCallback] or popup a dialog to ask for agreement.
     */
    private fun checkPolicy(policyConfirmCallback: (LoginPolicyType) -> Unit) {
        // Consent is collected one policy at a time. Each confirmation marks that policy as
        // agreed; once all are agreed the action runs, otherwise checkPolicy calls itself to ask
        // for the next entry from toBeAgreedPolicy. The second argument tells policyViewModel
        // whether anything is still unagreed.
        policyViewModel.checkPolicy(
            {
                // update states in policy view model
                policyViewModel.getPolicyStates()[it]?.value = true
                if (policyViewModel.getPolicyStates().hasAgreedAllPolicy) {
                    policyConfirmCallback(it)
                } else {
                    checkPolicy(policyConfirmCallback)
                }
            },
            !policyViewModel.getPolicyStates().hasAgreedAllPolicy,
            loginPolicyType = policyViewModel.getPolicyStates().toBeAgreedPolicy
        )
    }

    override fun handleFacebookLoginSuccess() {
        // Reuses the success callback set in onViewCreated; nothing happens if it is still null.
        loginViewModel.successCallback?.invoke()
    }

    /**
     * Add the create account item to the toolbar.
     */
    private fun addToolbarItems() {
        // The create-account item is added only outside mainland builds and only in default mode.
        val createAccount = LoginUtil.isMainland().not() && viewModel.isDefaultMode()
        if (createAccount) {
            navToolbar?.apply {
                val action = NavToolbar.NavItem(
                    text = localizedString(R.string.login_create_account_on_login_page),
                    onClickListener = {
                        // Navigate to email register page.
                        navigator.pop()
                        navigator.navigate(
                            getPageName(R.string.page_email_register),
                            mode = NavMode.PRESENT
                        )
                        trackRegisterEntryClick()
                    }
                )
                trailingNavItems = listOf(action)
            }
        }
    }

    /**
     * Tracking points, handled by NewLoginFragmentAspect.
     */
    private fun trackRegisterClick() {
    }

    private fun trackForgotPassword() {
    }

    private fun trackLoginAttempt(account: String, type: LoginType, pageType: LoginCNPageType) {
    }

    private fun trackRegisterEntryClick() {
    }

    private fun trackSwitchPageClick(pageType: LoginCNPageType) {
    }

    private fun trackSmsLoginClick() {
    }

    private fun trackWeChatLoginClick() {
    }
}
