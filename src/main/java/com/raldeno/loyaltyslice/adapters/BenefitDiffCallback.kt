package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.BenefitModel

internal object BenefitDiffCallback : DiffUtil.ItemCallback<BenefitModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BenefitModel, newItem: BenefitModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: BenefitModel, newItem: BenefitModel) =
        oldItem.type == newItem.type && oldItem.label == newItem.label
}
