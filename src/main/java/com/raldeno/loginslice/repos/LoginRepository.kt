/*
 * Handles sign-in, account binding, registration and phone verification for the login slice. Each
 * sign-in or bind method runs its account call inside mergeUserFlow, which notes any anonymous
 * user signed in beforehand and afterwards asks accountRepo to merge that user's bag and wish list
 * into the new account. Most of them then call postUserDidLoginEvent, which notifies listeners and
 * records whether the login was one-click. registerFlow runs the post-signup topic subscriptions
 * and preference update side by side, and may also start access enrollment in the scope the caller
 * passes in. sendSecurityCode, verifySecurityCode and createUser rethrow failures after converting
 * them with toResponseException.
 */
package com.raldeno.loginslice.repos

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.parse
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.appservice.mobile.MobileRequest
import com.raldeno.appservice.mobile.MobileService
import com.raldeno.appservice.mobile.SecurityCodeException
import com.raldeno.appservice.mobile.SecurityCodeRequest
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.UserRequest
import com.raldeno.appservice.user.UserService
import com.raldeno.appservice.user.UsersMergersRequest
import com.raldeno.appservice.user.oneClickLogin
import com.raldeno.appservice.user.facebookBind
import com.raldeno.appservice.user.weChatBind
import com.raldeno.appservice.user.smsWeChatBind
import com.raldeno.appservice.user.facebookLogin
import com.raldeno.appservice.user.login
import com.raldeno.appservice.user.smsLogin
import com.raldeno.appservice.user.weChatLogin
import com.raldeno.loginslice.utils.LoginUtil
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.shouldDisableAccessOnBoarding
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.utils.EnrollAccessUtil
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.OneClickLoginUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Written only by postUserDidLoginEvent, and only when a user is signed in: true after
 * oneClickLogin and false after the other methods that post the event.
 */
var KeyValueStore.isLastLoginByOneClick by KeyValueStoreDelegate<Boolean?>(true)

/**
 * Each dependency defaults to a Retrofit service from ApiClient or to a new repository instance,
 * so callers can pass their own.
 */
