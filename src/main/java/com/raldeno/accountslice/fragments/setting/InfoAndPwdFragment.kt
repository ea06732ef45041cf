/*
 * Drives the account details screen, where the user edits nickname, email and birthday, views the
 * phone number, switches biometric login, changes the password, deletes the account and manages
 * linked accounts. onCreateView inflates the binding, and onResume rebuilds every view from the
 * view model and subscribes to its events once per view lifecycle. Edits go into
 * InfoAndPwdViewModel as they happen, and saving goes through onSaveRequested and then
 * viewModel.update. The save result comes back through observeViewModel, and a success leaves the
 * screen through onSystemBack. For Facebook binding, the view model emits a login event, the
 * fragment starts the login, and onFacebookAuthSuccess hands the token back to the view model.
 */
package com.raldeno.accountslice.fragments.setting

import android.os.Bundle
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentInfoAndPwdBinding
import com.raldeno.accountslice.viewmodels.InfoAndPwdViewModel
import com.raldeno.accountslice.views.AccountBindingView
import com.raldeno.appkit.common.EventObserver
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.addOnClickListener
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.automation.setContentDescription
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.fragments.BaseFaceBookFragment
import com.raldeno.pandakit.navigations.AuthParameter
import com.raldeno.pandakit.navigations.VerifyParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.view.DatePickerFragment
import com.raldeno.pandakit.utils.TouchIdUtils
import com.raldeno.pandakit.utils.WebUriUtil
import com.raldeno.pandakit.utils.leaveAppThenGo
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Holds no form values of its own: field text, validation messages and whether saving is allowed
 * are all read back from the view model, so the view model is the single source of the screen's
 * state.
 */
class InfoAndPwdFragment : BaseFaceBookFragment<FragmentInfoAndPwdBinding>() {

    /**
     * Created anew by each initViews call and placed in the toolbar; the save-enable observer
     * writes to it, so initViews has to run before observers are attached, which onResume ensures.
     */
    private lateinit var saveText: TextView

    /**
     * The owner that observers were last attached to; comparing it by identity in onResume stops
     * repeated resumes from stacking duplicate observers, while a recreated view gets a new owner
     * and fresh observers.
     */
    private var observedOwner: LifecycleOwner? = null

    private val viewModel: InfoAndPwdViewModel by viewModel()

    /**
     * Receives the token from the Facebook login started by the view model's login event and
     * passes it back to finish the binding.
     */
    override fun onFacebookAuthSuccess(fbToken: String) {
        viewModel.bindFacebookAccount(fbToken)
    }

    /**
     * Hides the keyboard first, then checks for unsaved edits: if saving is enabled, a dialog that
     * cannot be cancelled makes the user either save or leave without saving, and with no edits
     * the screen closes directly.
     */
    override fun onSystemBack() {
        setKeyboardVisible(false)
        if (viewModel.isSaveEnabled()) {
            with(
                AlertDialog.Builder(requireContext(), R.style.AlertDialog).setCancelable(false)
                    .setTitle(localizedString(R.string.account_profile_save_tips_title))
                    .setMessage(localizedString(R.string.account_profile_save_tips_content))
                    .setPositiveButton(localizedString(R.string.account_save).boldSpan()) { _, _ ->
                        onSaveRequested()
                    }.setNegativeButton(localizedString(R.string.account_profile_save_tips_cancel_button).boldSpan()) { _, _ ->
                        super.onSystemBack()
                    }.show()
            ) {
                // Tags the shown dialog's views for UI automation.
                setContentDescription()
            }
        } else {
            super.onSystemBack()
        }
    }

    /**
     * Sends the toolbar back arrow through the same unsaved-changes check as the system back key.
     */
    override fun onNavigateBack() {
        onSystemBack()
    }

    // Analytics for this event are attached by InfoAndPwdFragmentAspect.
    private fun onPhoneBindingCompleted() {
    }

    override fun isBottomNavVisible() = false

