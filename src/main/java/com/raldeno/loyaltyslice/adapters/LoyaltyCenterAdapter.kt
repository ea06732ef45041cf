/*
 * Top-level adapter for the loyalty center list. Each AccessUIModel's layoutRes doubles as its
 * view type, and onCreateViewHolder maps that id to a holder. onBindViewHolder hands the item and
 * its position to the holder's bind. The tier and benefit holders both receive the
 * LoyaltyCenterViewModel.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewBenefitBinding
import com.raldeno.loyaltyslice.models.AccessUIModel
import com.raldeno.loyaltyslice.viewmodels.LoyaltyCenterViewModel
import com.raldeno.loyaltyslice.views.SpendLevelView

class LoyaltyCenterAdapter(val viewModel: LoyaltyCenterViewModel) :
    ListAdapter<AccessUIModel, LoyaltyCenterViewHolder>(
        LoyaltyCenterDiffCallback
    ) {

    /**
     * Any view type other than these two layout ids yields an AccessFallbackVH around an empty
     * View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // The tier view is built in code rather than inflated, and it also receives
        // accessVideoModel from the view model.
        R.layout.view_spend_level -> AccessTierVH(
            SpendLevelView(parent.context),
            viewModel.accessVideoModel,
            viewModel
        )
        R.layout.view_benefit -> AccessBenefitVH(
            ViewBenefitBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), viewModel
        )
        else -> AccessFallbackVH(View(parent.context))
    }

    override fun onBindViewHolder(holder: LoyaltyCenterViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Using the layout id as the view type lets onCreateViewHolder switch directly on R.layout
     * values.
     */
    override fun getItemViewType(position: Int) = getItem(position).layoutRes
}
