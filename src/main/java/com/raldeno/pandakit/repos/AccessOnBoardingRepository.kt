/*
 * Works out how a signed-in user's membership tier compares with the tier last stored for them,
 * and whether access onboarding should show. Each user's last benefit name is kept as a list in
 * KeyValueStore. `tierStatus` reads the current account, looks up that stored record and
 * classifies the change. `shouldShowTier` and `willShowOnboarding` build on that result.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier
import com.raldeno.pandakit.utils.EnrollAccessUtil

/**
 * One entry per user id; `tierStatus` only reads it and uses the first match.
 */
var KeyValueStore.accessOnboardingUsers by KeyValueStoreDelegate<List<AccessOnboardingUser>?>()
var KeyValueStore.shouldDisableAccessOnBoarding by KeyValueStoreDelegate<Boolean?>()

val tierStatus: UserTierStatus
    get() {
        // No signed-in user means nothing to show.
        val user = accountRepo.user ?: return UserTierStatus.NONE

        // A tier-less user skips the record lookup unless enroll-access onboarding is required.
        if (user.tier == UserTier.NONE && !EnrollAccessUtil.isEnrollAccessOnboardingRequired) {
            return UserTierStatus.NONE
        }

        val record =
            (KeyValueStore.accessOnboardingUsers.orEmpty()).find { it.userId == user.id }

        if (record != null) {
            // Stored benefits may hold either an enum constant name or a benefit name; `valueOf`
            // throws for the latter, so it falls back to `fromBenefitName`.
            val previousTier =
                try {
                    UserTier.valueOf(record.benefit)
                } catch (e: Exception) {
                    UserTier.fromBenefitName(record.benefit)
                }
            return when {
                user.tier.ordinal > previousTier.ordinal -> UserTierStatus.UPGRADE
                // Any other tier change is a downgrade, except going from BRONZE to NONE, which
                // counts as AS_PREVIOUS.
                user.tier.ordinal != previousTier.ordinal && (user.tier != UserTier.NONE || previousTier != UserTier.BRONZE) -> UserTierStatus.DOWNGRADE
                else -> UserTierStatus.AS_PREVIOUS
            }
        }

        // No stored record: a tier-less user is offered enrollment, anyone else gets a first-login
        // status.
        return if (user.tier == UserTier.NONE) UserTierStatus.ENROLL_ACCESS else UserTierStatus.FIRST_LOGIN
    }

val shouldShowTier: Boolean
    get() = tierStatus.let { it != UserTierStatus.NONE && it != UserTierStatus.AS_PREVIOUS }

/**
 * The stored disable flag wins only when it is true; null counts as not disabled.
 */
val willShowOnboarding
    get() = KeyValueStore.shouldDisableAccessOnBoarding != true && shouldShowTier
