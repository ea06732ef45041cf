package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.BottomSheetUIModel

internal object BottomSheetDiffCallback : DiffUtil.ItemCallback<BottomSheetUIModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BottomSheetUIModel, newItem: BottomSheetUIModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: BottomSheetUIModel, newItem: BottomSheetUIModel) =
        oldItem.javaClass == newItem.javaClass && oldItem.moduleIndex == newItem.moduleIndex
}
