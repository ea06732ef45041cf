/*
 * Records a page-visit event for the email step of registration. After onViewCreated the aspect
 * binds itself to the fragment; when the page view fires, it fills the shared registerPageView
 * with an exit interaction and page name and sends it to Omni tracking as a JSON map. trackSubmit
 * must run before the page view so that submit is the value sent.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loginslice.fragments.EmailRegisterFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class EmailRegisterFragmentAspect : BaseTrackingAwareAspect<RegisterTrackingData>() {

  override var trackingData: RegisterTrackingData = RegisterTrackingData()

  /**
   * Called from EmailRegisterFragment.trackPageView, when the email is submitted and the password
   * step opens.
   */
  fun trackSubmit() {
    trackingData.registerPageView.exitInteraction = LoginTrackingData.SUBMIT
  }

  @After("execution(void onViewCreated(..)) && target(com.raldeno.loginslice.fragments.EmailRegisterFragment)")
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  override fun onPageView(joinPoint: JoinPoint) {
    val fragment = joinPoint.getThis() as? EmailRegisterFragment ?: return

    val pageView = trackingData.registerPageView.apply {
      // An exit interaction that is already set, such as submit, wins; otherwise a fragment that
      // went back records close, and any other case asks ExitInteraction.
      exitInteraction = exitInteraction
        ?: if (fragment.isNavigatedBack) {
          LoginTrackingData.EXIT_INTERACTION_CLOSE
        } else {
          ExitInteraction.exitInteraction(fragment)
        }
      pageName = getPageNameTrackingValue(fragment.registerMode)
    }
    // The page view becomes a JSON value through moshi; if that value is not a map, the event is
    // sent with null properties.
    AnalyticsSdk.trackEvent(
      OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
      moshi.adapter(RegisterTrackingData.RegisterPageView::class.java).toJsonValue(
        pageView,
      ) as? Map<String, Any>,
      setOf(Supplier.OMNI_TRACKING),
    )
  }

  override fun resetData() {
    trackingData = RegisterTrackingData()
  }

  companion object {
    /**
     * One instance serves every EmailRegisterFragment, so trackingData carries over between
     * screens until resetData replaces it.
     */
    private val INSTANCE = EmailRegisterFragmentAspect()
    @JvmStatic fun aspectOf(): EmailRegisterFragmentAspect = INSTANCE
    @JvmStatic fun hasAspect(): Boolean = true
  }
}
