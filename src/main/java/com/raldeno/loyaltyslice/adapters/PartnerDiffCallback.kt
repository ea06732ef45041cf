package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.PartnerItemModel

internal object PartnerDiffCallback : DiffUtil.ItemCallback<PartnerItemModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: PartnerItemModel, newItem: PartnerItemModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: PartnerItemModel, newItem: PartnerItemModel) =
        oldItem == newItem
}
