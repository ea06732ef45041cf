/*
 * Reads the current account from accountRepo on every property access and derives targeting
 * attributes from it: benefit codes, segments, gender, a tier label and a user type. It also gates
 * a content component on its _target field through BWSegmentation.
 */
package com.raldeno.appservice.content

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.tier

import java.util.Locale

/**
 * Splits a string with the format tag1,tag2,tag3 into a set
 */
fun String?.getSplitToSet(): Set<String> {
    return this?.split(",")?.toSet() ?: setOf()
}

val targetBenefits: Set<String> get() =
    accountRepo.user?.benefits?.mapNotNull { it.code }?.toSet() ?: setOf()

val targetSegments: Set<String> get() = accountRepo.user?.segments?.toSet() ?: setOf()

val targetSelectedGender: String get() = accountRepo.gender.jsonName.lowercase()

val targetUserTier: String get() = when (accountRepo.user?.tier) {
    UserTier.BRONZE -> "Bronze"
    UserTier.SILVER -> "Silver"
    UserTier.GOLD -> "Gold"
    UserTier.PLATINUM -> "Platinum"
    UserTier.PRIVATE_CLIENT -> "PrivateClient"
    else -> "NonAccess"
}

/**
 * A null user yields newUser. Otherwise a blank username means guest, and that check runs before
 * the return flag, so a returning user with a blank name still counts as guest.
 */
val targetUserType: String get() = accountRepo.user?.let {
    when {
        it.username.isNullOrBlank() -> "guest"
        it.isReturnUser == true -> "returnUser"
        else -> "newUser"
    }
} ?: "newUser"

/**
 * If the _target entry is missing, or the chain yields null, the component stays eligible.
 */
fun isComponentEligibleForCurrentUser(fields: Map<String, BWComponent>): Boolean {
    val target = fields[TARGET_KEY]
    return target?.convert(BWTarget::class)?.let {
        BWSegmentation.fromTarget(it)
    }?.matchesTarget() ?: true
}

private const val PLATFORM = "android"
private const val TARGET_KEY = "_target"
