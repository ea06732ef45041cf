/*
 * A cacheable model with video content for both access and non-access users; each getter chooses
 * its content from the account state at call time. Access members get the video of the first tier
 * item whose tier is current. Other users get the non-access video. Every getter returns null as
 * soon as any link in its chain is absent.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isCurrentTier
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessVideoModel(
    val nonAccessVideoModel: NonAccessVideoModel?,
    val tierVideoModel: TierVideoModel?
) : Cacheable {

    /**
     * Get the card image source for non-access users.
     */
    fun getNonAccessVideoSource(): String? {
        return nonAccessVideoModel?.videoCardImage?.image?.getSource()
    }

    /**
     * Get the video source.
     */
    fun getVideoSource(): String? {
        val isAccessMember = accountRepo.user.isAccessUser
        return if (isAccessMember) {
            // Only the first matching tier is used; if no tier is current, the source is null even
            // when other tiers have videos.
            val currentTier = tierVideoModel?.items?.firstOrNull { it.tier.isCurrentTier }
            currentTier?.video
        } else {
            nonAccessVideoModel?.video
        }?.video
    }

    /**
     * Get the source of current tier icon.
     */
    fun getCurrentTierSource(): String? {
        val currentTier = tierVideoModel?.items?.firstOrNull { it.tier.isCurrentTier }
        // Ignores access status and reads only tier items, so it can return an icon even for a
        // non-access user.
        return currentTier?.icon?.image?.getSource()
    }

    /**
     * page name.
     */
    fun getPageName(): String {
        // Uses the same access check as getVideoSource, so the page name matches the video that
        // was chosen.
        val isAccessMember = accountRepo.user.isAccessUser
        return if (isAccessMember) {
            PandaKitContentDescription.PAGE_ACCESS_VIDEO.value
        } else {
            PandaKitContentDescription.PAGE_NON_ACCESS_VIDEO.value
        }
    }
}
