/*
 * Optional promotion settings: an active flag, a promotion id and a display name.
 */
package com.raldeno.pandakit.campaign

import com.raldeno.appservice.content.BWCustomizable

data class PlpPromotion(
    val isActive: Boolean?,
    val promotionId: String?,
    val displayName: String?
) : BWCustomizable
