/*
 * Backs a settings screen: observable LiveData carries logout progress and Event signals for
 * address, country, gender and login prompts, and a few getters feed labels, links and visibility.
 * The view model registers on the EventBus for SettingEvent and OneClickLoginEvent at construction
 * and unregisters in onCleared. A guest's address request is remembered, a login prompt is sent,
 * and runPendingAfterLogin replays the request once a one-click login succeeds. Logout runs in
 * viewModelScope and reports Loading, then Success or Failure.
 */
package com.raldeno.accountslice.viewmodels

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.AfterLoginFunction
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.showToast
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.logout
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.utils.OneClickLoginEvent
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.WebUriUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingViewModel(private val skinRepo: AppSkinRepository) : ViewModel(),
    SettingEvent, OneClickLoginEvent {

    /**
     * doLogout sets Loading before its coroutine starts, then Success(true) or Failure(message)
     * from it.
     */
    private val _logoutResult = MutableLiveData<Result<Boolean>>()
    val logoutResult: LiveData<Result<Boolean>> get() = _logoutResult
    /**
     * Each signal posts a new Event(Unit), so two identical requests still reach observers as two
     * distinct values.
     */
    private val _loginRequiredEvent = MutableLiveData<Event<Unit>>()
    val loginRequiredEvent: LiveData<Event<Unit>> get() = _loginRequiredEvent
    private val _addressEvent = MutableLiveData<Event<Unit>>()
    val addressEvent: LiveData<Event<Unit>> get() = _addressEvent

    private val _countryEvent = MutableLiveData<Event<Unit>>()
    val countryEvent: LiveData<Event<Unit>> get() = _countryEvent
    private val _genderEvent = MutableLiveData<Event<Unit>>()
    val genderEvent: LiveData<Event<Unit>> get() = _genderEvent

    /**
     * Only ADDRESS is replayed; runPendingAfterLogin resets this to NONE whether or not anything
     * ran.
     */
    private var pendingAfterLogin: AfterLoginFunction = AfterLoginFunction.NONE

    init {
        EventBus.register(SettingEvent::class, this)
        EventBus.register(OneClickLoginEvent::class, this)
    }

    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        // The source and gender are ignored; observers are only told that something changed.
        _genderEvent.value = Event(Unit)
    }

    fun isLocaleSupported(): Boolean = LocaleUtil.isSimplifiedChinese

    fun isLocaleAvailable(): Boolean = LocaleUtil.isSimplifiedChinese

    /**
     * Same locale check as isLocaleSupported, plus the user must be logged in.
     */
    fun isLoggedInLocale(): Boolean = LocaleUtil.isSimplifiedChinese && hasLoggedIn

    fun isSkinActive() = skinRepo.isCelebrityEntranceEnabled

    /**
     * Example: a guest calls requestAddress, which stores ADDRESS; after login succeeds, this
     * fires addressEvent and clears the pending value.
     */
    fun runPendingAfterLogin() {
        if (hasLoggedIn) {
            when (pendingAfterLogin) {
                AfterLoginFunction.ADDRESS -> requestAddress()
                else -> {}
            }
        }
        // The reset also runs when the user is still not logged in, so a failed or abandoned login
        // drops the pending request.
        pendingAfterLogin = AfterLoginFunction.NONE
    }

    override fun onOneClickLoginSuccess() {
        runPendingAfterLogin()
    }

    fun unregister() {
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(OneClickLoginEvent::class, this)
    }

    // Nothing else unregisters the view model, so it leaves both buses when it is cleared.
    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    fun clearCache(context: Context) {
        // Glide.get(context) is used from both dispatchers.
        viewModelScope.launch(Dispatchers.IO) {
            // Disk cache is cleared off the main thread, memory cache on it
            Glide.get(context).clearDiskCache()
            withContext(Dispatchers.Main) {
                Glide.get(context).clearMemory()
                context.showToast(R.string.account_me_setting_clear_cache_success)
            }
        }
    }

    fun requestAddress() {
        // Logged-in users get the address event at once, and guests get a login prompt instead.
        if (hasLoggedIn) {
            _addressEvent.value = Event(Unit)
        } else {
            _loginRequiredEvent.value = Event(Unit)
            pendingAfterLogin = AfterLoginFunction.ADDRESS
        }
    }

    /**
     * @param retry if true it just will createGuest
     */
    fun doLogout(retry: Boolean? = false) {
        // Loading is set synchronously so the UI can react before the repository calls finish.
        _logoutResult.value = Result.Loading()

        viewModelScope.launch() {
            try {
                with(accountRepo) {
                    // With a Boolean? parameter, only an explicit false logs out first; both true
                    // and null go straight to createGuest.
                    if (retry == false) logout()
                    createGuest()
                }
                // This is reached only if logout and createGuest did not throw, so a failed logout
                // posts no AccountEvent.
                EventBus.post(AccountEvent::class) { it.onUserDidLogout() }
                withContext(Dispatchers.Main) {
                    _logoutResult.value = Result.Success(true)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // A NoInternetException keeps its own message. With no network or an unknown
                    // type, the default NoInternetException message is used. Otherwise the generic
                    // error message is used.
                    val message = when {
                        e is NoInternetException -> e.message
                        Device.networkType == null || Device.networkType == NetworkType.NONE -> NoInternetException().message
                        else -> CommonException.Generic().message!!
                    }
                    _logoutResult.value = Result.Failure(message)
                }
            }
        }
    }

    val aboutUri: Uri
        get() = if (LocaleUtil.isSimplifiedChinese) {
            Uri.parse(WebUriUtil.ABOUT_RALDENO_GLOBAL_URL)
        } else {
            Uri.parse("https://about-store.example/about/company")
        }

    val versionText: String
        get() = if (PackageUtil.isHMT) localizedString(R.string.account_me_account_version_number_android_hmt, "v" + appConfig.appVersion)
        else localizedString(R.string.account_me_account_version_number_android, "v" + appConfig.appVersion)

    fun isLocaleEnabled(): Boolean = LocaleUtil.isSimplifiedChinese

    fun getAccountVisibility(): Int {
        // GONE rather than INVISIBLE, so the account section takes no space for guests.
        return if (hasLoggedIn) View.VISIBLE else View.GONE
    }
}
