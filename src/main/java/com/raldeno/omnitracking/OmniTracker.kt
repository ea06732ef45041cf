/*
 * Contract for a destination that sends a batch of tracking entries from a coroutine.
 */
package com.raldeno.omnitracking

import com.raldeno.omnitracking.entry.TrackingEntry

interface OmniTracker {
    suspend fun send(entries: List<TrackingEntry>)
}
