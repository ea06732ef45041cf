/*
 * Fills a shared LoginTrackingData from AspectJ advice woven into NewLoginFragment and reports it
 * when the page view ends. Advice that runs after the fragment's track methods, or before its
 * sendSecurityCode call, stores the exit interaction and login type on signInPageView, and the
 * login method and user id on login. onPageView then fills in the exit interaction, view type and
 * page name. It sends the page view to Omni tracking and, when a login method is set, also sends
 * an af_login event to AppsFlyer. Page switches and SMS attempts are instead sent at once as page
 * actions.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.loginslice.viewmodels.LoginCNPageType
import com.raldeno.loginslice.viewmodels.LoginType
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class NewLoginFragmentAspect :
    BaseTrackingAwareAspect<LoginTrackingData>() {

    @After("execution(* com.raldeno.loginslice.fragments.NewLoginFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Runs after every trackRegisterClick (the Facebook entry's click) and always records Facebook.
     */
    @After("execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackRegisterClick())")
    fun trackFacebookLogin() {
        with(trackingData.signInPageView) {
            exitInteraction = OmniLoginType.FACEBOOK.label.lowercase()
            loginType = OmniLoginType.FACEBOOK.label
        }
    }

    @After("execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackForgotPassword())")
    fun trackForgotPassword() {
        // Each advice overwrites exitInteraction, so the value sent is the last one recorded
        // before onPageView.
        trackingData.signInPageView.exitInteraction = "forgot password"
    }

    /**
     * Matches only call sites inside NewLoginFragment, so sendSecurityCode calls from elsewhere
     * are not tracked.
     */
    @Before(
        "call(void com.raldeno.loginslice.viewmodels.InputMobileViewModel.sendSecurityCode(..)) " +
            "&& within(com.raldeno.loginslice.fragments.NewLoginFragment)"
    )
    fun trackGetSmsCode() {
        with(trackingData.signInPageView) {
            exitInteraction = "get sms code"
            loginType = OmniLoginType.MOBILE.label
        }
    }

    /**
     * Accounts matching the phone pattern map to the phone-password method; all others map to
     * email.
     */
    private fun resolveLoginMethod(account: String): String =
        when (RegexUtil.matchesType(account, RegexUtil.Type.PHONE)) {
            true -> AppsflyerLoginMethod.PHONE_PASSWORD.label
            else -> AppsflyerLoginMethod.EMAIL.label
        }

    @After(
        "execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackLoginAttempt(..)) " +
            "&& args(account, type, pageType)"
    )
    /**
     * args binds the three arguments of trackLoginAttempt by name to this advice's parameters.
     */
    fun trackSubmit(account: String, type: LoginType, pageType: LoginCNPageType) {
        trackingData.signInPageView.exitInteraction = "submit"
        // Example: a NORMAL login with a phone number on the PHONE page sets loginType to mobile
        // and the method to verification code, while on the PASSWORD page the same account gives
        // phone-password; other login types set neither field.
        when (type) {
            LoginType.NORMAL -> {
                trackingData.signInPageView.loginType =
                    when (RegexUtil.matchesType(account, RegexUtil.Type.PHONE)) {
                        true -> OmniLoginType.MOBILE
                        else -> OmniLoginType.EMAIL
                    }
                    .label
                trackingData.login.loginMethod = when (pageType) {
                    LoginCNPageType.PHONE -> AppsflyerLoginMethod.VERIFICATION_CODE.label
                    else -> resolveLoginMethod(account)
                }
            }
            LoginType.TOUCHID -> {
                trackingData.signInPageView.loginType = OmniLoginType.TOUCH_ID.label
                trackingData.login.loginMethod = resolveLoginMethod(account)
            }
            else -> {}
        }
        // A missing user yields an empty id rather than null.
        trackingData.login.userId = accountRepo.user?.id.orEmpty()
    }

    @After("execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackRegisterEntryClick())")
    fun trackRegister() {
        trackingData.signInPageView.exitInteraction = "register"
    }

    @After(
        "execution(void com.raldeno.loginslice.fragments.NewLoginFragment."
            + "trackSwitchPageClick(..)) && args(type)"
    )
    fun trackSwitchLoginPage(type: LoginCNPageType) {
        // Page actions bypass signInPageView and are sent immediately; the safe cast drops the
        // event if Moshi's result is not a map.
        PageAction(
            when (type) {
                LoginCNPageType.PHONE -> OmniPageActions.SWITCH_TO_SMS_LOGIN
                LoginCNPageType.PASSWORD -> OmniPageActions.SWITCH_TO_PW_LOGIN
            }.tid,
            trackingData.uniqueViewId
        )
            .let { moshi.adapter(PageAction::class.java).toJsonValue(it) as? Map<String, Any?> }
            ?.let { tagOmniPageAction(it) }
    }

    @After("execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackSmsLoginClick())")
    fun trackTrySmsCode() {
        PageAction(OmniPageActions.TRY_SMS_CODE.tid, trackingData.uniqueViewId)
            .let { moshi.adapter(PageAction::class.java).toJsonValue(it) as? Map<String, Any?> }
            ?.let { tagOmniPageAction(it) }
    }

    @After("execution(void com.raldeno.loginslice.fragments.NewLoginFragment.trackWeChatLoginClick())")
    fun trackWechatLogin() {
        with(trackingData.signInPageView) {
            exitInteraction = "wechat"
            loginType = OmniLoginType.WECHAT.label
        }
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? NewLoginFragment)?.let {
            // An exit recorded by earlier advice wins; otherwise the exit is close when navigating
            // back, else whatever ExitInteraction derives from the fragment.
            val exit = trackingData.signInPageView.exitInteraction
                ?: if (it.isNavigatedBack) "close" else ExitInteraction.exitInteraction(it)

            // When SMS login is enabled, the view type is the mobile-binding one and the page name
            // is wechat; otherwise the page name follows the tab currently shown.
            val (viewType, viewSubType) = when {
                it.isSmsLoginEnabled() -> "Account" to "Account Details Mobile Binding"
                else -> "Account Login" to "Account Login"
            }
            val pageName = when {
                it.isSmsLoginEnabled() -> "wechat"
                else -> when (it.currentPageType) {
                    LoginCNPageType.PHONE -> "sms"
                    LoginCNPageType.PASSWORD -> "password"
                }
            }

            trackingData.signInPageView.apply {
                this.viewType = viewType
                this.viewSubType = viewSubType
                this.pageName = pageName
                this.exitInteraction = exit
            }
            // The record is converted to a map with Moshi; if the result is not a map, null is
            // passed as the event properties.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(LoginTrackingData.SignInPageView::class.java)
                    .toJsonValue(trackingData.signInPageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
            // In this aspect only trackSubmit sets a login method, so af_login follows a NORMAL or
            // TOUCHID login attempt.
            trackingData.login.loginMethod?.let {
                AnalyticsSdk.trackEvent(
                    "af_login",
                    moshi.adapter(AuthenticationTrackingData.Login::class.java)
                        .toJsonValue(trackingData.login) as? Map<String, Any>,
                    setOf(Supplier.APPSFLYER)
                )
            }
        }
    }

    /**
     * Replaces the whole record so no value carries over into the next page view.
     */
    override fun resetData() {
        trackingData = LoginTrackingData()
    }

    override var trackingData: LoginTrackingData = LoginTrackingData()
}
