/*
 * Exchanges the access code given at construction for a login session. loginOneClick wraps the
 * code in OneClickPayload, serializes it to JSON with moshi, Base64-encodes it and passes it to
 * the repository. After a successful login it disables TouchId and, if the auth token marks an
 * auto-registration, starts the SMS register flow. Observers see Loading, then Success carrying
 * that auto-registration flag, or Failure with an auth error message.
 */
package com.raldeno.loginslice.viewmodels

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.loginslice.R
import com.raldeno.loginslice.models.OneClickPayload
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.LaunchBWCodes
import com.raldeno.pandakit.utils.TouchIdUtils
import com.raldeno.pandakit.utils.moshi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

class OneClickLoginViewModel(
    private val accessCode: String,
    private val repository: LoginRepository,
    private val contentRepository: CachedContentRepository,
) : ViewModel() {
    /**
     * Only this class writes results; observers get the read-only result view.
     */
    private val mutableResult = MutableLiveData<Event<Result<Boolean>>>()
    val result: LiveData<Event<Result<Boolean>>> = mutableResult

    fun getOneLoginAd(): String? = contentRepository.getLoginConfigValue(LaunchBWCodes.ONE_LOGIN_AD)

    fun loginOneClick() {
        // NonCancellable gives the coroutine a job that viewModelScope's cancellation does not
        // reach, so the login is not cut off midway when the ViewModel is cleared.
        viewModelScope.launch(NonCancellable) {
            mutableResult.value = Event(Result.Loading(localizedString(R.string.login_desc_for_login_loading)))
            try {
                Logger.info("Start One Click login")
                val payload = OneClickPayload(accessCode)
                val json = moshi.adapter(OneClickPayload::class.java).toJson(payload)
                // URL_SAFE replaces + and / with - and _, NO_WRAP omits line breaks, and
                // NO_PADDING drops trailing =. For example, 10 JSON bytes encode to 14 characters
                // instead of 16.
                val encode = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                Logger.debug("One Click Login assertion created")
                repository.oneClickLogin(encode)

                TouchIdUtils.disableTouchId()
                // A missing token, or a token without the flag set, counts as not auto-registered.
                val isAutoRegistration = authRepo.token?.isAutoRegistration ?: false
                if (isAutoRegistration) {
                    repository.registerFlow(SubscribeAction.SMS, viewModelScope)
                }

                mutableResult.value = Event(Result.Success(isAutoRegistration))
            } catch (e: Exception) {
                mutableResult.value = Event(Result.Failure(e.toAuthErrorMsg()))
                Logger.error("One Click Login fail", e)
            }
        }
    }
}
