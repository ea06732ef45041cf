package com.raldeno.farfetchshop.app

import androidx.fragment.app.Fragment
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.hasRestrictedBrandsBenefit
import com.raldeno.appservice.user.tier
import com.raldeno.farfetchshop.celebrity.IncomingCallFragment

internal const val KEY_NAME_DEEP_LINK_SOURCE = "deeplinkSource"

internal const val KEY_NAME_PUSH_PAYLOAD = "pushPayload"

internal const val KEY_NAME_JPUSH_RAW = "JPushRaw"

internal const val KEY_NAME_SOURCE_ID = "sourceId"

private const val KEY_NAME_REFERRER = "referrer"

private const val KEY_NAME_REFERRER_HOST = "referrerHost"

internal const val KEY_NAME_UNIQUE_VIEW_ID = "uniqueViewId"

/**
 * Lowercases the whole string before titlecasing the first character, so "gOLD tier" becomes "Gold
 * tier".
 */
fun String.capitalize(): String {
    return this.lowercase().replaceFirstChar {
        it.titlecase()
    }
}

fun findFragmentCommonName(fragment: Fragment): String? {
    return when (fragment) {
        is IncomingCallFragment -> "incoming call"
        else -> null
    }
}

/**
 * A null receiver is reported as "NotDefined" rather than being treated as disabled.
 */
fun Boolean?.getEnableStatus(): String {
    return when (this) {
        true -> "Enabled"
        false -> "Disabled"
        null -> "NotDefined"
    }
}

private fun GenderType.getTrackingGender(): String {
    return when (this) {
        GenderType.WOMAN -> "Female"
        GenderType.MAN -> "Male"
        else -> "NotDefined"
    }
}

fun User?.getUserType(): String {
    // Only a present user without a username counts as a guest
    if (this != null) {
        val username = this.getUsername()
        if (username.isNullOrBlank()) {
            return "Guest"
        }
    }
    // Both a null user and a user with a username reach this tier mapping.
    return when (this.tier) {
        UserTier.NONE -> if (this.hasRestrictedBrandsBenefit) "Hybrid Exclusive Brands" else "Normal"
        UserTier.BRONZE -> "Bronze"
        UserTier.SILVER -> "Silver"
        UserTier.GOLD -> "Gold"
        UserTier.PLATINUM -> "Platinum"
        UserTier.PRIVATE_CLIENT -> "Private Client"
    }
}

// Maps push and web URL keys to their UTM tracking keys, dropping keys that are not UTM parameters
fun Map<String, Any>.utmValues(): Map<String, Any> {

    // Every non-UTM key maps to the empty key, so they all collapse into one entry that the filter
    // below drops. Two keys mapping to one UTM key keep the later value.
    val utmPush = this.mapKeys {
        UTMParamPush.fromPushKey(it.key)?.getUtmKey().orEmpty()
    }

    val utmWebUrl = this.mapKeys {
        UTMParam.fromQueryKey(it.key)?.getPrefixedKey().orEmpty()
    }

    val nonBlankPushUtm = utmPush.filterKeys { it.isNotEmpty() }
    val nonBlankWebUtm = utmWebUrl.filterKeys { it.isNotEmpty() }

    // When a key is present in both maps, the web URL value overrides the push value.
    return nonBlankPushUtm + nonBlankWebUtm
}

private fun User.Gender?.getTrackingGender(): String {
    return when (this) {
        User.Gender.FEMALE -> "Female"
        User.Gender.MALE -> "Male"
        else -> "NotDefined"
    }
}
