/*
 * Wraps the inflated event card binding so EventAdapter can fill its views.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.databinding.ItemLoyaltyCenterEventBinding

internal class EventViewHolder(val binding: ItemLoyaltyCenterEventBinding) :
    RecyclerView.ViewHolder(binding.root)
