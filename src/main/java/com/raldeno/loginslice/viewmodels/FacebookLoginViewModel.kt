/*
 * Binds a Facebook identity to an existing account identified by mail or phone and a password, and
 * reports progress through facebookBindResult. bindFacebook posts Loading synchronously and stores
 * normalized credentials through the inherited LoginViewModel helper. It then calls the repository
 * bind inside viewModelScope. On success it disables Touch ID and posts Success, while any
 * exception becomes a Failure carrying an auth message.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loginslice.R
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

class FacebookLoginViewModel(private val loginRepo: LoginRepository) : LoginViewModel(loginRepo) {
    val facebookBindResult: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData() }

    fun bindFacebook(mailOrPhone: String, password: String) {
        facebookBindResult.value = Event(Result.Loading())
        // The returned flag is kept so that toAuthErrorMsg can use it if the bind fails.
        val shouldStoreCredentials = storeNormalizedCredentials(mailOrPhone, password)
        viewModelScope.launch {
            try {
                Logger.info("Start bind Facebook")
                // Sends the inherited username rather than the raw mailOrPhone argument.
                loginRepo.bindFacebook(username, password)
                // Reached only if the bind call did not throw.
                TouchIdUtils.disableTouchId()
                facebookBindResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Failed to bind Facebook", e)
                facebookBindResult.value =
                        Event(
                                Result.Failure(
                                        e.toAuthErrorMsg(
                                                shouldStoreCredentials,
                                                placeholder =
                                                        localizedString(
                                                                R.string
                                                                        .login_bind_page_placeholder_facebook
                                                        )
                                        )
                                )
                        )
            }
        }
    }
}
