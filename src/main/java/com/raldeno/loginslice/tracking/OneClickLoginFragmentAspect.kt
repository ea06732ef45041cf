/*
 * Records a pending page action from onClose or onLogin, plus registration data for new users, and
 * sends both when flushTracking runs, clearing each so it goes out once. One shared instance holds
 * this state, so recording must come before the flush.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.accountRepo
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.utils.getTopBaseFragment
import org.aspectj.lang.annotation.Aspect
import java.util.UUID

private const val TYPE_ONE_CLICK = "one-click"

/**
 * Track one click login page close and login
 */
@Aspect
internal class OneClickLoginFragmentAspect {

  /**
   * Only the latest action survives: a close after a login replaces it, and null means there is
   * nothing to send.
   */
  private var pendingAction: String? = null
  val registration = AuthenticationTrackingData.Registration()

  /** Called from OneClickLoginFragment.clearOneClickState. */
  fun onClose() {
    pendingAction = "close"
  }

  /** Called from OneClickLoginFragment.onLoginSuccess. */
  fun onLogin(isRegisterUser: Boolean) {
    pendingAction = if (isRegisterUser) "one click register" else "one click login"

    if (isRegisterUser) {
      registration.registrationMethod = TYPE_ONE_CLICK
      // Empty when no user is signed in.
      registration.userId = accountRepo.user?.id.orEmpty()
    }
  }

  /** Called from OneClickLoginFragment.onStop. */
  fun flushTracking() {
    pendingAction?.let {
      tagOmniPageAction(
          moshi.adapter(PageAction::class.java).toJsonValue(
              PageAction(
                  OmniPageActions.LOGIN_POP.tid,
                  getTopBaseFragment()?.trackingMetadata?.uuid ?: UUID.randomUUID().toString(),
                  it,
              )
          ) as? Map<String, Any>,
      )
      pendingAction = null
    }

    registration.registrationMethod?.let {
      AnalyticsSdk.trackEvent(
          "af_complete_registration",
          moshi.adapter(AuthenticationTrackingData.Registration::class.java)
              .toJsonValue(registration) as? Map<String, Any>,
          setOf(Supplier.APPSFLYER)
      )
      // Only the method is cleared, since it alone gates the send; userId stays until the next
      // register overwrites it.
      registration.registrationMethod = null
    }
  }

  companion object {
    private val INSTANCE = OneClickLoginFragmentAspect()
    @JvmStatic fun aspectOf(): OneClickLoginFragmentAspect = INSTANCE
    @JvmStatic fun hasAspect(): Boolean = true
  }
}
