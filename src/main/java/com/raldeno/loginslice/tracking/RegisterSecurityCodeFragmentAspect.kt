/*
 * Tracks the phone security-code page. After the fragment's trackExistingUserLogin or
 * trackNewUserRegister runs, advice sets the exit interaction and fills login or registration data
 * with the current user id. onPageView then sends the page view to Omni tracking and, for
 * whichever of login or registration has a method set, an AppsFlyer event. resetData starts fresh
 * data.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.accountRepo
import com.raldeno.loginslice.fragments.RegisterSecurityCodeFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class RegisterSecurityCodeFragmentAspect :
  BaseTrackingAwareAspect<MobileSecurityCodeData>() {

  override var trackingData: MobileSecurityCodeData = MobileSecurityCodeData()

  /**
   * Track mobile phone login
   */
  @After(
      "execution(void com.raldeno.loginslice.fragments.RegisterSecurityCodeFragment.trackExistingUserLogin())"
  )
  fun onLoginSuccess() {
    // Set before the page view is sent, so onPageView keeps it instead of deriving one from the
    // fragment.
    trackingData.pageView.exitInteraction = "login success"
    trackingData.loginTracking.apply {
      // A non-null loginMethod is what makes onPageView send af_login.
      loginMethod = AppsflyerLoginMethod.VERIFICATION_CODE.label
      userId = accountRepo.user?.id.orEmpty()
    }
  }

  /**
   * Track mobile phone register
   */
  @After(
      "execution(void com.raldeno.loginslice.fragments.RegisterSecurityCodeFragment.trackNewUserRegister())"
  )
  fun onRegisterSuccess() {
    trackingData.pageView.exitInteraction = "register success"
    trackingData.registrationTracking.apply {
      // A non-null registrationMethod makes onPageView send af_complete_registration; if both
      // advices ran, both events are sent.
      registrationMethod = "Phone"
      userId = accountRepo.user?.id.orEmpty()
    }
  }

  @After("execution(* com.raldeno.loginslice.fragments.RegisterSecurityCodeFragment.onCreate(..))")
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  override fun onPageView(joinPoint: JoinPoint) {
    (joinPoint.getThis() as? RegisterSecurityCodeFragment)?.also {
      val pageView = trackingData.pageView.apply {
        // Example: with no login or register recorded, exitInteraction is null here and is taken
        // from ExitInteraction for the fragment.
        exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(it)
      }
      AnalyticsSdk.trackEvent(
          OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
          moshi.adapter(PageView::class.java).toJsonValue(pageView) as? Map<String, Any>,
          setOf(Supplier.OMNI_TRACKING)
      )

      // Sent only if a login method was recorded; the page view goes out either way.
      trackingData.loginTracking.takeIf { login -> login.loginMethod != null }
          ?.let { login ->
            AnalyticsSdk.trackEvent(
                "af_login",
                moshi.adapter(AuthenticationTrackingData.Login::class.java)
                    .toJsonValue(login) as? Map<String, Any>,
                setOf(Supplier.APPSFLYER)
            )
          }

      trackingData.registrationTracking.takeIf { registration -> registration.registrationMethod != null }
          ?.let { registration ->
            AnalyticsSdk.trackEvent(
                "af_complete_registration",
                moshi.adapter(AuthenticationTrackingData.Registration::class.java)
                    .toJsonValue(registration) as? Map<String, Any>,
                setOf(Supplier.APPSFLYER)
            )
          }
    }
  }

  override fun resetData() {
    trackingData = MobileSecurityCodeData()
  }
}
