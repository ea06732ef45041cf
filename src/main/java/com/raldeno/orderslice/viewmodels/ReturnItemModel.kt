/*
 * Pairs a boutique item cell with its selected flag, parcelable so it can be stored in Android
 * bundles.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReturnItemModel(
    val isSelected: Boolean,
    val boutiqueItemCellModel: BoutiqueItemCellModel,
) : Parcelable
