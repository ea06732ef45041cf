/*
 * Drives the login screens: password login, Touch ID login and enrollment, password
 * re-authentication, and WeChat login. Each flow posts an Event-wrapped Loading result to its
 * LiveData, then a Success or Failure from a viewModelScope coroutine. The username and password
 * fields hold the credentials for the current flow. storeNormalizedCredentials sets them before
 * each network call, and showBiometricPrompt and saveTouchIdCredentials read them later.
 * Registration with EventBus in init is undone in onCleared, and WeChat auth results arrive
 * through onAuthSuccess.
 */
package com.raldeno.loginslice.viewmodels

import android.app.AlertDialog
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.BiometricPromptManager
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.KeyChainStore
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.common.enableTouchId
import com.raldeno.loginslice.R
import com.raldeno.loginslice.automation.LoginContentDescription
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.utils.TouchIdUtils
import com.raldeno.pandakit.utils.isValidMailOrPhone
import com.raldeno.pandakit.utils.isValidPassword
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.event.SocialAuthEvent
import com.raldeno.socialsdk.model.AuthResult
import kotlinx.coroutines.launch

/**
 * Implements SocialAuthEvent so the EventBus can deliver social-login callbacks to this instance.
 */
open class LoginViewModel(private val loginRepo: LoginRepository) : ViewModel(), SocialAuthEvent {

    /**
     * Only reAuthenticate writes to this, and each value is wrapped in Event.
     */
    val authResult by lazy { MutableLiveData<Event<Result<Unit>>>() }
    val loginResult by lazy { MutableLiveData<Event<Result<LoginType>>>() }
    val weChatResult by lazy { MutableLiveData<Event<Result<Unit>>>() }
    /**
     * Receives a Success when WeChat login fails with AuthException.ExternalBindNeeded.
     */
    val navigateWeChatBinding by lazy { MutableLiveData<Event<Result<Unit>>>() }
    var username = ""
    /**
     * Only setCredentials writes it, so it always pairs with the username stored alongside it.
     */
    var password = ""
        private set
    var pendingAuth = false
    var skipPostLogin = false
    var successCallback: (() -> Unit)? = null
    var touchIdSet = false
    /**
     * Checked once at construction, so installing WeChat later does not change it.
     */
    private val weChatAvailable =
        SocialSdk.isInstalled(SocialPlatform.WECHAT) && SocialSdk.isSupported(
            SocialPlatform.WECHAT
        )
    val usernameOrEmpty get() = username
    val isTouchIdSet get() = touchIdSet
    /**
     * Only invalid-username/password failures change it: phone logins add one, and other logins
     * reset it to 0. Nothing shown resets it after a success.
     */
    var retryCount = 0
    val isPendingAuth get() = pendingAuth
    val isWeChatAvailable get() = weChatAvailable
    val isRetryLimitReached get() = retryCount >= MAX_RETRY_COUNT

    init {
        // onCleared removes this registration.
        EventBus.register(SocialAuthEvent::class, this)
    }

    fun isValidCredentials(mailOrPhone: String?, password: String?): Boolean {
        return isValidMailOrPhone(mailOrPhone) && password.isValidPassword()
    }

    fun isValidPassword(password: String?): Boolean {
        return password.isValidPassword()
    }

    /**
     * When a user with a non-blank username already exists, nothing is posted, including Loading.
     */
    fun login(mailOrPhone: String, password: String, type: LoginType) {
        //Skip login if the current user already has a user name
        if (accountRepo.user?.username.isNullOrBlank()) {
            loginResult.postValue(
                Event(
                    Result.Loading(
                        localizedString(
                            R.string.login_desc_for_login_loading
                        )
                    )
                )
            )

            // The coroutine below sends the normalized username field together with the password
            // parameter, which shadows the field inside this function.
            val isPhone = storeNormalizedCredentials(mailOrPhone, password)
            // Sets the retry counter and the error text using the isPhone and type values from the
            // enclosing call. When a Touch ID login's stored credentials are rejected, Touch ID is
            // disabled.
            fun onLoginFailure(e: Exception) {
                Logger.error("Failed to login", e)
                if (e is AuthException.InvalidUsernamePassword) {
                    if (isPhone) retryCount++ else retryCount = 0
                    if (type == LoginType.TOUCHID) {
                        TouchIdUtils.disableTouchId()
                    }
                }
                loginResult.postValue(
                    Event(
                        Result.Failure(toAuthErrorMessage(e, isPhone))
                    )
                )
            }
            // The first try covers only the network login and returns early on failure. A throw in
            // the second try is also reported through onLoginFailure, with the same retry
            // handling.
            viewModelScope.launch {
                try {
                    Logger.info("Start login")
                    loginRepo.login(username, password)
                } catch (e: Exception) {
                    onLoginFailure(e)
                    return@launch
                }
                try {
                    // Only a NORMAL login disables Touch ID; a TOUCHID login leaves it enabled,
                    // and Success carries the type.
                    if (type == LoginType.NORMAL) {
                        TouchIdUtils.disableTouchId()
                    }
                    loginResult.postValue(Event(Result.Success(type)))
                } catch (e: Exception) {
                    onLoginFailure(e)
                }
            }
        }
    }

