/*
 * Holds the detail sheet's cover image URLs and body text, both nullable, as a Parcelable
 * argument.
 */
package com.raldeno.loyaltyslice.fragments.taskcenter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TaskCenterDetailParameter(
    val coverImageURLs: List<String>?,
    val contentDescription: String?
): Parcelable
