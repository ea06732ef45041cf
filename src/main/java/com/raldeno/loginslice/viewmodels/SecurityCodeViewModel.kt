/*
 * Signs in with a phone number and SMS code, or binds WeChat with them, and reports the outcome
 * through one LiveData of Event-wrapped Results. The isBind flag, fixed at construction, picks the
 * repository call. After that call succeeds, Touch ID is disabled, and the register flow starts
 * only when the token marks an auto-registration. The Success value tells the UI whether a new
 * user was created.
 */
package com.raldeno.loginslice.viewmodels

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
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

internal class SecurityCodeViewModel(
    private val isBind: Boolean,
    private val loginRepo: LoginRepository,
) : ViewModel() {
    /**
     * The LiveData is created on the first access to result.
     */
    private val resultLazy: Lazy<MutableLiveData<Event<Result<Boolean>>>> =
        lazy { MutableLiveData() }

    val result get() = resultLazy.value

    fun loginWithSecurityCode(phoneNumber: String, securityCode: String) {
        // A code whose length is not 6 is ignored without posting any result.
        if (securityCode.length != 6) return

        viewModelScope.launch {
            result.postValue(Event(Result.Loading(localizedString(R.string.login_desc_for_login_loading))))

            try {
                if (isBind) {
                    Logger.info("Start bind WeChat with sms")
                    loginRepo.bindWeChatWithSms(phoneNumber = phoneNumber, securityCode = securityCode)
                } else {
                    Logger.info("Start login with sms")
                    loginRepo.loginWithSms(phoneNumber = phoneNumber, securityCode = securityCode)
                }
                // disable touch id
                TouchIdUtils.disableTouchId()
                // A null token or a null flag counts as an existing user, so the register flow is
                // skipped and Success carries false.
                val isNewUser = authRepo.token?.isAutoRegistration == true
                if (isNewUser) {
                    loginRepo.registerFlow(SubscribeAction.SMS, viewModelScope)
                }
                result.postValue(Event(Result.Success(isNewUser)))
            } catch (exception: Exception) {
                Logger.error("Failed to login or register: ${exception.message}", exception)
                result.postValue(Event(Result.Failure(exception.toAuthErrorMsg())))
            }
        }
    }
}
