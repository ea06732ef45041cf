package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appservice.taskcenter.models.RewardEntry
import com.raldeno.loyaltyslice.R

/**
 * UIModel that represent layout of RewardTitle.
 * This UIModel provide layout of title in RewardTab.
 *
 * @param rewardEntryId The Id of the RewardEntry
 * @param imgUrl The Image url shown of the RewardEntry
 * @param title The Title of the RewardEntry
 */
data class TaskRewardTitleUIModel(
    val rewardEntryId: String?,
    val imgUrl: String?,
    val title: String?
) : TaskRewardUIModel(R.layout.item_reward_title) {
    companion object {
        fun fromRewardEntry(model: RewardEntry): TaskRewardTitleUIModel {
            // Fields are copied as they are. Nulls stay null, with no fallback.
            val rewardEntryId = model.id
            val imgUrl = model.iconUrl
            val title = model.name

            return TaskRewardTitleUIModel(
                rewardEntryId,
                imgUrl,
                title
            )
        }
    }
}
