/*
 * Parcelable pair of a size description and a low-inventory flag.
 */
package com.raldeno.bagslice.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BagSizeSelect(
    val sizeDescription : String,
    val isLowInventory: Boolean
) : Parcelable {
}
