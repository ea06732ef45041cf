/*
 * Reads the "tier" string from a nullable map as a UserTier; a missing map, a non-string value or
 * an unknown name gives NONE.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.user.UserTier

val Map<String, Any>?.tier: UserTier
    get() = (this?.get("tier") as? String)?.let {
        when (it) {
            "bronze" -> UserTier.BRONZE
            "silver" -> UserTier.SILVER
            "gold" -> UserTier.GOLD
            "platinum" -> UserTier.PLATINUM
            "privateClient" -> UserTier.PRIVATE_CLIENT
            else -> null
        }
    } ?: UserTier.NONE
