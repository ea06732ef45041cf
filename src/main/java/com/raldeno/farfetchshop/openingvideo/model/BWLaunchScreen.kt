/*
 * Holds a launch-screen schedule and its media list, picks the media for the account's gender, and
 * decides whether the screen may show now. selectedMedia reads the account gender on every access,
 * and the URL, cache key and call-to-action getters all go through it. isActiveNow checks the URL,
 * frequency, date range and hour window against the current time.
 */
package com.raldeno.farfetchshop.openingvideo.model

import android.net.Uri
import com.raldeno.appkit.utils.isoDateString
import com.raldeno.appkit.utils.sha1
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import java.util.Locale

@JsonClass(generateAdapter = true)
data class BWLaunchScreen(
    @ElementType(elementClazz = BWComplexMedia::class)
    val medias: List<BWComplexMedia>?,
    val addAdTag: Boolean,
    val silentVideo: Boolean,
    val startDate: DateTime,
    val endDate: DateTime,
    val startHour: Int?,
    val endHour: Int?,
    val allowSkip: Boolean,
    val frequency: Int,
    val showWithOnboarding: Boolean,
    val displayOptions: Map<String, Any>?
) : BWCustomizable {

    val selectedMedia: BWComplexMedia?
        get() = findMediaForGender(accountRepo.gender)

    val mediaUrl: Uri?
        get() = selectedMedia?.mediaUrl

    val cacheKey: String?
        get() = computeCacheKey(media = mediaUrl)

    val ctaTitle: String?
        get() = selectedMedia?.ctaTitle

    val ctaUrl: Uri?
        get() = selectedMedia?.ctaUrl

    val isActiveNow: Boolean
        get() {
            val mediaUrl: String? = mediaUrl?.toString()
            // A negative frequency turns the screen off, as does a missing start or end hour
            // below.
            if (mediaUrl.isNullOrBlank() || frequency < 0) return false

            val currentDateTime = DateTime.now()
            val startHour = startHour ?: return false
            val endHour = endHour ?: return false

            // Only the local dates are compared, so the end date is included for the whole of that
            // day.
            val isDateInRange = (startDate.toLocalDate()..endDate.toLocalDate()).contains(
                currentDateTime.toLocalDate()
            )
            if (!isDateInRange) return false

            // Hours outside 0..24 are clamped, so 30 becomes 24 and -2 becomes 0.
            val startHourValue = startHour.coerceIn(0, 24)
            val endHourValue = endHour.coerceIn(0, 24)

            // Equal hours mean the whole day
            if (startHourValue == endHourValue) return true
            // Windows that cross midnight, such as 22 to 6, are never active.
            if (startHourValue > endHourValue) return false

            val startTime = currentDateTime
                .withHourOfDay(startHourValue)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0)
            // An end hour of 24 means until the end of the day
            val endTime = if (endHourValue != 24) currentDateTime
                .withHourOfDay(endHourValue)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0)
                .withMillisOfSecond(0) else null
            // Both bounds are inclusive, so hours 9 to 17 still match at exactly 17:00:00.000 but
            // not one millisecond later.
            return if (endTime != null) {
                (startTime..endTime).contains(currentDateTime)
            } else {
                currentDateTime >= startTime
            }
        }

    val targetsAndroid: Boolean
        get() {
            // Case is ignored, and a missing or non-string target gives false.
            val target = (displayOptions?.get("target") as? String)?.uppercase(Locale.ROOT) ?: return false
            return target == "ALL" || target == "ANDROID"
        }

    // Falls back to unisex media when none matches the given gender
    fun findMediaForGender(gender: GenderType): BWComplexMedia? {
        // The given gender is tried first and UNISEX second. Only valid media count, and within
        // one gender the first match in list order wins.
        return listOf(gender, GenderType.UNISEX)
            .firstNotNullOfOrNull { medias?.find { r -> r.gender == it && r.isValid } }
    }

    fun computeCacheKey(media: Uri?): String? {
        val mediaUrl = media?.toString() ?: return null
        if (mediaUrl.isBlank()) return null
        // The key changes whenever the dates, hours or media URL change; a null hour is written as
        // the text null.
        return "${startDate.isoDateString}${endDate.isoDateString}$startHour$endHour$mediaUrl".sha1
    }
}
