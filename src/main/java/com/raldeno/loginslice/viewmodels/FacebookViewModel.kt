/*
 * Drives a Facebook sign-in from the SDK's LoginResult and reports through two LiveData streams.
 * facebookResult carries Loading, Success or Failure, and navigateFacebookBinding fires when the
 * account must be merged. loginWithFacebook posts Loading, logs in with the access token inside
 * viewModelScope and disables Touch ID. If the issued token is marked auto-registered, it starts
 * an email registration flow before posting Success.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.login.LoginResult
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.user.facebookSocialInfo
import com.raldeno.loginslice.R
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.toAuthErrorMsg
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

class FacebookViewModel(private val loginRepo: LoginRepository) : ViewModel() {

    val facebookResult: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData() }

    /**
     * Read from facebookSocialInfo on every access; null whenever that info is null.
     */
    val facebookEmail get() = facebookSocialInfo?.email

    val navigateFacebookBinding: MutableLiveData<Event<Unit>> by lazy { MutableLiveData() }

    fun loginWithFacebook(loginResult: LoginResult?) {
        // A null result or missing token returns silently, with no Loading or Failure posted.
        val fbToken = loginResult?.accessToken?.token ?: return

        facebookResult.value =
                Event(Result.Loading(localizedString(R.string.login_desc_for_login_loading)))

        viewModelScope.launch {
            try {
                Logger.info("Start facebook login")
                loginRepo.facebookLogin(fbToken)
                TouchIdUtils.disableTouchId()
                // A missing token counts as false, so registration is skipped.
                val mobileVerificationRequired = authRepo.token?.isAutoRegistration ?: false
                if (mobileVerificationRequired) {
                    loginRepo.registerFlow(SubscribeAction.EMAIL, viewModelScope)
                }
                facebookResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Facebook login fail")
                // Merge-needed errors emit a navigation event instead of a Failure, so
                // facebookResult gets no further value on this path.
                if (e is AuthException.ExternalMergeNeeded) {
                    navigateFacebookBinding.value = Event(Unit)
                    return@launch
                }
                // InvalidGrant with a null or blank Facebook email gets a dedicated missing-email
                // message. Every other error goes through toAuthErrorMsg with credential storage
                // off and the Facebook placeholder.
                val errMessage =
                        if (e is AuthException.InvalidGrant &&
                                        (facebookSocialInfo?.email.isNullOrBlank())
                        ) {
                            localizedString(R.string.login_login_facebook_missing_email_error)
                        } else {
                            e.toAuthErrorMsg(
                                    false,
                                    placeholder =
                                            localizedString(
                                                    R.string.login_bind_page_placeholder_facebook
                                            )
                            )
                        }
                facebookResult.value = Event(Result.Failure(errMessage))
            }
        }
    }
}
