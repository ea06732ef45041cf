package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R

/**
 * UIModel that represent footer of reward list.
 * This UIModel provide footer layout of each reward list.
 *
 * @param tip The tip text shown in the footer.
 */
data class TaskRewardFooterUIModel(
    val tip: String = localizedString(R.string.loyalty_gamification_center_reward_page_time)
) : TaskRewardUIModel(R.layout.item_reward_footer)
