/*
 * Keeps persisted counters in KeyValueStore and the checks that decide whether in-app content may
 * appear now.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import org.joda.time.DateTime

/**
 * Per-key show counts, read by InAppNotificationModel.active through isFrequencyUnreached.
 */
internal var KeyValueStore.inAppNotification by KeyValueStoreDelegate<Map<String, Int?>>()

internal var KeyValueStore.newFeatureReleaseBoard by KeyValueStoreDelegate<Map<String, Int?>>()

internal var KeyValueStore.inAppLoginCount by KeyValueStoreDelegate<Int?>(0)

internal val InAppLoginModel.shouldShow: Boolean
    get() {
        // 'frequency' has to be defined, otherwise it is always not shown.
        val frequency = frequency ?: return false
        val loginCount = KeyValueStore.inAppLoginCount ?: return false
        // True only when frequency is at least 1 and the login count has reached it: frequency 3
        // with 2 logins gives false, with 3 logins true.
        return frequency in 1..loginCount
    }

internal fun isDateValid(startDate: DateTime?, endDate: DateTime?): Boolean {
    if (startDate == null || endDate == null) return false
    val now = DateTime.now()

    // Both ends are inclusive; a start after the end makes the range empty, so the result is
    // false.
    return now in startDate..endDate
}

internal fun isFrequencyUnreached(key: String?, frequency: Int?, map: Map<String, Int?>?): Boolean {
    // A null map or a missing key counts as 0 shows. Frequency 2 with 1 show gives true; with 2
    // shows it gives false.
    val showCount: Int = map?.get(key) ?: 0

    return showCount < (frequency ?: 0)
}
