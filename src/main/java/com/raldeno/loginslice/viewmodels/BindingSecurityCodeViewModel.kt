/*
 * Drives the security-code step of binding a phone number to the signed-in account and reports
 * each outcome through LiveData that the screen observes. updateUser either confirms a number or
 * updates the account with a code. It then re-subscribes SMS topics and syncs the profile, posting
 * Loading, then Success or Failure, to result. verifySecurityCode only checks a code and reports
 * through a separate LiveData read via getVerifyCodeResult. Both paths turn exceptions into
 * user-facing strings, and observers are expected to react after posting Loading.
 */
package com.raldeno.loginslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.mobile.SecurityCodeException
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.syncUserProfileAndBenefits
import com.raldeno.loginslice.R
import com.raldeno.loginslice.UserException
import com.raldeno.loginslice.repos.LoginRepository
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class BindingSecurityCodeViewModel(
    subscriptionRepo: SubscriptionRepository,
    preferenceRepo: PreferenceRepository,
    loginRepo: LoginRepository
) : ViewModel() {

    private val subscriptionRepository = subscriptionRepo
    private val preferenceRepository = preferenceRepo
    private val loginRepository = loginRepo

    /**
     * Each value is wrapped in Event, so an observer can react to a posted outcome once. Values
     * are posted with postValue, so they reach observers on the main thread after the call
     * returns.
     */
    val result: MutableLiveData<Event<Result<Unit>>> by lazy { MutableLiveData() }

    // Outcome of verifySecurityCode
    private val verifyCodeLiveData = MutableLiveData<Event<Result<Unit>>>()

    /**
     * Picks the next screen: password verification when required, otherwise straight to binding.
     */
    fun getDestinationId(isVerifyPwdRequired: Boolean): Int {
        return if (isVerifyPwdRequired) {
            R.id.verifyPasswordFragment
        } else {
            R.id.bindingFragment
        }
    }

    fun getCurrentUser(): User? {
        return accountRepo.user
    }

    fun getVerifyCodeResult(): LiveData<Event<Result<Unit>>> {
        return verifyCodeLiveData
    }

    /**
     * Returns false when there is no current user, since the safe call yields null and null never
     * equals UNVERIFIED.
     */
    fun isPhoneUnverified(): Boolean {
        return getCurrentUser()?.phoneNumberStatus == User.PhoneNumberStatus.UNVERIFIED
    }

    fun updateUser(phoneNumber: String, securityCode: String? = null, isResubscribe: Boolean = false) {
        result.postValue(Event(Result.Loading()))

        // Loading has already been posted, so observers see Loading followed by Failure, and no
        // network call is made for a number the account has already confirmed.
        if (isResubscribe && phoneNumber == getCurrentUser()?.confirmedPhoneNumber) {
            this.result.postValue(Event(Result.Failure(localizedString(R.string.login_description_same_mobile))))
            return
        }

        viewModelScope.launch {
            // In supervisorScope, a failing async child does not cancel its parent, so its
            // exception surfaces through awaitAll into the catch below. Under a plain
            // coroutineScope, the failure would also cancel the launched coroutine.
            supervisorScope {
                try {
                    var macroTopics: List<String>? = null
                    // Handed to accountRepo.updateUser, which decides when to run it. Only when
                    // resubscribing does it disable touch ID and record the SMS topics it
                    // unsubscribed, so they can be restored later.
                    val disableTouchIdFunc = suspend {
                        if (isResubscribe) {
                            TouchIdUtils.disableTouchId()
                            macroTopics = subscriptionRepository.unsubscribeTopics(SubscribeAction.SMS)
                        }
                    }

                    // Without a code, only confirmation of the number is requested. The lambda is
                    // never passed on, so macroTopics stays null and no topics are restored.
                    if (securityCode == null) {
                        loginRepository.confirmPhoneNumber(phoneNumber)
                    } else {
                        // When resubscribing on an account whose username is itself a valid phone,
                        // the new number replaces it. Otherwise the existing username, possibly
                        // null, is kept.
                        val username = if (isResubscribe && LoginUtil.isValidPhone(accountRepo.user?.username)) {
                            phoneNumber
                        } else {
                            accountRepo.user?.username
                        }
                        accountRepo.updateUser(
                            username,
                            null,
                            null,
                            phoneNumber,
                            null,
                            securityCode,
                            disableTouchIdFunc
                        )
                    }

                    // Restores the SMS topics removed by the lambda under the new number. An empty
                    // or null list skips the call.
                    macroTopics?.apply {
                        if (isNotEmpty()) {
                            subscriptionRepository.subscribeTopics(SubscribeAction.SMS, this.toSet())
                        }
                    }

                    // The profile sync always runs. A first-time binding also subscribes SMS and
                    // push macro topics and updates preferences, all concurrently. awaitAll throws
                    // on the first failure.
                    mutableListOf(
                        async { accountRepo.syncUserProfileAndBenefits() }
                    ).apply {
                        if (!isResubscribe) {
                            addAll(
                                listOf(
                                    async { subscriptionRepository.subscribeMacroTopics(SubscribeAction.SMS) },
                                    async { subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH) },
                                    async { preferenceRepository.updateRecommendationAndRecentlyViewedPreference() }
                                )
                            )
                        }
                    }.awaitAll()

                    // Success is posted only after every async task above has finished.
                    this@BindingSecurityCodeViewModel.result.postValue(Event(Result.Success(Unit)))
                } catch (ex: Exception) {
                    // Account-specific errors get their own strings. Any other error shows the
                    // generic message while a network type other than NONE is reported, and the
                    // no-internet message otherwise.
                    val e = ex.toResponseException(UserException)
                    val errorMsg = when (e) {
                        is UserException.InvalidSecurityCode -> localizedString(R.string.login_sms_code_wrong)
                        is UserException.Unknown -> localizedString(R.string.login_login_bind_invalidation_general_error_msg)
                        else -> when (ex) {
                            is NoInternetException -> ex.message
                            else -> if (Device.networkType.let { it != null && it != NetworkType.NONE }) {
                                CommonException.Generic().message!!
                            } else {
                                NoInternetException().message
                            }
                        }
                    }
                    this@BindingSecurityCodeViewModel.result.postValue(Event(Result.Failure(errorMsg)))
                }
            }
        }
    }

    /**
     * Runs a single repository call, so no supervisorScope is needed. An exception from it is
     * caught right here.
     */
    fun verifySecurityCode(phoneNumber: String, code: String) {
        verifyCodeLiveData.postValue(Event(Result.Loading()))

        viewModelScope.launch {
            try {
                loginRepository.verifySecurityCode(phoneNumber, code)
                verifyCodeLiveData.postValue(Event(Result.Success(Unit)))
            } catch (e: Exception) {
                Logger.error("verify security code failure", e)
                // A SecurityCodeException supplies its own message. Other errors follow the same
                // network check as in updateUser.
                val errorMessage = when (e) {
                    is SecurityCodeException -> e.getErrorMessage()
                    is NoInternetException -> e.message
                    else -> if (Device.networkType.let { it != null && it != NetworkType.NONE }) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                }
                verifyCodeLiveData.postValue(Event(Result.Failure(errorMessage)))
            }
        }
    }

} // Class BindingSecurityCodeViewModel
