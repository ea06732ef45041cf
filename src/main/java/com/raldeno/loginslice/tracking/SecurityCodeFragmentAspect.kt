/*
 * AspectJ advice that sends analytics for the security-code screen by hooking into
 * SecurityCodeFragment's lifecycle. The onPause advice sets a flag while that fragment is on top,
 * and onPageView sends nothing until the flag is set. The login data that onPageView sends is
 * filled in by recordLoginSuccess when verification succeeds, so af_login goes out only if that
 * advice ran first. resetData replaces the data and clears the flag.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loginslice.fragments.SecurityCodeFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class SecurityCodeFragmentAspect : BaseTrackingAwareAspect<AuthenticationTrackingData>() {
    /**
     * Shared, mutable state that every advice in this aspect reads or writes; resetData swaps in a
     * new instance rather than clearing fields.
     */
    override var trackingData = AuthenticationTrackingData()

    private var securityCodeVisible = false

    @After(
        "execution(* com.raldeno.loginslice.fragments.SecurityCodeFragment.onCreate(..))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    // Only ever switches the flag on; resetData() switches it off again.
    @After("execution(* com.raldeno.appkit.ui.fragments.BaseFragment.onPause()) && this(com.raldeno.loginslice.fragments.SecurityCodeFragment)")
    fun markSecurityCodeVisible() {
        // Compares the exact class, so a subclass of SecurityCodeFragment on top would not set the
        // flag.
        if (Navigator.getTopFragment()?.javaClass == SecurityCodeFragment::class.java) {
            securityCodeVisible = true
        }
    }

    /**
     * This runs after a code was verified. Setting loginMethod here is what later enables the
     * af_login event.
     */
    @After("execution(* com.raldeno.loginslice.fragments.SecurityCodeFragment.onVerificationSucceeded())")
    fun recordLoginSuccess() {
        with(trackingData) {
            login.apply {
                loginMethod = AppsflyerLoginMethod.VERIFICATION_CODE.label
                // If no user is signed in, an empty string is stored instead of null.
                userId = accountRepo.user
                    ?.id
                    .orEmpty()
            }

            loginVerification.exitInteraction =
                "success"
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageView(joinPoint: JoinPoint) {
        if (securityCodeVisible) {
            with(trackingData) {
                if (login.loginMethod != null) {
                    // The as? cast yields null when toJsonValue returns something other than a
                    // map, and the event is then sent with null properties.
                    AnalyticsSdk.trackEvent(
                        "af_login",
                        moshi.adapter(AuthenticationTrackingData.Login::class.java)
                            .toJsonValue(login) as? Map<String, Any>,
                        setOf(Supplier.APPSFLYER)
                    )
                }

                // loginVerification is serialized with the PageView adapter and sent only to
                // OmniTracking, whether or not a login was recorded.
                AnalyticsSdk.trackEvent(
                    OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                    moshi.adapter(PageView::class.java)
                        .toJsonValue(loginVerification) as? Map<String, Any>,
                    setOf(Supplier.OMNI_TRACKING)
                )
            }
        }
    }

    override fun resetData() {
        trackingData = AuthenticationTrackingData()
        securityCodeVisible = false
    }
}
