/*
 * Backs the account info and password screen. It edits nickname, email and birthday against a
 * snapshot of the signed-in user, saves them through accountRepo, and binds or unbinds external
 * logins such as WeChat and Facebook. Edits go through the setters, which recompute the save
 * button state; update then writes the profile, adjusts email and push topic subscriptions, and
 * reports through saveResult. The binding list lives in bindingState, while both bind and unbind
 * outcomes go to unbindResult. From creation until onCleared it listens on the EventBus for social
 * auth results, and a WeChat success starts a bind.
 */
package com.raldeno.accountslice.viewmodels

import android.text.SpannableString
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.BindingUiState
import com.raldeno.accountslice.models.desc
import com.raldeno.accountslice.repos.ExternalBindingRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.SnackBar
import com.raldeno.appkit.utils.BiometricUtils
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.auth.GrantType
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.fragments.DialFragment
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.repos.unsubscribeAllTopics
import com.raldeno.pandakit.userpolicy.PolicyType
import com.raldeno.pandakit.userpolicy.clickableRes
import com.raldeno.pandakit.userpolicy.convertToSpannableString
import com.raldeno.pandakit.utils.TouchIdUtils
import com.raldeno.pandakit.utils.ValidateResult
import com.raldeno.pandakit.utils.getAccountDeletionUrl
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.validateName
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.event.SocialAuthEvent
import com.raldeno.socialsdk.model.AuthMessage
import com.raldeno.socialsdk.model.AuthResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.joda.time.DateTime

/**
 * Slash-separated year, month and day pattern for birthday text.
 */
const val BIRTHDAY_DATE_PATTERN = "yyyy/MM/dd"

class InfoAndPwdViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val preferenceRepository: PreferenceRepository,
    private val externalBindingRepository: ExternalBindingRepository,
) : ViewModel(),
    SocialAuthEvent {

    /**
     * Outputs observed through the getters below; unbindResult also carries bind outcomes.
     */
    private val saveResult = MutableLiveData<Event<Result<Boolean>>>()
    private val snackBarEvents = MutableLiveData<Event<SnackBar.SnackConfigs>>()
    private val unbindResult = MutableLiveData<Event<Result<String?>>>()
    private val facebookLoginEvent = MutableLiveData<Event<Unit>>()

    /**
     * Compose state for the binding list. It stays null until a fetch returns at least one visible
     * item.
     */
    val bindingState: MutableState<BindingUiState?> = mutableStateOf(null)
    private val saveBtnEnableLazy = lazy { MutableLiveData<Event<Boolean>>() }

    /**
     * Runs before the user fields below are set, because Kotlin runs initializers in declaration
     * order. The fetch it starts uses only the repository and bindingState, which are already set.
     */
    init {
        EventBus.register(SocialAuthEvent::class, this)
        fetchExternalLogins()
    }

    /**
     * Snapshot of the user taken at creation; hasEmailChanged compares the edited email against
     * this snapshot, not the live user.
     */
    private val user = accountRepo.user
    private val birthday = getCurrentUser()?.dateOfBirth
    private var selectedBirthday = birthday
    /**
     * The birthday can be edited only when the account had no birthday at creation.
     */
    private val birthdayEnabledLazy = lazy { birthday == null }
    private var nickname = getCurrentUser()?.name

    private var email: String? = getCurrentUser()?.email
    private val hasEmail: Boolean
    /**
     * Checks the stored birthday first, then whether the live user is an access user. The label is
     * computed once, on first read.
     */
    private val birthdayReminderLabelLazy = lazy {
        localizedString(
            when {
                birthday != null -> {
                    R.string.account_date_of_birth_saved
                }

                accountRepo.user.isAccessUser -> {
                    R.string.account_me_account_birthday_fill
                }

                else -> {
                    R.string.account_date_of_birth_fill_in
                }
            },
        )
    }

    private var saveEnabled = false
    private var birthdayChanged = false

    /**
     * Records whether the account already had a non-blank email. This decides the blank-email
     * hint, isNewEmailEntered and hasEmailChanged.
     */
    init {
        hasEmail = !user?.email.isNullOrBlank()
    }

    /**
     * Posts an unbinding-failure snackbar with a contact button. The button opens live chat for
     * Simplified Chinese and a dial selection otherwise.
     */
    fun externalLoginSnackEvent() {
        snackBarEvents.value = Event(
            SnackBar.SnackConfigs(
                content = localizedString(R.string.account_me_account_unbinding_snackbar_fail),
                positiveBtnRes = R.string.account_me_account_unbinding_snackbar_fail_contact,
                positiveClickListener = {
                    if (LocaleUtil.isSimplifiedChinese) {
                        LiveChatManager.startChat(LiveChatEntranceEnum.ME_UNBINDING_ACCOUNT)
                    } else {
                        DialFragment().showSelection()
                    }
                },
            ),
        )
    }

    /**
     * Reloads the bound external logins. A result with no visible items leaves bindingState
     * unchanged, and so does a failure, which is only logged.
     */
    fun fetchExternalLogins() {
        viewModelScope.launch {
            try {
                val externalLoginsInfo = externalBindingRepository.fetchExternalLogins()
                val state = BindingUiState.fromExternalLogins(externalLoginsInfo)
                if (state.getVisibleItems().isNotEmpty()) {
                    bindingState.value = state
                }
            } catch (e: Exception) {
                Logger.error("Failed to fetch external logins", e)
            }
        }
    }

    @Suppress("unused")
    val birthdayReminderLabel: String get() = birthdayReminderLabelLazy.value

    /**
     * View.VISIBLE when biometrics are available, View.GONE otherwise.
     */
    fun getBiometricVisibility() = if (BiometricUtils.isBiometricAvailable()) View.VISIBLE else View.GONE

    /**
     * Creates the save-button LiveData on first use; setSaveEnabled pushes values into it.
     */
    fun getSaveBtnEnable() = saveBtnEnableLazy.value

    fun getSaveResult(): LiveData<Event<Result<Boolean>>> = saveResult

    fun getUnbindResult(): LiveData<Event<Result<String?>>> = unbindResult

    fun getCurrentUser() = accountRepo.user

    fun getSnackBarEvents(): LiveData<Event<SnackBar.SnackConfigs>> = snackBarEvents

    fun isLocaleSupported() = LocaleUtil.isChinaRegion

    @Suppress("unused")
    fun isBirthdayEnabled() = birthdayEnabledLazy.value

    /**
     * Picks the action label by phone status: verify when unverified, change when verified, and
     * bind when there is no status or no user.
     */
    fun getPhoneActionLabel(): String {
        return when (getCurrentUser()?.phoneNumberStatus) {
            User.PhoneNumberStatus.UNVERIFIED -> {
                localizedString(R.string.account_verify_phone_action)
            }

            User.PhoneNumberStatus.VERIFIED -> {
                localizedString(R.string.account_bind_phone_action_change)
            }

            else -> {
                localizedString(R.string.account_bind_phone_action_bind)
            }
        }
    }

    @Suppress("unused")
    fun hasAccountDeletionUrl() = getAccountDeletionUrl().isNullOrBlank().not()

    @Suppress("unused")
    fun isAccountFlagSet() = getCurrentUser()?.isPendingResetPassword == true

    fun isTouchIdAvailable() = TouchIdUtils.isTouchIdEnabled

    fun getPhoneNumber() = getCurrentUser()?.phoneNumber

    fun getPhoneNumberStatus(): User.PhoneNumberStatus? = getCurrentUser()?.phoneNumberStatus

    /**
     * True when the id contains any character other than '-' and '0'. For example, "00-0" gives
     * false and "0-7" gives true.
     */
    fun isValidExternalLoginId(id: String) = id.any { it !in setOf('-', '0') }

    fun getFacebookLoginEvent(): LiveData<Event<Unit>> = facebookLoginEvent

    /**
     * A bound item asks for unbind confirmation. For an unbound item, WeChat starts the SDK auth,
     * whose success returns through onAuthSuccess; Facebook emits facebookLoginEvent; other grant
     * types do nothing.
     */
    fun onBindingItemClicked(item: BindingUiState.BindingItem) {
        try {
            when {
                item.hasBound -> {
                    unbindExternalLogin(item)
                }

                else -> {
                    when (item.grantType) {
                        GrantType.WECHAT -> SocialSdk.auth(AuthMessage(), SocialPlatform.WECHAT)
                        GrantType.FACEBOOK -> facebookLoginEvent.value = Event(Unit)
                        else -> Unit
                    }
                }
            }
        } finally {
            // Tracking runs in finally, so it happens even when the branch above throws.
            trackExternalBinding(item = item)
        }
    }

    fun unbindExternalLogin(item: BindingUiState.BindingItem) {
        val fragment = PromptFragment.create {
            titleRes = R.string.account_me_account_binding_popup_title
            // The grant type description fills both placeholders of the message.
            val desc = item.grantType.desc
            message = localizedString(R.string.account_me_account_binding_popup_desc, desc, desc)
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.account_me_account_binding_popup_confirm
            negativeBtnRes = R.string.account_me_account_binding_popup_cancel
        }
        fragment.positiveClickListener = View.OnClickListener {
            fragment.dismissAllowingStateLoss()
            // When ids is null, the dialog just closes without unbinding.
            item.ids?.let { ids ->
                performUnbindingExternalLogin(ids)
            }
        }

        fragment.showSafely()
    }

    fun performUnbindingExternalLogin(ids: List<String>) {
        // Any exception from the unbind calls below, including one from an async child, reaches
        // this handler and posts a failure toast.
        val errorHandler = CoroutineExceptionHandler { _, _ ->
            unbindResult.value =
                Event(Result.Failure(localizedString(R.string.account_me_account_unbinding_toast_fail)))
        }
        viewModelScope.launch(errorHandler) {
            unbindResult.value = Event(Result.Loading())
            // Valid ids are unbound concurrently, and all calls must finish before the outcome is
            // chosen.
            ids.filter { id ->
                isValidExternalLoginId(id)
            }.map { id ->
                async {
                    externalBindingRepository.unbindExternalLogin(id)
                }
            }.awaitAll()
            // For example, ids ["a1", "0-0"] unbind only "a1", then post Success(null) and the
            // failure snackbar. When every id is valid, the list is refetched and a success toast
            // is posted.
            if (ids.none { id -> !isValidExternalLoginId(id) }) {
                fetchExternalLogins()
                unbindResult.value =
                    Event(Result.Success(localizedString(R.string.account_me_account_unbinding_toast_success)))
            } else {
                unbindResult.value = Event(Result.Success<String?>(null))
                externalLoginSnackEvent()
            }
        }
    }

    fun getEmail() = email

    /**
     * A blank email gives the add-email hint only if the account had an email; otherwise it gives
     * null, so blank counts as valid. A non-blank value must match the email pattern, or it gets
     * the invalid-email error.
     */
    fun getEmailMessage(email: String? = this.email): CharSequence? = when {
        email.isNullOrBlank() -> {
            if (hasEmail) {
                // hint message
                localizedString(
                    R.string.account_form_please_add_your,
                    localizedString(R.string.account_register_view_email_placeholder),
                )
            } else {
                null
            }
        }

        RegexUtil.matchesType(
            email,
            RegexUtil.Type.EMAIL,
        ) -> null
        else -> localizedString(
            R.string.account_invalid_email_error,
        )
    }
    fun getNickname() = nickname

    fun getNameError(): String? {
        // Length errors and non-Roman-character errors map to their own messages; any other result
        // gives no error.
        return when (nickname.toString().validateName()) {
            ValidateResult.LENGTH_ERROR -> localizedString(R.string.account_name_setting_error_too_long)
            ValidateResult.FORMAT_ERROR -> localizedString(R.string.account_error_non_roman_characters_name)
            else -> null
        }
    }

    /**
     * True only when the account had no email at creation and now has a non-blank one; update then
     * subscribes the new address to the macro topics.
     */
    fun isNewEmailEntered() = hasEmail.not() &&
        email.isNullOrBlank().not()

    fun isBirthdayChanged(): Boolean {
        return birthdayChanged
    }

    fun isValidEmail(email: String? = this.email): Boolean {
        // Any message, including the blank-email hint, makes the email invalid.
        return getEmailMessage(email).isNullOrBlank()
    }

    fun isSaveEnabled() = saveEnabled

    fun getBirthdayText(): String? {
        // Formats the picked birthday as year/month/day with slashes. It is null when nothing was
        // picked or stored.
        return selectedBirthday?.toString("yyyy/MM/dd")
    }

    fun getSelectedBirthday(): DateTime? {
        return selectedBirthday
    }

    fun hasEmailChanged(): Boolean {
        // setEmail stores blank input as null, so clearing an existing email also counts as a
        // change.
        return hasEmail && email != user?.email
    }

    fun setEmail(value: String?) {
        // Blank input is stored as null.
        val newEmail = value.takeIf { !it.isNullOrBlank() }
        // The save state is recomputed only on a real change. The new email is checked explicitly
        // because email is assigned afterwards.
        if (newEmail != email) {
            setSaveEnabled(nickname.validateName().isValid() && isValidEmail(newEmail))
        }
        email = newEmail
    }

    fun setBirthday(date: DateTime) {
        selectedBirthday = date
        birthdayChanged = true
        // Any birthday pick enables save, even one equal to the stored date.
        setSaveEnabled(true)
    }

    fun setNickname(value: String?) {
        // A null nickname is stored but leaves the save state as it was. A changed value enables
        // save only if both it and the current email are valid.
        if (value != null && value != nickname) {
            val isValidName = value.validateName().isValid() && isValidEmail()
            setSaveEnabled(isValidName)
        }
        nickname = value
    }

    fun setSaveEnabled(value: Boolean) {
        saveEnabled = value
        getSaveBtnEnable().value = Event(value)
    }

    fun unsubscribeTopics() {
        // NonCancellable keeps the unsubscribe running even after viewModelScope is cancelled.
        viewModelScope.launch(NonCancellable) {
            subscriptionRepository.unsubscribeAllTopics()
        }
    }

    fun update() {
        // Loading is posted before the coroutine starts, so the screen reacts at once.
        saveResult.value = Event(Result.Loading())
        viewModelScope.launch {
            // supervisorScope stops a failing async child below from cancelling its siblings;
            // awaitAll still throws, and the catch reports the error.
            supervisorScope {
                try {
                    var emailTopics: List<String>? = null
                    // Without an email, the existing username is sent.
                    val username = email ?: accountRepo.user?.username
                    accountRepo.updateUser(
                        name = nickname,
                        username = username,
                        email = email,
                        birthday = selectedBirthday,
                    ) {
                        // When the email changed, touch ID is turned off and the email topics are
                        // removed. The removed list is kept so it can be resubscribed below.
                        if (hasEmailChanged()) {
                            TouchIdUtils.disableTouchId()
                            emailTopics = subscriptionRepository.unsubscribeTopics(SubscribeAction.EMAIL)
                        }
                    }
                    if (birthdayChanged) {
                        trackPageView()
                    }
                    // Topics removed above are subscribed again under EMAIL; a null or empty list
                    // skips this step.
                    emailTopics?.takeIf { it.isNotEmpty() }?.let {
                        subscriptionRepository.subscribeTopics(
                            SubscribeAction.EMAIL,
                            it.toSet(),
                        )
                    }
                    if (isNewEmailEntered()) {
                        // Subscribe full macro topics and macro push topics for a first-time email.
                        listOf(
                            async {
                                subscriptionRepository.subscribeMacroTopics(SubscribeAction.EMAIL)
                            },
                            async {
                                subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH)
                            },
                            async {
                                preferenceRepository.updateRecommendationAndRecentlyViewedPreference()
                            },
                        ).awaitAll()
                    }
                    // A successful save disables the button until the next edit.
                    setSaveEnabled(false)
                    saveResult.value = Event(Result.Success(true))
                } catch (e: Exception) {
                    // Error text is the exception's own message for NoInternetException, the
                    // no-internet text when the device reports no network, and the generic message
                    // otherwise.
                    val msg = when {
                        e is NoInternetException -> {
                            e.message
                        }

                        Device.networkType == null ||
                            Device.networkType == NetworkType.NONE -> {
                            NoInternetException().message
                        }

                        else -> {
                            CommonException.Generic().message!!
                        }
                    }
                    saveResult.value = Event(Result.Failure(msg))
                }
            }
        }
    }

    override fun onCleared() {
        // Pairs with the registration in init.
        EventBus.unregister(SocialAuthEvent::class, this)
        super.onCleared()
    }

    /**
     * Called from update only when a birthday was picked.
     */
    fun trackPageView() {
        trackBirthdayFill()
    }

    // Recorded by InfoAndPwdFragmentAspect.
    fun trackBirthdayFill() {
    }

    // Recorded by InfoAndPwdFragmentAspect.
    fun trackExternalBinding(item: BindingUiState.BindingItem) {
    }

    /**
     * Bind an external account (Facebook, WeChat, etc.) generically.
     */
    fun bindExternalAccount(grantType: GrantType, bindAction: suspend () -> Unit) {
        // Bind outcomes share unbindResult with unbinding.
        unbindResult.value = Event(Result.Loading()) // Show loading
        viewModelScope.launch {
            try {
                bindAction()
                // Refetches so the newly bound login appears in bindingState.
                fetchExternalLogins()

                unbindResult.value =
                    Event(Result.Success(localizedString(R.string.account_me_account_binding_toast_success)))
            } catch (e: Exception) {
                Logger.error("Bind Facebook account fail", e)
                unbindResult.value =
                    Event(Result.Failure(getBindErrorMessage(e, grantType)))
            }
        }
    }

    /**
     * Bind a Facebook account.
     */
    fun bindFacebookAccount(fbToken: String) {
        bindExternalAccount(GrantType.FACEBOOK) {
            externalBindingRepository.bindFacebookAccount(fbToken)
        }
    }

    /**
     * Bind a WeChat account.
     */
    fun bindWeChatAccount(result: AuthResult) {
        bindExternalAccount(GrantType.WECHAT) {
            externalBindingRepository.bindWeChatAccount(result.code, result.appId)
        }
    }

    /**
     * Determine the error message for binding failure.
     */
    fun getBindErrorMessage(exception: Exception, grantType: GrantType) = when {
        // An account already bound elsewhere gets the conflict message, with the description
        // filling both placeholders. InvalidGrant has its own message only for Facebook, and
        // everything else gets the generic failure.
        exception is AuthException.ExternalAlreadyBinded -> {
            val desc = grantType.desc
            localizedString(
                R.string.account_me_account_binding_toast_fail_conflict,
                desc,
                desc,
            )
        }

        exception is AuthException.InvalidGrant && grantType == GrantType.FACEBOOK -> {
            localizedString(R.string.account_me_account_binding_toast_fail_facebook_conflict)
        }

        else -> {
            localizedString(R.string.account_me_account_binding_toast_fail)
        }
    }

    override fun onAuthSuccess(
        result: AuthResult,
        platform: SocialPlatform,
    ) {
        super.onAuthSuccess(result, platform)
        // Only a WeChat success starts a bind; other platforms get only the inherited handling.
        if (platform == SocialPlatform.WECHAT) {
            bindWeChatAccount(result)
        }
    }

    /**
     * Returns a string containing the tokenized and styled text.
     */
    fun getUserPolicyContentText(): SpannableString {
        // The policy's clickable label is inserted into the legal copy, and that label is then
        // styled bold without underline.
        val contentText = localizedString(
            R.string.account_me_account_info_and_password_legal_copy,
            localizedString(PolicyType.PERSONAL_SHARING_INFO_DIR_2.clickableRes),
        )
        return listOf(PolicyType.PERSONAL_SHARING_INFO_DIR_2).convertToSpannableString(
            contentText,
            isUnderline = false,
            isBold = true,
        )
    }

}