open class LoginRepository(
    private val mobileService: MobileService = ApiClient.retrofit.create(MobileService::class.java),
    private val userService: UserService = ApiClient.retrofit.create(UserService::class.java),
    private val marketService: MarketingService = ApiClient.retrofit.create(MarketingService::class.java),
    private val subscriptionRepository: SubscriptionRepository = SubscriptionRepository(),
    private val preferenceRepository: PreferenceRepository = PreferenceRepository()
) {

    // If the login call throws, mergeUserFlow passes the exception on and no event is posted. On
    // success the event is posted with true, which sets isLastLoginByOneClick.
    open suspend fun oneClickLogin(universalLinkUrlWithFrtk: String) {
        mergeUserFlow {
            accountRepo.oneClickLogin(universalLinkUrlWithFrtk)
        }
        postUserDidLoginEvent(isOneClickLogin = true)
    }

    /**
     * Does nothing when no user is signed in. Listeners run later on the main thread in a scope
     * not tied to the caller, so this returns, and the one-click flag is stored, before
     * onUserDidLogin is delivered.
     */
    fun postUserDidLoginEvent(isOneClickLogin: Boolean = false) {
        accountRepo.user?.let { user ->
            OneClickLoginUtil.resetPolicyAgreements()
            CoroutineScope(Dispatchers.Main).launch {
                EventBus.post(AccountEvent::class) {
                    it.onUserDidLogin(user)
                }
                // Runs after EventBus.post, inside the same launched coroutine.
                PandaKitSlice.invokeOnUserDidLogin()
            }

            KeyValueStore.isLastLoginByOneClick = isOneClickLogin
        }
    }

    // Returns the value of the supervisorScope block. On success that is the list from awaitAll;
    // on failure it is whatever Logger.error returns. Callers should not rely on its type.
    open suspend fun registerFlow(subscribeAction: SubscribeAction, coroutineScope: CoroutineScope): Any {
        return supervisorScope {
            if (Feature.ENROLL_ACCOUNT_CREATION.isEnabled()) {
                // NonCancellable takes the place of a parent Job, so this coroutine is not a child
                // of the supervisorScope. registerFlow does not wait for it, and cancelling the
                // caller's scope does not stop it.
                coroutineScope.launch(NonCancellable) {
                    enrollAccess()
                }
            }

            // Under supervisorScope a failing async does not cancel its siblings. awaitAll throws
            // the first failure, which is logged here, and the scope still waits for the other
            // tasks to finish.
            try {
                awaitAll(
                    async { subscriptionRepository.subscribeMacroTopics(subscribeAction) },
                    async { subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH) },
                    async { preferenceRepository.updateRecommendationAndRecentlyViewedPreference() }
                )
            } catch (e: Exception) {
                Logger.error(
                    "Register flow fail",
                    e
                )
            }
        }
    }

    suspend fun bindFacebook(
        facebookToken: String,
        facebookUserID: String
    ) {
        mergeUserFlow {
            accountRepo.facebookBind(facebookToken, facebookUserID)
        }
        postUserDidLoginEvent()
    }

    // Unlike bindWeChatWithSms, this posts no login event after the merge.
    suspend fun bindWeChat(
        weChatAuthCode: String,
        weChatAppID: String
    ) {
        mergeUserFlow {
            accountRepo.weChatBind(weChatAuthCode, weChatAppID)
        }
    }

    suspend fun bindWeChatWithSms(
        phoneNumber: String,
        securityCode: String
    ) {
        mergeUserFlow {
            accountRepo.smsWeChatBind(phoneNumber, securityCode, LoginUtil.isMainland())
        }
        postUserDidLoginEvent()
    }

    suspend fun confirmPhoneNumber(phoneNumber: String) {
        val request = MobileRequest(phoneNumber)
        // The parsed value is discarded.
        mobileService.requestConfirmation(request).parse
    }

    suspend fun createUser(
        username: String,
        password: String,
        name: String,
        email: String? = null,
        phoneNumber: String? = null,
        countryCode: String
    ) {
        try {
            userService.createUser(
                UserRequest(
                    username = username,
                    password = password,
                    name = name,
                    email = email,
                    phoneNumber = phoneNumber,
                    countryCode = countryCode,
                )
            )
        } catch (e: Exception) {
            // Every exception from the call is converted into a response exception with
            // AuthException before it is rethrown.
            throw e.toResponseException(AuthException)
        }
    }

    // Any exception is logged and not rethrown, so registerFlow's launched job always finishes
    // without failing.
    suspend fun enrollAccess() {
        try {
            // Set before the network call, so the onboarding flag stays true even if
            // marketService.enrollAccess fails.
            EnrollAccessUtil.isEnrollAccessOnboardingRequired = true

            // Enable access onboarding again
            if (EnrollAccessUtil.forceEnrollAccessOnboarding) {
                // Turns onboarding back on once and clears the force flag, so the next enrollment
                // leaves shouldDisableAccessOnBoarding as it is.
                KeyValueStore.shouldDisableAccessOnBoarding = false
                EnrollAccessUtil.forceEnrollAccessOnboarding = false
            }

            marketService.enrollAccess()
        } catch (e: Exception) {
            Logger.error("New User Enroll Access fails", e)
        }
    }

    suspend fun facebookLogin(facebookToken: String) {
        mergeUserFlow {
            accountRepo.facebookLogin(facebookToken)
        }
        postUserDidLoginEvent()
    }

    // Posts no login event, so isLastLoginByOneClick is left unchanged.
    suspend fun login(username: String, password: String) {
        mergeUserFlow {
            accountRepo.login(username, password)
        }
    }

    suspend fun loginWithSms(phoneNumber: String, securityCode: String) {
        mergeUserFlow {
            accountRepo.smsLogin(phoneNumber, securityCode, LoginUtil.isMainland())
        }
        postUserDidLoginEvent()
    }

    // The result of function is discarded. If function throws, the exception propagates and no
    // merge is tried.
    suspend fun <T> mergeUserFlow(function: suspend () -> T) {
        // Save old anonymous user
        val oldAnonymousUser = accountRepo.user?.takeIf { it.username.isNullOrBlank() }

        function()

        oldAnonymousUser ?: return

        // Merge bag and wish list
        try {
            // Runs after the sign-in, so the old anonymous ids are merged into the account that is
            // now signed in. A failure here is only logged, and the login still counts as
            // successful.
            accountRepo.userMergers(
                UsersMergersRequest(
                    userId = oldAnonymousUser.id,
                    userBagId = oldAnonymousUser.bagId,
                    userWishlistId = oldAnonymousUser.wishlistId
                )
            )
        } catch (e: Exception) {
            Logger.error("Failed to merge user", e)
        }
    }

    suspend fun sendSecurityCode(phoneNumber: String) {
        val request = MobileRequest(phoneNumber)
        try {
            mobileService.sendSecurityCode(request)
        } catch (e: Exception) {
            // Network and HTTP errors are turned into a response exception with
            // SecurityCodeException, the same as in verifySecurityCode.
            throw e.toResponseException(SecurityCodeException)
        }
    }

    suspend fun verifySecurityCode(phoneNumber: String, securityCode: String) {
        val request = SecurityCodeRequest(phoneNumber, securityCode)
        try {
            mobileService.verifySecurityCode(request)
        } catch (e: Exception) {
            throw e.toResponseException(SecurityCodeException)
        }
    }

    suspend fun weChatLogin(
        weChatAuthCode: String,
        weChatAppID: String
    ) {
        mergeUserFlow {
            accountRepo.weChatLogin(weChatAuthCode, weChatAppID)
        }
        postUserDidLoginEvent()
    }
}
