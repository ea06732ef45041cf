/*
 * Tells DiffUtil how to compare landing-page rows. Identity is plain equality. Product rows count
 * as having the same contents when their productId values match, and bottom-CTA rows when they are
 * equal. Any other pairing, including two items of different types, is always reported as changed,
 * so DiffUtil rebinds them.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.campaign.dynamiclandingpage.models.DLPBottomCtaUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DLPProductUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel

class DLPDiffCallback : DiffUtil.ItemCallback<DynamicLandingPageUIModel>() {

    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: DynamicLandingPageUIModel, newItem: DynamicLandingPageUIModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: DynamicLandingPageUIModel, newItem: DynamicLandingPageUIModel): Boolean {
        return when {
            // Two products with equal productId are treated as unchanged even if other fields
            // differ, so those rows are not rebound.
            oldItem is DLPProductUIModel && newItem is DLPProductUIModel -> {
                oldItem.productId == newItem.productId
            }

            oldItem is DLPBottomCtaUIModel && newItem is DLPBottomCtaUIModel -> {
                oldItem == newItem
            }

            else -> false
        }
    }
}
