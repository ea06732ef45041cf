package com.raldeno.analyticssdk.suppliers

import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.marketing.MarketingService
import com.raldeno.omnitracking.OmniTracker
import com.raldeno.omnitracking.entry.TrackingEntry

/**
 * Omni tracker that forwards tracking entries to different destinations depending on the build type.
 *
 * @see OmniTracker
 */
internal object OmniTrackerImpl : OmniTracker {
    /**
     * Code guard switches kept in the key-value store. The "Omni Live" switch lets debug builds
     * also send their entries to the marketing service.
     */
    private var KeyValueStore.codeGuards: Map<String, Boolean>? by KeyValueStoreDelegate()

    /**
     * Created once, when this object is first used, and shared by all sends.
     */
    private val service =
        ApiClient.retrofit.create(MarketingService::class.java)

    /**
     * Sends a list of entries to different destinations based on the build type.
     * Debug builds send the entries as debug events, and to the marketing service only when "Omni Live" is on.
     * RC builds send them both as debug events and to the marketing service.
     * Release builds send them only to the marketing service. Other builds send nothing.
     *
     * @param entries A list of entries to be sent.
     */
    override suspend fun send(entries: List<TrackingEntry>) {
        when (appConfig.buildType) {
            BuildType.DEBUG -> {
                trackDebugEntries(entries)
                // The equality check with true treats a missing map, missing key or null value as
                // off, so debug builds then skip the marketing service.
                if (KeyValueStore.codeGuards?.get("Omni Live") == true) {
                    releaseTrack(entries)
                }
            }

            BuildType.RC -> {
                trackDebugEntries(entries)
                releaseTrack(entries)
            }

            BuildType.RELEASE -> {
                releaseTrack(entries)
            }

            else -> {}
        }
    }

    /**
     * Sends entries as debug events through [OmniTrackingSupplier].
     * Each entry is tracked with its event name or "TestOmni" if not present.
     *
     * @param entries A list of entries to be tracked for debugging.
     */
    fun trackDebugEntries(entries: List<TrackingEntry>) {
        // Any non-null "event" value is turned into a string. Every entry's data goes to the debug
        // event unchanged.
        entries.forEach { entry ->
            OmniTrackingSupplier.sendDebugEvent(
                (entry.data["event"] ?: "TestOmni").toString(),
                entry.data
            )
        }
    }

    /**
     * Sends entries to the marketing service, one entry per call.
     *
     * @param entries A list of entries to be sent to the marketing service.
     */
    suspend fun releaseTrack(entries: List<TrackingEntry>) {
        // Calls run one after another. If one throws, the rest of the list is not sent and the
        // exception reaches the caller.
        entries.forEach { event ->
            service.track(listOf(event.data))
        }
    }
}
