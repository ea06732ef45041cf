package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.appservice.taskcenter.models.RewardOrder

/**
 * What a reward order row of the my-rewards list asks of its owner.
 */
interface TaskRewardAction {
    fun openRewardDetail(rewardOrder: RewardOrder)
}
