package com.raldeno.loyaltyslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.loyaltyslice.models.NonAccessModel

internal object NonAccessDiffCallback : DiffUtil.ItemCallback<NonAccessModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: NonAccessModel, newItem: NonAccessModel) =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: NonAccessModel, newItem: NonAccessModel) =
        oldItem.javaClass == newItem.javaClass && oldItem.layoutRes == newItem.layoutRes
}
