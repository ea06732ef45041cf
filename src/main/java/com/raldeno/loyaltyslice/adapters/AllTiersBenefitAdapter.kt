/*
 * Shows tier benefits as a grid or as a single column. With spanCount above 1, each cell is
 * itemWidth wide and the last cell of each row aligns to the end. Otherwise cells fill the
 * parent's width and align to the start.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.loyaltyslice.models.AllTiersBenefitModel
import com.raldeno.loyaltyslice.views.ItemBenefitView
import android.view.Gravity
import android.view.ViewGroup

internal class AllTiersBenefitAdapter(
    private val itemWidth: Int,
    private val spanCount: Int
) : ListAdapter<AllTiersBenefitModel, AllTiersBenefitViewHolder>(AllTiersBenefitDiffCallback) {

    override fun onBindViewHolder(holder: AllTiersBenefitViewHolder, position: Int) {
        val view = holder.view
        // Gravity is set on every bind because a recycled view may still carry an earlier
        // position's gravity. With spanCount 3, positions 2, 5 and 8 give (p+1)%3 == 0 and get
        // END, and the rest get START.
        view.gravity = if (spanCount > 1 && (position + 1) % spanCount == 0) {
            Gravity.END
        } else {
            Gravity.START
        }
        view.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllTiersBenefitViewHolder {
        val view = ItemBenefitView(parent.context)
        // itemWidth is ignored when spanCount is 1 or less.
        val params = if (spanCount > 1) {
            RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        } else {
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
        view.layoutParams = params
        return AllTiersBenefitViewHolder(view)
    }
}
