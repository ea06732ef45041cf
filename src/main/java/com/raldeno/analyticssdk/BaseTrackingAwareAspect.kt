/*
 * Ties a fragment's lifecycle to page-view tracking for a DataTrackable. bindWithFragment takes an
 * aspect join point whose target is a BaseFragment, syncs the view id from the fragment's
 * TrackingMetadata, forwards external deep links to AnalyticsSdk listeners and registers a
 * lifecycle observer. On the enter event the id is synced again and onSyncEvent runs. On the exit
 * event a page view fires, and then the data and metadata get a fresh id for the next visit.
 */
package com.raldeno.analyticssdk

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.tracking.TrackingMetadata
import com.raldeno.appkit.ui.fragments.BaseFragment
import java.util.UUID
import org.aspectj.lang.JoinPoint

/**
 * Tracking aware aspect will be used as base binding implementation
 */

abstract class BaseTrackingAwareAspect<T : DataTrackable> {
    companion object {
        const val KEY_EXTERNAL_LINK = "isExternal"

        private val defaultLifecycleEventPair =
                Lifecycle.Event.ON_START to Lifecycle.Event.ON_STOP
        val viewPagerLifecycleEventPair =
                Lifecycle.Event.ON_RESUME to Lifecycle.Event.ON_PAUSE
    }

    abstract var trackingData: T

    private var fromDeepLink: Uri? = null

    /**
     * When true, the next exit event clears this flag instead of reporting a page view; each bind
     * also clears it.
     */
    var skipNextPageView = false

    fun bindWithFragment(
            joinPoint: JoinPoint,
            lifecycleEventPair: Pair<Lifecycle.Event, Lifecycle.Event> =
                    defaultLifecycleEventPair
    ) {
        (joinPoint.target as? BaseFragment<*>)?.let { fragment ->
            skipNextPageView = false
            // With the view-pager pair, the first sync waits for ON_RESUME instead.
            if (lifecycleEventPair != viewPagerLifecycleEventPair) {
                syncMetadata(fragment.trackingMetadata)
            }
            Logger.debug("DeepLink - Argument ${fragment.arguments}")
            fragment.arguments?.apply {
                get(NavController.KEY_DEEP_LINK_INTENT)?.let {
                    (it as? Intent)?.let {

                        it.data?.let {
                            triggerDeepLinkEventIfPossible(it)
                        }
                    }
                }
            }
            bindLifeCycle(fragment.lifecycle, lifecycleEventPair, joinPoint, fragment.trackingMetadata)
        }
    }

    open fun onSyncEvent(joinPoint: JoinPoint) {}

    internal fun syncMetadata(metadata: TrackingMetadata) {
        trackingData.uniqueViewId = metadata.uuid
    }

    abstract fun resetData()

    private fun bindLifeCycle(lifecycle: Lifecycle,
            lifecycleEventPair: Pair<Lifecycle.Event, Lifecycle.Event>,
            joinPoint: JoinPoint, metadata: TrackingMetadata) {
        val (eventWhenOnEnter, eventWhenOnExit) = lifecycleEventPair
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {

                    // Syncing here picks up the id that the previous exit replaced.
                    eventWhenOnEnter -> {
                        syncMetadata(metadata)
                        onSyncEvent(joinPoint)
                    }

                    eventWhenOnExit -> {
                        triggerPageView(joinPoint, metadata)
                    }

                    // Unregisters itself so the observer does not outlive the fragment.
                    Lifecycle.Event.ON_DESTROY -> {
                        lifecycle.removeObserver(this)
                    }

                    else -> {}
                }
            }
        })
    }

    private fun triggerDeepLinkEventIfPossible(rawLink: Uri) {
        // Only links carrying an isExternal=true query parameter reach the listeners, tagged with
        // the current view id.
        if (rawLink.isExternalLink()) {
            AnalyticsSdk.dispatchDeepLink(rawLink, trackingData.uniqueViewId)
        }
    }

    abstract fun onPageView(joinPoint: JoinPoint)

    /**
     * Example: a visit tracked under id A ends with both the metadata and trackingData holding a
     * new random id B.
     */
    fun resetDataAndMetaData(metadata: TrackingMetadata) {
        resetData()
        metadata.uuid = UUID.randomUUID().toString()
        syncMetadata(metadata)
    }

    internal fun triggerPageView(joinPoint: JoinPoint, metadata: TrackingMetadata) {
        if (skipNextPageView) {
            skipNextPageView = false
        } else {
            onPageView(joinPoint)
            resetDataAndMetaData(metadata)
        }
    }
}
