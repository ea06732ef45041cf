package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

internal class NonAccessGuideDiff : DiffUtil.ItemCallback<NonAccessGuideItem>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: NonAccessGuideItem, newItem: NonAccessGuideItem) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: NonAccessGuideItem, newItem: NonAccessGuideItem) =
        oldItem.stepTitle == newItem.stepTitle
}
