/*
 * Reports a reward claim as successful by calling the event's success callback, unconditionally.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.loyaltyslice.fragments.taskcenter.RewardClaimEvent

internal object RewardClaimHandler {

    fun handleRewardClaim(event: RewardClaimEvent) {
        event.onRewardClaimSucceeded()
    }
}
