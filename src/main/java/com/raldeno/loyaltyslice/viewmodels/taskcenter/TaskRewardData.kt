package com.raldeno.loyaltyslice.viewmodels.taskcenter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the claimed reward-package popup shows and tracks: the task's title, its first cover image
 * and the titles of its requirements.
 */
@Parcelize
data class TaskRewardData(
    val title: String?,
    val imageUrl: String?,
    val requirementTitles: List<String>?,
) : Parcelable
