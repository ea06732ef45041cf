package com.raldeno.farfetchshop.onboarding.model

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.UserPolicyFragment
import com.raldeno.pandakit.utils.PackageUtil
import com.raldeno.pandakit.utils.PushNotificationUtils

private var KeyValueStore.isNormalOnboardingFinished: Boolean? by KeyValueStoreDelegate(false)
var KeyValueStore.isOnboardingVideoPlayed: Boolean? by KeyValueStoreDelegate(false)
var hasShownNotification = false

/**
 * Checks run in order, and the first unmet step wins. The policy step is skipped when isHMT is
 * true. hasShownNotification lives only in memory, so it resets when the process restarts.
 */
fun getOnboardingStartDestId(): Int = when {
    KeyValueStore.isOnboardingVideoPlayed != true -> R.id.videoFragment
    !PackageUtil.isHMT               && !UserPolicyFragment.isUserPolicyAgreed() -> R.id.userPolicyFragment
    !PushNotificationUtils.isNotificationsEnabled() && !hasShownNotification -> R.id.notificationFragment
    else -> R.id.genderSelectionFragment
}

/**
 * Inverts the stored flag, and a null value counts as not finished. Setting false marks onboarding
 * finished.
 */
var shouldShowOnboarding: Boolean
    get() = !(KeyValueStore.isNormalOnboardingFinished ?: false)
    set(value) {
        KeyValueStore.isNormalOnboardingFinished = !value
    }
