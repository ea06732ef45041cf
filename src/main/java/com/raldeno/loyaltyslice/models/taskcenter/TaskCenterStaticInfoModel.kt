/*
 * Header row for the task center, built from a BWTaskCenter; a missing model gives an empty title
 * and null image and link.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R

internal data class TaskCenterStaticInfoModel(
    val title: String,
    val imageUrl: String?,
    val rewardCount: Int?,
    val link: String?
) : TaskCenterItemModel(R.layout.header_task_center_static_info) {
    val rewardCountText: String
        get() = rewardCount?.let {
            // Only a positive count gets the localized text; a null, zero or negative count gives
            // an empty string.
            if (it > 0) {
                localizedString(R.string.loyalty_gamification_center_claimed_reward_number, it)
            } else null
        } ?: ""

    constructor(bwModel: BWTaskCenter?, rewardCount: Int?) : this(
        title = bwModel?.title ?: "",
        imageUrl = bwModel?.keyVision?.image?.firstOrNull()?.source,
        rewardCount = rewardCount,
        link = bwModel?.link
    )
}
