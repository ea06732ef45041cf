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
class EmailRegisterFragmentAspect : BaseTrackingAwareAspect<RegisterTrackingData>() {

  override var trackingData: RegisterTrackingData = RegisterTrackingData()

  /**
   * Runs after any void method on EmailRegisterFragment whose name contains closeClick or
   * onBackPressed.
   */
  @After(value = "(execution(void *.*closeClick*(..)) || execution(void *.*onBackPressed*(..))) " +
    "&& target(com.raldeno.loginslice.fragments.EmailRegisterFragment)")
  fun trackSubmit() {
    trackingData.registerPageView.exitInteraction = LoginTrackingData.SUBMIT
  }

  @After("execution(void onViewCreated(..)) && target(com.raldeno.loginslice.fragments.EmailRegisterFragment)")
  fun onCreate(joinPoint: JoinPoint) {
    bindWithFragment(joinPoint)
  }

  override fun onPageView(joinPoint: JoinPoint) {
    // No event is sent when the join point target is not an EmailRegisterFragment.
    val fragment = joinPoint.`this` as? EmailRegisterFragment ?: return

    val pageView = trackingData.registerPageView.apply {
      // A value already set, for example by trackSubmit, is kept. Otherwise it is "close" after
      // back navigation, or whatever ExitInteraction derives from the fragment.
      exitInteraction = exitInteraction
        ?: if (fragment.isNavigatedBack) {
          LoginTrackingData.EXIT_INTERACTION_CLOSE
        } else {
          ExitInteraction.exitInteraction(fragment)
        }
      pageName = getPageNameTrackingValue(fragment.mode)
    }
    AnalyticsSdk.trackEvent(
      name = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
      data = moshi.adapter(RegisterTrackingData.RegisterPageView::class.java).toJsonValue(
        pageView,
      ) as? Map<String, Any?>,
      suppliers = setOf(Supplier.OMNI_TRACKING),
    )
  }

  /**
   * A fresh object clears exitInteraction, so the next page view derives it again.
   */
  override fun resetData() {
    trackingData = RegisterTrackingData()
  }
}
