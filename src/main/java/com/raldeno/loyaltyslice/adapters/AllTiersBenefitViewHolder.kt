/*
 * Keeps the ItemBenefitView typed so the adapter can set its gravity and bind it without a cast.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.views.ItemBenefitView

internal class AllTiersBenefitViewHolder(val view: ItemBenefitView) : RecyclerView.ViewHolder(view)
