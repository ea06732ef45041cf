/*
 * Records analytics for the visual search camera preview by running advice around PreviewFragment
 * and PreviewViewModel methods. Camera switches and flashlight toggles are tagged as page actions,
 * and taking or selecting a picture sets the page view's exit interaction. All advice writes into
 * one trackingData object, which onPageView serializes and sends as a generic page-visited event.
 * The aspect is a single shared instance, so this state is shared by every woven call and lasts
 * until resetData replaces it.
 */
package com.raldeno.listingslice.visualsearch.preview

import androidx.camera.core.CameraSelector
import androidx.camera.core.TorchState
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagPageAction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before

@Aspect
internal class PreviewAspect(override var trackingData: PreviewTrackableData = PreviewTrackableData()) :
    BaseTrackingAwareAspect<PreviewTrackableData>() {

    @Before("execution(* com.raldeno.listingslice.visualsearch.preview.PreviewFragment.beforeSelectPicture())")
    fun beforeSelectPicture() {
        // skipNextPageView is inherited from BaseTrackingAwareAspect and is set before the
        // fragment method body runs.
        skipNextPageView = true
        trackingData.tagPageAction(OmniPageActions.SELECT_PICTURE)
    }

    @After("execution(* com.raldeno.listingslice.visualsearch.preview.PreviewFragment.afterSelectPicture())")
    fun afterSelectPicture() {
        trackingData.pageView.exitInteraction = "selected picture"
    }

    @After("execution(* com.raldeno.listingslice.visualsearch.preview.PreviewViewModel.switchLensFacing())")
    fun afterSwitchCamera(joinPoint: JoinPoint) {
        (joinPoint.target as? PreviewViewModel)?.let {
            // The advice runs after the switch, so this reads the new selector, and any selector
            // that does not equal DEFAULT_BACK_CAMERA is reported as front facing.
            val rearFacing = it.cameraSelector.value == CameraSelector.DEFAULT_BACK_CAMERA
            trackingData.tagPageAction(
                OmniPageActions.SWITCH_CAMERA_LENS_FACING,
                if (rearFacing) "rear facing" else "front facing"
            )
        }
    }

    @After("execution(* com.raldeno.listingslice.visualsearch.preview.PreviewViewModel.analyzeBitmap(..))")
    fun afterTakePicture() {
        trackingData.pageView.exitInteraction = "take picture"
    }

    @After("execution(* com.raldeno.listingslice.visualsearch.preview.PreviewViewModel.toggleFlashLight())")
    fun afterToggleFlashlight(joinPoint: JoinPoint) {
        (joinPoint.target as? PreviewViewModel)?.let {
            val action: String =
                if (it.camera?.cameraInfo?.torchState?.value == TorchState.ON) "on" else "off"
            trackingData.tagPageAction(OmniPageActions.TOGGLE_FLASHLIGHT, action)
        }
    }

    /**
     * No declaring type is given, so this matches every woven method named onCreate.
     */
    @After("execution(* onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun resetData() {
        trackingData = PreviewTrackableData()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPageView(joinPoint: JoinPoint) {
        ((joinPoint.target as? PreviewFragment)?.let { fragment ->
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                trackingData.pageView.let { pageView ->
                    pageView.exitInteraction =
                        pageView.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
                    // Moshi turns the object into a map, and the cast gives null if the result is
                    // not one.
                    moshi.adapter(PageView::class.java).toJsonValue(pageView)
                } as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        })
    }

    companion object {
        private val INSTANCE = PreviewAspect()
        @JvmStatic fun aspectOf(): PreviewAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}
