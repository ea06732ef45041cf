/*
 * Renders BenefitModel items through BenefitViewHolder, diffing them with BenefitDiffCallback.
 * Every holder gets the same BenefitActions instance.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.raldeno.loyaltyslice.databinding.ItemBenefitBinding
import com.raldeno.loyaltyslice.models.BenefitModel

class BenefitAdapter(
    val actions: BenefitActions
) : ListAdapter<BenefitModel, BenefitViewHolder>(BenefitDiffCallback) {

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        // getItem reads from the list most recently given to submitList.
        holder.bindModel(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder {
        // Inflated with attachToParent set to false, because RecyclerView attaches item views
        // itself.
        return BenefitViewHolder(
            binding = ItemBenefitBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            actions = actions
        )
    }
}
