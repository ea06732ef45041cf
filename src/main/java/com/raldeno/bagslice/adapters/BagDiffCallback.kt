/*
 * Tells the bag list's diffing which old and new rows are the same entry and whether that entry's
 * content changed.
 */
package com.raldeno.bagslice.adapters

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.bagslice.models.UnavailableProductItem
import com.raldeno.pandakit.recommendation.RecommendationWidget

object BagDiffCallback : DiffUtil.ItemCallback<BagItemUIModel>() {
    /**
     * Content equality rests entirely on each concrete model's equals.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BagItemUIModel, newItem: BagItemUIModel): Boolean {
        return oldItem == newItem
    }

    /**
     * Products match on itemId, unavailable products on their wrapped item's id, and
     * recommendations on summary id, where two missing summaries also match. Any other same-class
     * pair counts as one row, so for two footers only equals decides a rebind.
     */
    override fun areItemsTheSame(oldItem: BagItemUIModel, newItem: BagItemUIModel): Boolean {
        return if (oldItem is ProductItem && newItem is ProductItem) {
            oldItem.itemId == newItem.itemId
        } else if (oldItem is UnavailableProductItem && newItem is UnavailableProductItem) {
            oldItem.productItem.itemId == newItem.productItem.itemId
        } else if (oldItem is RecommendationWidget && newItem is RecommendationWidget) {
            oldItem.productDetail.productSummary?.id == newItem.productDetail.productSummary?.id
        } else if (oldItem.javaClass != newItem.javaClass) {
            false
        } else {
            true
        }
    }
}
