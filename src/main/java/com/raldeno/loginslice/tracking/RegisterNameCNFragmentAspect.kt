/*
 * Builds a register page view for RegisterNameCNFragment and sends it to Omni tracking as a
 * generic page visited event. After the fragment's onCreate the aspect binds to it. onFinish,
 * onSubmit and onSettingLater set the exit interaction, and onPageView adds the subtype and page
 * name before sending. resetData swaps in fresh data.
 */
package com.raldeno.loginslice.tracking

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.loginslice.fragments.RegisterNameCNFragment
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

/**
 * track RegisterNameCNFragment created
 */
@Aspect
internal class RegisterNameCNFragmentAspect : BaseTrackingAwareAspect<RegisterTrackingData>() {

    /**
     * Replaced wholesale by resetData, so registerPageView and its unique view id are rebuilt for
     * the next page.
     */
    override var trackingData: RegisterTrackingData = RegisterTrackingData()

    companion object {
        const val FINISHED = "finished"
        const val SETTING_LATER = "setting later"
        const val CREATE_ACCOUNT_NAME = "Create Account Name"

        // One instance is shared, so trackingData carries over between fragment instances until
        // resetData runs.
        private val INSTANCE = RegisterNameCNFragmentAspect()
        @JvmStatic fun aspectOf(): RegisterNameCNFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }

    @After("execution(* com.raldeno.loginslice.fragments.RegisterNameCNFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Called from the fragment's trackFinish, trackSubmit and trackSettingLater. Finish, submit and
     * setting later each overwrite the exit interaction; the last one recorded
     * before the page view is sent wins.
     */
    fun onFinish() {
        trackingData.registerPageView.exitInteraction = FINISHED
    }

    fun onSubmit() {
        trackingData.registerPageView.exitInteraction = RegisterTrackingData.EXIT_INTERACTION_SUBMIT
    }

    fun onSettingLater() {
        trackingData.registerPageView.exitInteraction = SETTING_LATER
    }

    override fun onPageView(joinPoint: JoinPoint) {
        (joinPoint.getThis() as? RegisterNameCNFragment)?.let {
            val pageView = trackingData.registerPageView.apply {
                viewSubType = CREATE_ACCOUNT_NAME
                pageName = getPageNameTrackingValue(it.mode)
                // A recorded exit interaction is kept; only when none of finish, submit or setting
                // later ran is it derived from the fragment.
                exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(it)
            }
            // The safe cast yields null rather than throwing if the Moshi JSON value is not a map.
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                moshi.adapter(RegisterTrackingData.RegisterPageView::class.java)
                    .toJsonValue(pageView) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        trackingData = RegisterTrackingData()
    }
}
