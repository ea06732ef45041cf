package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.models.CountryExtend

/**
 * Rows are the same row when they show the same country under the same letter (a popular country
 * is listed twice, under the popular header and under its own letter).
 */
class CountryDiffCallback : DiffUtil.ItemCallback<CountryExtend>() {
    override fun areItemsTheSame(oldItem: CountryExtend, newItem: CountryExtend): Boolean =
        oldItem.country.id == newItem.country.id && oldItem.sortedLetter == newItem.sortedLetter

    override fun areContentsTheSame(oldItem: CountryExtend, newItem: CountryExtend): Boolean = oldItem == newItem
}
