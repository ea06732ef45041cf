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
class SecurityCodeFragmentAspect : BaseTrackingAwareAspect<AuthenticationTrackingData>() {
    override var trackingData = AuthenticationTrackingData()

    private var securityCodeVisible = false

    @After(
        "execution(* com.raldeno.loginslice.fragments.SecurityCodeFragment.onCreate(..))"
    )
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    // Only ever switches the flag on; resetData() switches it off again.
    @After("execution(* com.raldeno.appkit.ui.BaseFlowFragment.onPause())")
    fun markSecurityCodeVisible() {
        if (Navigator.currentFragment()?.javaClass == SecurityCodeFragment::class.java) {
            securityCodeVisible = true
        }
    }

    /**
     * This runs on every hidden change, shown or hidden. Setting loginMethod here is what later
     * enables the af_login event.
     */
    @After("execution(* com.raldeno.loginslice.flow.LoginStartFlowFragment.onHiddenChanged(boolean))")
    fun recordLoginSuccess() {
        with(trackingData) {
            login.apply {
                loginMethod = AppsflyerLoginMethod.VERIFICATION_CODE.label
                // With no current user the id becomes an empty string.
                userId = accountRepo.currentUser()
                    ?.id
                    .orEmpty()
            }

            loginVerificationPage.exitInteraction =
                "success"
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageView(joinPoint: JoinPoint) {
        // Nothing is tracked unless a SecurityCodeFragment has paused since the last reset.
        if (securityCodeVisible) {
            // If an adapter result is not a Map, as? passes null data instead of throwing.
            with(trackingData) {
                if (login.loginMethod != null) {
                    AnalyticsSdk.trackEvent(
                        eventName = "af_login",
                        data = moshi.adapter(AuthenticationTrackingData.Login::class.java)
                            .l(login) as? Map<String, Any?>,
                        supplierIds = setOf(Supplier.APPSFLYER)
                    )
                }

                AnalyticsSdk.trackEvent(
                    eventName = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                    data = moshi.adapter(PageView::class.java)
                        .l(loginVerificationPage) as? Map<String, Any?>,
                    supplierIds = setOf(Supplier.OMNI_TRACKING)
                )
            }
        }
    }

    /**
     * Clearing the flag keeps later page views silent until the security code screen pauses again.
     */
    override fun resetData() {
        trackingData = AuthenticationTrackingData()
        securityCodeVisible = false
    }
}