    fun toAuthErrorMessage(e: Exception, isPhone: Boolean): String =
        e.toAuthErrorMsg(isPhone)

    /**
     * A null argument returns silently, so no result is posted.
     */
    fun loginWithTouchId(username: String?, password: String?) {
        if (username == null || password == null) return
        login(username, password, LoginType.TOUCHID)
    }

    fun isTouchIdAvailable() = TouchIdUtils.isTouchIdEnabled

    /**
     * Receives the decrypted pair as (username, password), which starts a TOUCHID login.
     */
    fun loginWithCredentials(pair: Pair<String, String>) =
        loginWithTouchId(pair.first, pair.second)

    /**
     * To handle successful touch id authentication.
     */
    fun onTouchIdAuthenticated() {
        // Sets the enabled flag and saves the current username/password before the callback runs,
        // so the callback sees Touch ID as set up.
        saveTouchIdCredentials()
        successCallback?.invoke()
        if (!skipPostLogin) {
            postLoginEvent()
        }
    }

    /**
     * To handle error when touch id authentication.
     */
    fun onBiometricError() {
        // With skipPostLogin, only the callback runs. Otherwise both run, but only if a user with
        // a non-blank username exists; if not, nothing happens.
        if (skipPostLogin) {
            successCallback?.invoke()
        } else {
            if (!accountRepo.user?.username.isNullOrBlank()) {
                successCallback?.invoke()
                postLoginEvent()
            }
        }
    }

    //Post user login event
    fun postLoginEvent() {
        loginRepo.postUserDidLoginEvent()
    }

    //Phone numbers without a +86 prefix are stored as "+86-<number>"
    fun storeNormalizedCredentials(mailOrPhone: String, password: String): Boolean {
        // Returns the phone match so callers can choose the error wording and the retry counting.
        // For a phone-matched input X without the prefix, username becomes "+86-X". Emails and
        // numbers already starting with "+86" are kept as given, and the password is never
        // altered.
        val isPhone = RegexUtil.matchesType(mailOrPhone, RegexUtil.Type.PHONE)
        setCredentials(
            if (isPhone && !mailOrPhone.startsWith("+86")) {
                "+86-$mailOrPhone"
            } else {
                mailOrPhone
            }, password)
        return isPhone
    }

    /**
     * Mirrors login's two-step try structure, but its Loading carries no message. It does not
     * touch retryCount or the Touch ID state.
     */
    fun reAuthenticate(mailOrPhone: String, password: String) {
        authResult.postValue(Event(Result.Loading()))
        val isPhone = storeNormalizedCredentials(mailOrPhone, password)
        viewModelScope.launch {
            try {
                // Sends the normalized username and the password parameter.
                authRepo.validateUserTokenByPassword(username, password)
            } catch (e: Exception) {
                Logger.error("Failed to authentication", e)
                authResult.postValue(
                    Event(
                        Result.Failure(toAuthErrorMessage(e, isPhone))
                    )
                )
                return@launch
            }
            try {
                authResult.postValue(Event(Result.Success(Unit)))
            } catch (e: Exception) {
                Logger.error("Failed to authentication", e)
                authResult.postValue(
                    Event(
                        Result.Failure(toAuthErrorMessage(e, isPhone))
                    )
                )
            }
        }
    }

    fun setCredentials(username: String, password: String) {
        this.username = username
        this.password = password
    }

