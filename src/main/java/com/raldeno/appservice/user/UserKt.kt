@file:JvmName("UserKt")

package com.raldeno.appservice.user

import com.raldeno.appkit.common.appConfig
import com.raldeno.appservice.affiliate.AffiliateProfile

fun User?.isRegistered(): Boolean = !this?.username.isNullOrBlank()

/**
 * A null user is neither registered nor a guest, so both checks return false for null.
 */
fun User?.isGuest(): Boolean = this?.run { isRegistered().not() } ?: false

val User?.hasEmail: Boolean
    get() = !this?.email.isNullOrBlank()

val User?.hasPhoneNumber: Boolean
    get() = !this?.phoneNumber.isNullOrBlank()

val User.pushAddress: String
    get() = if (isRegistered()) {
        id
    } else {
        // Users who are not registered share an address built from the install id, with hyphens turned
        // into underscores.
        appConfig.installId.replace("-", "_")
    }

/**
 * A missing user, affiliate or status counts as not active.
 */
fun User?.isAffiliateActive() = this?.affiliate?.status?.run {
    val disabledStatus = listOf(AffiliateProfile.Status.NOT_ENROLLED, AffiliateProfile.Status.INACTIVE)
    !disabledStatus.contains(this)
} ?: false
