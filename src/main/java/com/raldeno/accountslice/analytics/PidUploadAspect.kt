/*
 * Tracks the PID listing and form screens through AspectJ advice on fragment and view-model
 * methods. Advice sets the exit interaction on the shared pidPageView and flips two flags,
 * uploadStarted and submitted. onPageView then sends the page view as a checkout page-visited
 * event. For the form screen it also sends a status page action built from those flags.
 * uploadStarted is cleared only when the form fragment is created, while submitted is cleared with
 * the data in resetData, so the two flags can have different lifetimes. Clearance and PID type
 * selections go out at once as page actions.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.accountslice.fragments.pid.PidFormFragment
import com.raldeno.accountslice.fragments.pid.PidListFragment
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.omniVal
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.navigations.PIDType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class PidUploadAspect : BaseTrackingAwareAspect<PidUploadTrackingData>() {

    // active instance trackingData
    override var trackingData: PidUploadTrackingData = PidUploadTrackingData()

    /**
     * Cleared when PidFormFragment is created, not by resetData, so it survives a data reset
     * within that fragment's lifetime.
     */
    var uploadStarted = false

    /**
     * Set by either submit advice and cleared only by resetData.
     */
    var submitted = false

    /**
     * Encodes a flag as one digit so that three flags can be joined into one status string.
     */
    fun Boolean.valStr(): String {
        return if (this) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * uploadStarted is not cleared here; only onFragmentBind does that.
     */
    override fun resetData() {
        trackingData = PidUploadTrackingData()
        submitted = false
    }

    @After("execution(* com.raldeno.accountslice.fragments.pid.PidFormFragment.onCreate(..))")
    fun onFragmentBind(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
        // Runs after binding, so a flag left over from an earlier form session is cleared for the
        // new one.
        uploadStarted = false
    }

    @After("execution(* com.raldeno.accountslice.fragments.pid.PidFormFragment.logPidEntry(..))")
    fun trackClearanceSelection() {
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(PageAction(
            tid = OmniPageActions.SHOW_POPUP.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = "clearance selection",
        )) as? Map<String, Any>)
    }

    @After("execution(* com.raldeno.accountslice.fragments.pid.PidFormFragment.logPidTypeSelected(..)) && args(type)")
    fun trackPidType(type: PIDType) {
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(PageAction(
            tid = OmniPageActions.PID_TYPE.tid,
            uniqueViewId = trackingData.uniqueViewId,
            value = type.omniVal,
        )) as? Map<String, Any>)
    }

    @After("execution(* com.raldeno.accountslice.viewmodels.PidFormViewModel.trackUploadFinish(..))")
    fun trackPidDelete() {
        // Overwrites any earlier exit; the form branch of onPageView keeps it, because that branch
        // only fills a null exit interaction.
        trackingData.pidPageView.exitInteraction = PidUploadTrackingData.PID_DELETE_EXIT
    }

    @After("execution(* com.raldeno.accountslice.viewmodels.PidFormViewModel.analytics_onPidDidSave(..)) && args(isEdit)")
    fun trackSubmit(isEdit: Boolean) {
        // isEdit true records save and submit, false records submit uploading.
        trackingData.pidPageView.exitInteraction = if (isEdit) {
            PidUploadTrackingData.PID_SAVE_AND_SUBMIT_EXIT
        } else {
            PidUploadTrackingData.PID_SUBMIT_UPLOADING_EXIT
        }
        submitted = true
    }

    @After("execution(* com.raldeno.accountslice.viewmodels.PidFormViewModel.trackUploadStart(..))")
    fun markUploadStarted() {
        uploadStarted = true
    }

    @After("execution(* com.raldeno.accountslice.viewmodels.PidFormViewModel.trackSubmitPassport(..))")
    fun trackSubmitPassport() {
        trackingData.pidPageView.exitInteraction = PidUploadTrackingData.PID_SUBMIT_PASSPORT_EXIT
        submitted = true
    }

    @After("execution(* com.raldeno.accountslice.fragments.pid.PidListFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * A target that is neither fragment type sends nothing.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        joinPoint.getThis()
            .let { it as? PidListFragment }
            ?.let {
                trackingData.pidPageView.apply {
                    // The listing always overwrites the exit interaction and sets the listing
                    // subtype; the form branch below never sets viewSubType, so it keeps whatever
                    // this data object holds.
                    exitInteraction = ExitInteraction.exitInteraction(it)
                    checkoutOrderId = it.pidParameter.checkoutOrderId
                    viewSubType = PidUploadTrackingData.PID_LISTING_VIEW_SUBTYPE
                }

                val event = OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value
                // Uses the OmniPIDUploadView adapter so that checkoutOrderId is included in the
                // map.
                val jsonDataMap = moshi.adapter(PidUploadTrackingData.OmniPIDUploadView::class.java)
                    .toJsonValue(trackingData.pidPageView) as? Map<String, Any>
                AnalyticsSdk.trackEvent(event, jsonDataMap, setOf(Supplier.OMNI_TRACKING))
            }

        joinPoint.getThis()
            .let { it as? PidFormFragment }
            ?.let {
                trackingData.pidPageView.apply {
                    // Keeps an exit already set by the delete or submit advice.
                    exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(it)
                    checkoutOrderId = it.vm.formParameter.checkoutOrderId
                }
                val event = OmniTracking.EventName.CHECKOUT_PAGE_VISITED.value
                val jsonDataMap = moshi.adapter(PidUploadTrackingData.OmniPIDUploadView::class.java)
                    .toJsonValue(trackingData.pidPageView) as? Map<String, Any>
                AnalyticsSdk.trackEvent(event, jsonDataMap, setOf(Supplier.OMNI_TRACKING))

                PageAction(
                    tid = OmniPageActions.PID_IMAGE_UPLOAD_STATUS.tid,
                    uniqueViewId = trackingData.uniqueViewId,
                    value = uploadStarted.valStr() + (!it.vm.hasPendingImages()).valStr() + submitted.valStr()
                ).let { pageAction ->
                    tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any>)
                }
            }
    }

    companion object {
        /**
         * AspectJ woven code gets the aspect through aspectOf, so all advice shares this instance,
         * its flags and its trackingData.
         */
        private val INSTANCE = PidUploadAspect()
        @JvmStatic fun aspectOf(): PidUploadAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
