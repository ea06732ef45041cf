/*
 * Records a page-visit event for the password step of email registration. The aspect binds to the
 * fragment after onViewCreated, marks the exit as submit once navigateNext returns, and on page
 * view stamps the shared registerPageView with this step's sub-type, page name and exit
 * interaction before sending it to Omni tracking as a JSON map. Unlike the email step, there is no
 * close case: an unset exit falls back to ExitInteraction alone.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loginslice.fragments.EmailRegisterPasswordFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class EmailRegisterPasswordFragmentAspect : BaseTrackingAwareAspect<RegisterTrackingData>() {

  override var trackingData: RegisterTrackingData = RegisterTrackingData()

  /**
   * Runs after EmailRegisterPasswordFragment.navigateNext, when the password is submitted.
   */
  @After("execution(* com.raldeno.loginslice.fragments.EmailRegisterPasswordFragment.navigateNext())")
  fun trackSubmit() {
    trackingData.registerPageView.exitInteraction = LoginTrackingData.SUBMIT
  }

  @After("execution(void onViewCreated(..)) " +
    "&& target(com.raldeno.loginslice.fragments.EmailRegisterPasswordFragment)")
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  override fun onPageView(joinPoint: JoinPoint) {
    val fragment = joinPoint.getThis() as? EmailRegisterPasswordFragment ?: return

    val pageView = trackingData.registerPageView.apply {
      // Overwritten on every page view, so the event sent from here always carries Create Account
      // Password whatever an earlier step left in the object.
      viewSubType = CREATE_ACCOUNT_PASSWORD
      pageName = getPageNameTrackingValue(fragment.mode)
      exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
    }

    // If moshi's JSON value is not a map, the event is sent with null properties.
    AnalyticsSdk.trackEvent(
      OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
      moshi.adapter(RegisterTrackingData.RegisterPageView::class.java).toJsonValue(
        pageView,
      ) as? Map<String, Any>,
      setOf(Supplier.OMNI_TRACKING),
    )
  }

  /**
   * Replacing the whole object also clears a submit exit left from the last visit.
   */
  override fun resetData() {
    trackingData = RegisterTrackingData()
  }

  companion object {

    const val CREATE_ACCOUNT_PASSWORD = "Create Account Password"
  }
}
