/*
 * Holds one loyalty tier's rewards and display options, and derives its UserTier from the options.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.user.UserTier
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyTier(
    @ElementType(elementClazz = Campaign.Item::class)
    val rewards: List<Campaign.Item>?,
    val displayOptions: Map<String, Any?>?
) : BWCustomizable {

    /**
     * Takes the first UserTier whose benefitName, with hyphens removed, contains the "tier"
     * string, ignoring case. The result is null if nothing matches.
     */
    val tier: UserTier? = (displayOptions?.get("tier") as? String)?.let { tierStr ->
        UserTier.values().firstOrNull { tier ->
            tier.benefitName?.replace("-", "")
                ?.contains(tierStr, true) == true
        }
    }

}
