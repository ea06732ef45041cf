package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.AllTiersBenefitModel

internal object AllTiersBenefitDiffCallback : DiffUtil.ItemCallback<AllTiersBenefitModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AllTiersBenefitModel, newItem: AllTiersBenefitModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: AllTiersBenefitModel, newItem: AllTiersBenefitModel) =
        oldItem.label == newItem.label
}
