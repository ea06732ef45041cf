/*
 * Holds the task and reward identifiers, title, optional link, requirement titles and optional
 * address for a reward claim, as a Parcelable value that can travel in a Bundle.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Parcelable
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterAddressModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClaimingRewardParameter(
    val userTaskId: String,
    val rewardId: String,
    val title: String,
    val url: String?,
    val requirementTitles: List<String>,
    val address: TaskCenterAddressModel?
): Parcelable
