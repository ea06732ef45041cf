/*
 * Collects tracking requests that the web view fragment passes to trackEvent and sends them to
 * AnalyticsSdk for the Omni supplier. Immediate requests are sent at once. Deferred and impression
 * requests are held per supplier until onPageView. onPageView fills in a default page-visited
 * event and stamps uniqueViewId and exitInteraction on the Omni data. It then sends both pending
 * sets and clears them. One shared instance serves every fragment, so the pending maps,
 * trackingData and skipReset are shared. A page load also arms skipReset, so only the second
 * fragment lifecycle end after it resets the data.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.fragments.PandaWebViewFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
class PandaWebViewFragmentAspect(
    override var trackingData: PandaWebViewTrackingData = PandaWebViewTrackingData()
) : BaseTrackingAwareAspect<PandaWebViewTrackingData>() {

    /**
     * The weaver takes the aspect from aspectOf. That always returns INSTANCE, so all advice runs
     * on one object.
     */
    companion object {
        private val INSTANCE = PandaWebViewFragmentAspect()
        @JvmStatic fun aspectOf(): PandaWebViewFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true

        const val VIEW_TYPE = "content page"
        private const val SOCIAL_SHARE_VALUE = "social share"

        private const val KEY_TYPE = "type"
        private const val KEY_NAME = "name"
        private const val KEY_SUPPLIER = "supplier"
        private const val KEY_UNIQUE_VIEW_ID = "uniqueViewId"
        private const val KEY_ATTRIBUTES = "attributes"

        private const val KEY_EXIT_INTERACTION = "exitInteraction"
        private const val KEY_IMPRESSIONS = "impressions"
    }

    /**
     * Holds at most one event per supplier. A later DEFER request for the same supplier replaces
     * the earlier one.
     */
    private val deferredTrackings: MutableMap<Supplier, PandaWebViewTrackingData.Tracking> = mutableMapOf()
    /**
     * Each impression map in an entry is sent as its own event under the entry's name. A later
     * IMPRESSION request for the same supplier replaces the whole entry.
     */
    private val impressionTrackings: MutableMap<Supplier, PandaWebViewTrackingData.ImpressionTracking> = mutableMapOf()

    /**
     * Requests naming any other supplier are dropped in handleTrackingParameters.
     */
    private val enabledSuppliers = setOf(Supplier.OMNI_TRACKING)

    /**
     * Trace: page loaded sets true; the first lifecycle end only sets false; the next lifecycle
     * end resets the data.
     */
    private var skipReset = true

    private fun prepareAttributes(supplier: Supplier, attributes: Map<String, Any?>?): MutableMap<String, Any?>? {
        // Works on a copy, so the caller's map is left unchanged. Null attributes stay null, so no
        // uniqueViewId is added to them.
        val attributes = attributes?.toMutableMap()
        if (supplier == Supplier.OMNI_TRACKING) {
            attributes?.let {
                attributes[KEY_UNIQUE_VIEW_ID] = trackingData.uniqueViewId
            }
        }
        return attributes
    }

    private fun flushDeferredTracking(data: PandaWebViewFragment) {
        // Only the Omni entry is stamped. An exitInteraction the page already supplied is kept;
        // otherwise one is derived from the fragment.
        deferredTrackings[Supplier.OMNI_TRACKING]?.trackingAttributes?.run {
            set(KEY_UNIQUE_VIEW_ID, trackingData.uniqueViewId)
            set(KEY_EXIT_INTERACTION, get(KEY_EXIT_INTERACTION) ?: ExitInteraction.exitInteraction(data))
        }
        // Entries without a name are not sent, but they are still cleared below.
        deferredTrackings.forEach { (supplier, tracking) ->
            tracking.trackingName?.let { name ->
                AnalyticsSdk.trackEvent(name, tracking.trackingAttributes.nonNullValues(), setOf(supplier))
            }
        }
        deferredTrackings.clear()
    }

    private fun flushImpressions() {
        impressionTrackings.forEach { (supplier, impressionTrackingData) ->
            impressionTrackingData.trackingName?.let { name ->
                impressionTrackingData.impressions?.forEach { impression ->
                    if (supplier == Supplier.OMNI_TRACKING) {
                        // A null impression entry gets no id and is sent with null data.
                        impression?.set(KEY_UNIQUE_VIEW_ID, trackingData.uniqueViewId)
                    }
                    AnalyticsSdk.trackEvent(name, impression.nonNullValues(), setOf(supplier))
                }
            }
        }
        impressionTrackings.clear()
    }

    @After("execution(* com.raldeno.pandakit.fragments.PandaWebViewFragment.analytics_onPageLoaded())")
    @Suppress("unused")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
        // Keeps the next lifecycle end from resetting the data that was bound on this load.
        skipReset = true
    }

    @After("execution(* com.raldeno.pandakit.fragments.PandaWebViewFragment.onFragmentLifecycleEnd())")
    @Suppress("unused")
    fun onFragmentLifecycleEnd(joinPoint: JoinPoint) {
        val fragment = joinPoint.getTarget() as? PandaWebViewFragment ?: return
        if (skipReset) {
            skipReset = false
        } else {
            // Reached only on the second and later lifecycle ends after a page load.
            resetDataAndMetaData(fragment.trackingMetadata)
        }
    }

    @After("execution(* com.raldeno.pandakit.socialshare.SocialShareFragment.trackWebViewClose())")
    @Suppress("unused")
    fun trackSocialShare() {
        // onPageView keeps an exitInteraction that is already set, so this value wins over the one
        // derived from the fragment.
        trackingData.contentPageView.exitInteraction = SOCIAL_SHARE_VALUE
    }

    /**
     * Runs after each trackEvent call, reading supplier, type, name and attributes from its
     * parameter map.
     */
    @After("execution(* com.raldeno.pandakit.fragments.PandaWebViewFragment.trackEvent(..)) && " +
            "args(parameters)")
    @Suppress("unused", "UNCHECKED_CAST")
    fun handleTrackingParameters(parameters: Map<String, Any?>) {
        (parameters[KEY_SUPPLIER] as? String)?.let { supplierName ->
            val supplier = Supplier.fromValue(supplierName) ?: return
            if (supplier !in enabledSuppliers) {
                return
            }
            // A missing or non-string type or name drops the request.
            val trackingType = parameters[KEY_TYPE] as? String ?: return
            val trackingName = parameters[KEY_NAME] as? String ?: return
            val trackingAttributes = prepareAttributes(supplier, parameters[KEY_ATTRIBUTES] as? Map<String, Any?>)

            // Any other type value is ignored.
            when (trackingType) {
                TrackingType.IMMEDIATELY.value -> {
                    AnalyticsSdk.trackEvent(trackingName, trackingAttributes.nonNullValues(), setOf(supplier))
                }
                TrackingType.DEFER.value -> {
                    deferredTrackings[supplier] = PandaWebViewTrackingData.Tracking(
                        trackingName = trackingName,
                        trackingAttributes = trackingAttributes
                    )
                }
                TrackingType.IMPRESSION.value -> {
                    // If the attributes hold no list under impressions, the stored entry has null
                    // impressions and sends nothing.
                    val impressions = trackingAttributes?.get(KEY_IMPRESSIONS) as? List<MutableMap<String, Any?>>
                    impressionTrackings[supplier] = PandaWebViewTrackingData.ImpressionTracking(
                        trackingName = trackingName,
                        impressions = impressions
                    )
                }
            }
        }
    }

    override fun resetData() {
        // A new instance also drops the old contentPageView, including any social share
        // exitInteraction.
        trackingData = PandaWebViewTrackingData()
    }

    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.getTarget() as? PandaWebViewFragment ?: return
        trackingData.contentPageView.let {
            // An exitInteraction set earlier, for example by social share, is kept.
            it.exitInteraction = it.exitInteraction ?: ExitInteraction.exitInteraction(fragment)
        }
        val supplier = Supplier.OMNI_TRACKING
        // A deferred Omni event sent by the page takes the place of the default page-visited event
        // built from contentPageView.
        if (deferredTrackings[supplier] == null) {
            deferredTrackings[supplier] = PandaWebViewTrackingData.Tracking(
                trackingName = OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                trackingAttributes = (moshi.adapter(PageView::class.java).toJsonValue(trackingData.contentPageView) as? Map<String, Any?>)?.toMutableMap()
            )
        }
        flushDeferredTracking(fragment)
        flushImpressions()
    }
}
