/*
 * Describes one in-app notification decoded from JSON and decides, when it is constructed, whether
 * it is active.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class InAppNotificationModel(val key: String?,
        val title: String?,
        val media: BWMedia?,
        val context: String?,
        val ctaTitle: String?,
        val ctaDeepLink: String?,
        val frequency: Int?,
        val startDate: DateTime?,
        val endDate: DateTime?) : BWCustomizable {

    /**
     * Evaluated once at construction, so later changes to the clock or to stored show counts do
     * not update it.
     */
    val active: Boolean =
        isDateValid(startDate, endDate) && isFrequencyUnreached(key, frequency, KeyValueStore.inAppNotification)
}
