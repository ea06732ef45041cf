/*
 * Builds the analytics page view for the loader screen. After LoaderFragment.onCreate, an AspectJ
 * advice binds the singleton to that fragment. The fragment's cancel and retake actions write an
 * exit interaction into the shared tracking data, and onPageView serializes that data for omni
 * tracking. resetData swaps in fresh data so an earlier exit interaction does not carry over.
 */
package com.raldeno.listingslice.visualsearch.loader

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class LoaderAspect @JvmOverloads constructor(
    override var trackingData: LoaderTrackableData = LoaderTrackableData(),
) : BaseTrackingAwareAspect<LoaderTrackableData>() {

    companion object {
        @JvmStatic
        fun aspectOf(): LoaderAspect {
            // Fails with the stored construction error when the companion init could not build the
            // singleton.
            return perSingletonInstance ?: throw NoAspectBoundException(
                "com.raldeno.listingslice.visualsearch.loader.LoaderAspect",
                initFailureCause
            )
        }

        private var perSingletonInstance: LoaderAspect?
        private var initFailureCause: Throwable? = null

        @JvmStatic
        fun hasAspect(): Boolean {
            return perSingletonInstance != null
        }

        /**
         * Creates the single instance eagerly. A construction failure is kept in initFailureCause
         * instead of escaping class initialisation.
         */
        init {
            perSingletonInstance = null
            try {
                perSingletonInstance = LoaderAspect()
            } catch (exception: Throwable) {
                initFailureCause = exception
            }
        }
    }

    fun trackCancel() {
        trackingData.pageView.exitInteraction = "cancel"
    }

    fun trackRephotograph() {
        trackingData.pageView.exitInteraction = "rephotograph"
    }

    @After("execution(* com.raldeno.listingslice.visualsearch.loader.LoaderFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.target as? LoaderFragment ?: return
        val event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
        // An exit interaction already set by trackCancel or trackRephotograph is kept. Only a null
        // value falls back to the one derived from the fragment.
        trackingData.pageView.also { pageView ->
            pageView.exitInteraction =
                pageView.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            // The Moshi JSON value is cast to a map; any other shape gives null, which is passed
            // to trackEvent as is.
            val pageViewMap: Map<String, Any>? =
                moshi.adapter(PageView::class.java).toJsonValue(pageView) as? Map<String, Any>
            AnalyticsSdk.trackEvent(
                event, pageViewMap, setOf(Supplier.OMNI_TRACKING)
            )
        }
    }

    override fun resetData() {
        trackingData = LoaderTrackableData()
    }
}
