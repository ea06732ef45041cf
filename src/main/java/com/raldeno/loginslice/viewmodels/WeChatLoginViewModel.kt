/*
 * Extends the shared login flow so the same email-or-phone and password either sign in normally or
 * bind a WeChat account, chosen by one flag. A username passed in at construction pre-fills the
 * inherited username. The bind path stores normalized credentials and then calls the repository in
 * a coroutine. It publishes Loading, Success or Failure through weChatBindResult.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

internal class WeChatLoginViewModel(private val loginRepo: LoginRepository, deliveredUsername: String?) : LoginViewModel(loginRepo) {

    val deliveredUsername = deliveredUsername

    val weChatBindResult: MutableLiveData<Event<Result<Unit>>> by lazy {
        MutableLiveData<Event<Result<Unit>>>()
    }

    /**
     * Only a non-null delivered username overrides the inherited username.
     */
    init {
        deliveredUsername?.run {
            username = deliveredUsername
        }
    }

    fun bindOrLoginWeChat(isBind: Boolean, mailOrPhone: String, password: String) {
        // When isBind is false, the inherited login runs instead, so weChatBindResult is not
        // updated.
        if (isBind) bindWeChat(mailOrPhone, password) else login(mailOrPhone, password, LoginType.NORMAL)
    }

    fun bindWeChat(mailOrPhone: String, password: String) {
        weChatBindResult.value = Event(Result.Loading())
        // The returned normalized username is kept only for building the error message. The
        // repository call below passes the inherited username property.
        val normalizedUsername = storeNormalizedCredentials(mailOrPhone, password)
        viewModelScope.launch {
            try {
                Logger.info("Start bind WeChat")
                loginRepo.bindWeChat(
                    username,
                    password
                )
                // Touch ID is turned off only after the bind succeeds. A failure leaves it as it
                // was.
                TouchIdUtils.disableTouchId()
                weChatBindResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Failed to bind wechat", e)
                weChatBindResult.value = Event(
                    Result.Failure(
                        toAuthErrorMessage(
                            e,
                            normalizedUsername
                        )
                    )
                )
            }
        }
    }


}
