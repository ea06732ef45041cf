/*
 * Verifies the signed-in user's password and reports the outcome as one-shot LiveData events, and
 * also prepares the bits of the verify-password screen around it. The user is read from
 * accountRepo on every access, so the binding mode and the username used for validation reflect
 * the repository at call time. validatePassword posts Loading synchronously, then a single Success
 * or Failure from a coroutine. The reset-password prompt is a clickable span that fires its own
 * event.
 */
package com.raldeno.loginslice.viewmodels

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.utils.setClickSpan
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.user.User
import com.raldeno.loginslice.R
import com.raldeno.pandakit.navigations.BindingParameter
import kotlinx.coroutines.launch

internal class VerifyPasswordViewModel : ViewModel() {

    /**
     * Wrapped in Event so each Loading, Success or Failure is delivered as a separate one-shot
     * notification.
     */
    val validatePwdResult: MutableLiveData<Event<Result<Unit>>> by lazy {
        MutableLiveData<Event<Result<Unit>>>()
    }
    val onResetPwdClicked: MutableLiveData<Event<Unit>> by lazy {
        MutableLiveData<Event<Unit>>()
    }

    /**
     * Built once at construction: the never-set text followed by the reset text, with a click span
     * on the reset substring that posts onResetPwdClicked.
     */
    val resetPwdMsg: SpannableStringBuilder =
        SpannableStringBuilder(localizedString(R.string.login_rebinding_verify_password_page_never_set))
            .append(localizedString(R.string.login_rebinding_verify_password_page_reset))
            .apply {
                setClickSpan(localizedString(R.string.login_rebinding_verify_password_page_reset), false) {
                    onResetPwdClicked.value = Event(Unit)
                }
            }

    /**
     * A null status (no current user) is not MISSING, so it yields VERIFY_MOBILE.
     */
    val bindingMode: BindingParameter.Mode
        get() = if (phoneNumberStatus == User.PhoneNumberStatus.MISSING) {
            BindingParameter.Mode.BINDING_MOBILE
        } else {
            BindingParameter.Mode.VERIFY_MOBILE
        }

    val phoneNumberStatus: User.PhoneNumberStatus?
        get() = currentUser?.phoneNumberStatus

    private val currentUser: com.raldeno.appservice.user.User?
        get() = accountRepo.user

    fun validatePassword(password: String) {
        validatePwdResult.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                // A missing user or username throws here and is reported through the catch below
                // as a Failure, not a crash.
                val username = currentUser?.username
                    ?: throw IllegalStateException("Current user has no username")
                authRepo.validateUserTokenByPassword(username, password)
                validatePwdResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                // The message is picked in order: wrong credentials gives the localized
                // verify-password error, and NoInternetException keeps its own message. Otherwise,
                // a network type that is known and not NONE gives the generic message, and a null
                // or NONE network gives the no-internet message.
                validatePwdResult.value = Event(
                    Result.Failure(
                        when {
                            e is AuthException.InvalidUsernamePassword -> localizedString(
                                R.string.login_change_mobile_verify_password_error
                            )
                            e is NoInternetException -> e.message
                            Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                            else -> NoInternetException().message
                        }
                    )
                )
            }
        }
    }
}