    /**
     * Turning the switch on opens the auth page for the current username (empty when there is no
     * user) to confirm enrolment; turning it off disables biometric login at once.
     */
    private fun setTouchIdEnabled(isChecked: Boolean) {
        if (isChecked) {
            navigator.navigate(
                getPageName(R.string.page_auth),
                AuthParameter(viewModel.getCurrentUser()?.username.orEmpty()),
                mode = NavMode.PRESENT,
            )
        } else {
            TouchIdUtils.disableTouchId()
        }
    }

    /**
     * The switch starts from isTouchIdAvailable, and its listener is attached after that
     * assignment, so the initial state does not trigger setTouchIdEnabled.
     */
    private fun createTouchIdSwitch() = Switch(context).apply {
        thumbDrawable = drawable(R.drawable.thumb)
        trackDrawable = drawable(R.drawable.track)
        isChecked = viewModel.isTouchIdAvailable()
        setOnCheckedChangeListener { _, isChecked ->
            // Only react to user taps, not to programmatic state changes.
            if (isPressed) {
                setTouchIdEnabled(isChecked)
            }
        }
    }

    /**
     * Runs on every onResume, so each run resets field text from the view model and assigns
     * listeners, the toolbar trailing view and the save TextView again instead of adding to them.
     */
    private fun initViews() = binding.run {
        setTitle(localizedString(R.string.account_secondary_navigation_details_and_password))
        saveText = TextView(context).apply {
            text = localizedString(R.string.account_save)
            isEnabled = viewModel.isSaveEnabled()
            setTextAppearance(R.style.M)
            setTextColor(
                this.resources.getColorStateList(
                    R.color.selector_info_save_text_color,
                    null,
                ),
            )
            setPadding(
                0,
                0,
                dimen(R.dimen.spacing_S),
                0,
            )
            // With no toolbar the save TextView is still created but never shown, and it can then
            // only be triggered through the back-press dialog.
            navToolbar?.trailingViews = listOf(this)
            setOnClickListener {
                onSaveRequested()
            }
        }

        etName.apply {
            eventListener = object : InputFieldEventListener {
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    // Losing focus drops any highlighted input state back to DEFAULT.
                    if (!hasFocus) {
                        setInputState(InputField.InputState.DEFAULT)
                    }
                }

                // Each text change is stored in the view model first, so the error shown is the
                // one the view model computes for the new value.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setNickname(s.toString())
                    setErrorMessage(viewModel.getNameError())
                }
            }
            text = viewModel.getNickname()
            setInputState(InputField.InputState.DEFAULT)
        }

        etEmail.apply {
            editText.apply {
                // Email is the last editable text field, so the keyboard action is Done instead of
                // Next.
                imeOptions = EditorInfo.IME_ACTION_DONE
            }
            eventListener = object : InputFieldEventListener {
                override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                    if (!hasFocus) {
                        setInputState(InputField.InputState.DEFAULT)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.setEmail(s.toString())
                    setErrorMessage(viewModel.getEmailMessage())
                }
            }
            text = viewModel.getEmail()
            setInputState(InputField.InputState.DEFAULT)
        }

        etPhone.apply {
            // Shown only for supported locales; the inner EditText is made unfocusable and greyed,
            // so the number can only be changed through the trailing action.
            visibility = if (viewModel.isLocaleSupported()) View.VISIBLE else View.GONE
            editText.apply {
                isCursorVisible = false
                isFocusable = false
                isFocusableInTouchMode = false
                isClickable = false
                setTextColor(colorInt(R.color.ff_neutral_80))
            }
            text = viewModel.getPhoneNumber()
            trailingImage = null
            trailingCustomView = TextView(context).apply {
                    text = viewModel.getPhoneActionLabel()
                    setTextColor(colorInt(R.color.text1))

                    // Does nothing while the view model has no phone status. Otherwise it presents
                    // password verification in BINDING mode, and when the status is already
                    // VERIFIED it calls onPhoneBindingCompleted right after starting that
                    // navigation, not after verification ends.
                    setOnClickListener {
                        val status = viewModel.getPhoneNumberStatus() ?: return@setOnClickListener
                        val parameter = VerifyParameter(VerifyParameter.Mode.BINDING)
                        navigator.navigate(
                            getPageName(R.string.page_verify_password),
                            parameter,
                            mode = NavMode.PRESENT,
                        )
                        if (status == User.PhoneNumberStatus.VERIFIED) {
                            onPhoneBindingCompleted()
                        }
                    }
                }
        }

        // The birthday responds to taps only when the view model allows it; otherwise the field is
        // disabled and loses its trailing image, and no tap listener is set.
        etBirthday.apply {
            tvBirthdayReminder.text = viewModel.birthdayReminderLabel
            isEnabled = viewModel.isBirthdayEnabled()
            updateBirthdayField()

            if (viewModel.isBirthdayEnabled()) {
                editText.setTextColor(colorInt(R.color.text1))
                eventListener = object : InputFieldEventListener {
                    override fun onInputFieldTapped(inputField: InputField) {
                        DatePickerFragment
                            .build()
                            .apply {
                                // Qualified with the fragment label so the fragment's view model
                                // is used inside the picker's apply block; the field then reads
                                // back the formatted text rather than formatting the date here.
                                onDateSelected = { date ->
                                    this@InfoAndPwdFragment.viewModel.setBirthday(date)
                                    updateBirthdayField()
                                }
                            }
                            .showPicker()
                    }
                }
            } else {
                trailingImage = null
            }
        }

        tvPolicy.text = viewModel.getUserPolicyContentText()
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        // Links in the policy text become clickable through LinkMovementMethod, and the view is
        // hidden when the text is null or blank.
        tvPolicy.visibility =
            if (viewModel.getUserPolicyContentText().isNullOrBlank()) View.GONE else View.VISIBLE

        // The view model supplies a View visibility constant directly.
        groupFingerprint.visibility = viewModel.getBiometricVisibility()
        fingerprintCell.trailingCustomView = createTouchIdSwitch()

        groupChangePwd.addOnClickListener {
            // When the view model's account flag is set, the app hands off to the forgot-password
            // web page; otherwise it opens the in-app change password screen.
            if (viewModel.isAccountFlagSet()) {
                context?.leaveAppThenGo(WebUriUtil.forgotPasswordUri)
            } else {
                navigator.navigate(R.id.changePasswordFragment)
            }
        }

        // Only the agree button gets a listener here. It dismisses the prompt before navigating,
        // so the prompt is not left on the back stack under the verify page.
        groupDeleteAccount.addOnClickListener {
            val prompt = PromptFragment.create {
                title = localizedString(R.string.account_me_account_delete_account_popup_title)
                message = localizedString(R.string.account_me_account_delete_account_popup_desc)
                messageGravity = Gravity.START
                positiveBtnRes = R.string.account_me_account_delete_account_popup_agree
                negativeBtnRes = R.string.account_me_account_delete_account_popup_cancel
                ctaStyle = PromptFragment.CTAStyle.DUO_VERTICAL
            }
            prompt.positiveClickListener = View.OnClickListener {
                prompt.dismiss()
                navigateToDeleteAccountVerify()
            }
            prompt.showSafely()
        }

        // The delete row appears only when the view model has an account deletion URL.
        groupDeleteAccount.isVisible = viewModel.hasAccountDeletionUrl()

        // Maps views to automation content descriptions; the phone's trailing view is the TextView
        // created above.
        setupContentDescription(
            binding.root to AccountContentDescription.PAGE_INFO,
            binding.etName.editText to AccountContentDescription.ET_USERNAME,
            binding.etEmail.editText to AccountContentDescription.ET_EMAIL,
            binding.etPhone to AccountContentDescription.ET_PHONE,
            binding.etPhone.trailingCustomView to AccountContentDescription.TV_MODIFY,
            binding.etBirthday to AccountContentDescription.ET_BIRTHDAY,
            saveText to AccountContentDescription.BTN_SAVE,
            binding.tvPasswordSafety to AccountContentDescription.BTN_CHANGE_PWD,
            binding.tvDeleteAccount to AccountContentDescription.BTN_DELETE_ACCOUNT,
        )

        // Renders the linked-account list from the view model's state and sends item clicks back
        // to the view model.
        composeView.setContent {
            AccountBindingView(
                viewModel.bindingState,
                viewModel::onBindingItemClicked,
            )
        }
    }

    /**
     * Attaches the observers for save, save-enable, snackbar, unbind and Facebook login events. It
     * must run only once per view lifecycle owner, otherwise each event is handled several times.
     */
    private fun observeViewModel() = viewModel.run {
        getSaveResult().observe(
            viewLifecycleOwner,
            EventObserver {
                // A Loading result shows the spinner and any other result hides it. After that,
                // Failure shows its message in a bar and Success leaves the screen through the
                // normal back path.
                if (it is Result.Loading) {
                    showLoading(false, it.message)
                } else {
                    dismissLoading(false)
                }

                if (it is Result.Failure) {
                    showMessageBar(it.message)
                } else if (it is Result.Success) {
                    onSystemBack()
                }
            },
        )
        // Keeps the toolbar save text in step with the view model as edits change what can be
        // saved.
        getSaveBtnEnable().observe(
            viewLifecycleOwner,
            EventObserver {
                saveText.isEnabled = it
            },
        )
        getSnackBarEvents().observe(
            viewLifecycleOwner,
            EventObserver(::showSnackBar),
        )
        getUnbindResult().observe(
            viewLifecycleOwner,
            EventObserver {
                if (it is Result.Loading) {
                    showLoading(false, it.message)
                } else {
                    dismissLoading(false)
                }

                // A failure is always toasted, while a success shows a tick toast only when it
                // carries a message.
                when (it) {
                    is Result.Failure -> showToast(it.message)
                    is Result.Success -> it.value?.let { message ->
                        showToast(message, R.drawable.ic_tick_circle)
                    }
                    else -> Unit
                }
            },
        )
        // The view model asks for the Facebook login here. The token comes back through
        // onFacebookAuthSuccess.
        getFacebookLoginEvent().observe(
            viewLifecycleOwner,
            EventObserver { startFacebookLogin() },
        )
    }

    /**
     * Unsubscribes the view model's topics before the user proves their password, then presents
     * verification in DELETE_ACCOUNT mode.
     */
    private fun navigateToDeleteAccountVerify() {
        viewModel.unsubscribeTopics()
        navigator.navigate(
            getPageName(R.string.page_verify_password),
            VerifyParameter(VerifyParameter.Mode.DELETE_ACCOUNT),
            mode = NavMode.PRESENT,
        )
    }

    /**
     * Confirms an email change before saving: the positive button calls update directly, and the
     * negative button only closes the dialog and keeps the edits.
     */
    private fun showSaveEmailDialog() {
        with(
            AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setMessage(localizedString(R.string.account_profile_save_tips_email_change))
                .setPositiveButton(
                    localizedString(
                        R.string.account_save,
                    ).boldSpan(),
                ) { _, _ ->
                    viewModel.update()
                }
                .setNegativeButton(localizedString(R.string.account_profile_save_tips_cancel_button).boldSpan()) { _, _ ->
                }
                .show(),
        ) { setContentDescription() }
    }

    private fun updateBirthdayField() {
        binding.etBirthday.text = viewModel.getBirthdayText()
    }

    /**
     * Does nothing when saving is disabled, so the toolbar text and the back dialog cannot save an
     * unchanged form. A changed email goes through the confirmation dialog, and any other edit
     * saves at once.
     */
    private fun onSaveRequested() {
        if (viewModel.isSaveEnabled()) {
            if (viewModel.hasEmailChanged()) {
                showSaveEmailDialog()
            } else {
                viewModel.update()
            }
        }
    }

    // Kept as a join point for InfoAndPwdFragmentAspect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Stores the inflated binding before calling super, so the base class already has it when it
     * builds the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = FragmentInfoAndPwdBinding.inflate(inflater, container, false)
        this.binding = binding
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * initViews runs first so that saveText exists before any observer can write to it. Observers
     * are attached only when the view lifecycle owner differs from the one last used.
     */
    override fun onResume() {
        super.onResume()
        initViews()
        if (observedOwner !== viewLifecycleOwner) {
            observedOwner = viewLifecycleOwner
            observeViewModel()
        }
    }
}
