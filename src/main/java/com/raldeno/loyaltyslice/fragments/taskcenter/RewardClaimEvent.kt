/*
 * Callback contract for being told that a reward claim succeeded.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

interface RewardClaimEvent {
    fun onRewardClaimSucceeded()
}
