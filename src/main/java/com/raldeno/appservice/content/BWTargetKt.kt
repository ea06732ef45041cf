package com.raldeno.appservice.content

import com.raldeno.appservice.common.getAccountRepo
import com.raldeno.appservice.user.UserTier
import com.raldeno.appservice.user.getTier

import java.util.Locale

/**
 * Splits a string with the format tag1,tag2,tag3 into a set
 */
fun String?.getSplitToSet(): Set<String> {
    // Null yields an empty set, and repeated tags collapse into one.
    return this?.split(",")?.toSet() ?: setOf()
}

fun getTargetBenefits(): Set<String> =
    getAccountRepo().getUser()?.getBenefits()?.mapNotNull { it.code }?.toSet() ?: setOf()

fun getTargetSegments(): Set<String> = getAccountRepo().getUser()?.getSegments()?.toSet() ?: setOf()

fun getTargetSelectedGender(): String = getAccountRepo().getTarget().getGender().lowercase()

fun getTargetUserTier(): String = when (getAccountRepo().getUser()?.getTier()) {
    UserTier.BRONZE -> "Bronze"
    UserTier.SILVER -> "Silver"
    UserTier.GOLD -> "Gold"
    UserTier.PLATINUM -> "Platinum"
    UserTier.PRIVATE_CLIENT -> "PrivateClient"
    else -> "NonAccess"
}

/**
 * A missing user counts as a new user, not a guest. A blank username marks a guest before the
 * return flag is checked.
 */
fun getTargetUserType(): String = getAccountRepo().getUser()?.let {
    when {
        it.getUsername().isNullOrBlank() -> "guest"
        it.getIsReturnUser() == true -> "returnUser"
        else -> "newUser"
    }
} ?: "newUser"

fun isComponentEligibleForCurrentUser(fields: Map<String, BWComponent>): Boolean {
    val target = fields[TARGET_KEY]
    // With no _target field, or a target that fails to convert, the component is eligible for
    // every user.
    return target?.convert(BWTarget::class)?.let {
        BWSegmentation.fromTarget(it)
    }?.matchesTarget() ?: true
}

private const val PLATFORM = "android"
private const val TARGET_KEY = "_target"
