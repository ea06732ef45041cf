package com.raldeno.loyaltyslice.fragments.taskcenter

import com.raldeno.appservice.taskcenter.models.Reward
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardData

/**
 * These are callbacks for task and reward actions. addressId and rewardData default to null, so
 * callers without them can omit them.
 */
interface TaskClaimEvent {
    /**
     * Triggered on user task click.
     *
     * @param userTaskId Current UserTask id.
     */
    fun onUserTaskClick(userTaskId: String)

    /**
     * Triggered on reward claim.
     *
     * @param userTaskId Current UserTask id.
     * @param rewardId   Current Reward id.
     */
    fun onRewardClaim(
        userTaskId: String,
        rewardId: String,
        rewardType: Reward.Type,
        addressId: String? = null,
        rewardData: TaskRewardData? = null
    )

}
