/*
 * Extension properties answer benefit questions about a possibly null user by scanning its
 * benefits list. Named checks go through benefit, which needs isActive to be exactly true. Tier
 * and isVip instead rank the active benefits through UserTier.
 */
@file:JvmName("UserBenefitKt")

package com.raldeno.appservice.user

import java.util.Locale

private const val RESTRICTED_BRANDS = "restricted-brands"

val User?.hasRestrictedBrandsBenefit: Boolean
    get() = benefit(this, RESTRICTED_BRANDS) != null

private const val PRIVATE_SALE = "private-sale"

val User?.hasPrivateSaleBenefit: Boolean
    get() = benefit(this, PRIVATE_SALE) != null

private const val VIP_PRIVATE_SALE = "vip-private-sale"

val User?.hasVipPrivateSaleBenefit: Boolean
    get() = benefit(this, VIP_PRIVATE_SALE) != null

val User?.hasAnyActiveBenefit: Boolean
    get() = this?.benefits?.any { it.isActive == true } ?: false

val User.tier: UserTier
    get() {
        return benefits.filter {
            it.isActive == true
        }.mapNotNull {
            UserTier.fromBenefitName(it.code).takeIf { tier -> tier != UserTier.NONE }
        }.maxOrNull() ?: UserTier.NONE
    }

/**
 * Returns the first benefit whose code equals name, ignoring case under Locale.ROOT, and whose
 * isActive is true. A null user, list or code gives null, so the flags above read false.
 */
private fun benefit(user: User?, name: String): UserBenefit? {
    val benefits = user?.benefits
    return benefits?.firstOrNull { it.code?.lowercase(Locale.ROOT) == name.lowercase(Locale.ROOT) && it.isActive == true }
}

private const val METADATA_CAMPAIGN_CODE = "campaign-code"

private fun UserBenefit.hasMetadata(value: String): Boolean {
    return metadata?.get(METADATA_CAMPAIGN_CODE)?.lowercase(Locale.ROOT) == value
}

val User?.isVip: Boolean
    get() = this?.tier == UserTier.PRIVATE_CLIENT