    fun showAuthDialog(
        context: Context,
        fragment: Fragment,
        onDisagree: () -> Unit
    ) {
        // The dialog cannot be cancelled, so it closes only through a button. Confirm opens the
        // biometric prompt, and Cancel runs onDisagree.
        AlertDialog.Builder(context, R.style.AlertDialog)
            .setCancelable(false)
            .setTitle(R.string.login_touch_ID_login_setup_confirm_title)
            .setMessage(R.string.login_touch_ID_login_setup_confirm_detail)
            .setPositiveButton(
                localizedString(
                    R.string.login_confirm_in_popup
                ).boldSpan()
            ) { _, _ ->
                showBiometricPrompt(context, fragment)
            }
            .setNegativeButton(
                localizedString(
                    R.string.login_cancel_in_popup
                ).boldSpan()
            ) { _, _ ->
                onDisagree.invoke()
            }.show().apply {
                // Content descriptions are set after show(), because getButton returns the buttons
                // only once the dialog has been created.
                getButton(AlertDialog.BUTTON_POSITIVE)
                    .setContentDesc(LoginContentDescription.BTN_BIOMETRIC_CONFIRM.value)
                getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setContentDesc(LoginContentDescription.BTN_BIOMETRIC_CANCEL.value)
            }
    }

    /**
     * Unlike login, there is no existing-user check and no retry counting.
     */
    fun loginWithWeChat(result: AuthResult) {
        weChatResult.postValue(
            Event(
                Result.Loading(
                    localizedString(
                        R.string.login_desc_for_login_loading
                    )
                )
            )
        )
        viewModelScope.launch {
            try {
                Logger.info("Start WeChat login")
                loginRepo.weChatLogin(result.code, result.appId)
                // A successful WeChat login always turns Touch ID off.
                TouchIdUtils.disableTouchId()
                weChatResult.postValue(Event(Result.Success(Unit)))
            } catch (e: Exception) {
                Logger.error("WeChat login fail")
                // When binding is needed, observers get two events: a navigation Success on
                // navigateWeChatBinding, and then a Failure with an empty message on weChatResult.
                val errorMsg = when (e) {
                    is AuthException.ExternalBindNeeded -> {
                        navigateWeChatBinding.postValue(
                            Event(Result.Success(Unit))
                        )
                        ""
                    }
                    else -> e.toAuthErrorMsg()
                }
                weChatResult.postValue(
                    Event(
                        Result.Failure(errorMsg)
                    )
                )
            }
        }
    }

    override fun onAuthSuccess(result: AuthResult, platform: SocialPlatform) {
        // Calls the interface's own handling first. Only WECHAT results start a login; other
        // platforms are ignored here.
        super.onAuthSuccess(result, platform)
        if (platform == SocialPlatform.WECHAT) {
            loginWithWeChat(result)
        }
    }

    override fun onCleared() {
        // Unregisters before the ViewModel is torn down, so the bus does not keep a reference to
        // this ViewModel.
        EventBus.unregister(SocialAuthEvent::class, this)
        super.onCleared()
    }

    fun showBiometricPrompt(context: Context, fragment: Fragment) {
        val biometricManager = BiometricManager.from(context)
        // Accepts weak biometrics. Any canAuthenticate status other than BIOMETRIC_SUCCESS falls
        // through, so no prompt appears and no callback runs.
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
        when (biometricManager.canAuthenticate(authenticators)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                val info = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(localizedString(R.string.login_touch_ID_login_popup_title))
                    .setNegativeButtonText(localizedString(R.string.login_cancel_in_popup))
                    .build()
                // A fragment that is not attached to an activity ends the call silently.
                val activity = fragment.activity ?: return
                val biometricPromptManager =
                    BiometricPromptManager(activity, info)
                // When Touch ID is already enabled and post-login is not skipped, stored
                // credentials are decrypted to log in, and a missing value becomes an empty
                // string. Otherwise the current fields are encrypted for enrollment, so
                // setCredentials must have run first.
                if (!skipPostLogin && isTouchIdAvailable()) {
                    val username: String = KeyChainStore.loadUsername() ?: ""
                    val password: String = KeyChainStore.loadPassword() ?: ""
                    biometricPromptManager.loadCredentials(
                        username,
                        password,
                        { onBiometricError() },
                        { loginWithCredentials(it) })
                } else {
                    biometricPromptManager.encryptCredentials(
                        username,
                        password,
                        { onBiometricError() },
                        { onTouchIdAuthenticated() })
                }
            }
        }
    }

    /**
     * Marks Touch ID enabled, then stores the current username and password in the key chain.
     */
    fun saveTouchIdCredentials() {
        KeyValueStore.enableTouchId = true
        KeyChainStore.saveCredentials(username, password)
    }

    companion object {
        /**
         * A third failed phone login with invalid credentials makes isRetryLimitReached true.
         */
        private const val MAX_RETRY_COUNT = 3
    }
}
