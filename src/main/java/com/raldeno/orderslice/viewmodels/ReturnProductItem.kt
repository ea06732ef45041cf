/*
 * Carries one product picked for return, with its stated reason and optional attachment strings,
 * as a Parcelable value.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReturnProductItem(
    val returnReason: String,
    val attachments: List<String>?,
    val boutiqueItemCellModel: BoutiqueItemCellModel
) : Parcelable
