package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.AccessUIModel

internal object LoyaltyCenterDiffCallback : DiffUtil.ItemCallback<AccessUIModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AccessUIModel, newItem: AccessUIModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: AccessUIModel, newItem: AccessUIModel) =
        oldItem.javaClass == newItem.javaClass
}
