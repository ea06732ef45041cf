/*
 * Normalizes a typed phone number and asks the repository to send a security code, reporting
 * progress through resultEvent. Input that cannot be normalized fails at once without starting a
 * coroutine. Valid input posts Loading, then Success, or a Failure whose text depends on the
 * exception type.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.mobile.SecurityCodeException
import com.raldeno.loginslice.R
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.LoginUtil
import kotlinx.coroutines.launch

class InputMobileViewModel(private val repository: LoginRepository) : ViewModel() {
    /**
     * Created lazily on first access, whether the observing UI or sendSecurityCode touches it
     * first; every state is wrapped in Event.
     */
    val resultEvent: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData<Event<Result<Unit>>>() }

    fun sendSecurityCode(phoneNumber: String) {
        val phone = LoginUtil.normalizePhoneNumber(phoneNumber)
        val msg = localizedString(R.string.login_error_format_mobile_wrong)

        // A null from normalizePhoneNumber is treated as a malformed number, so the format error
        // is posted synchronously and no request is made.
        if (phone == null) {
            resultEvent.value = Event(Result.Failure(msg))
        } else {
            viewModelScope.launch {
                resultEvent.value = Event(Result.Loading())
                try {
                    repository.sendSecurityCode(phone)
                    resultEvent.value = Event(Result.Success(Unit))
                } catch (e: Exception) {
                    Logger.error("Failed to send security code: ${e.message}", e)
                    // SecurityCodeException subtypes are mapped by getErrorMessage; any other
                    // exception, such as a network error, gets the generic login-failure text.
                    val message = if (e is SecurityCodeException) {
                        e.getErrorMessage()
                    } else {
                        localizedString(R.string.login_error_generic_login_failed)
                    }
                    resultEvent.value = Event(Result.Failure(message))
                }
            }
        }
    }
}
