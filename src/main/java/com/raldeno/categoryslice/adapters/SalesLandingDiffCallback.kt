/*
 * Tells DiffUtil how sales landing rows match between two submitted lists. Recommendation rows
 * match by product summary id, category rows by their cell lists, and every other row by class
 * alone. Rows that match are then compared with full equality to decide whether they need
 * rebinding.
 */
package com.raldeno.categoryslice.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.categoryslice.model.SalesLandingCategoryWidget
import com.raldeno.categoryslice.model.SalesLandingRecommendationWidget
import com.raldeno.categoryslice.model.SalesLandingUiModel

internal object SalesLandingDiffCallback : DiffUtil.ItemCallback<SalesLandingUiModel>() {
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: SalesLandingUiModel, newItem: SalesLandingUiModel): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: SalesLandingUiModel,
        newItem: SalesLandingUiModel
    ): Boolean {
        return when {
            // Two recommendations that both lack a productSummary count as the same item, since
            // null equals null.
            oldItem is SalesLandingRecommendationWidget && newItem is SalesLandingRecommendationWidget -> {
                oldItem.productDetail.productSummary?.id ==
                        newItem.productDetail.productSummary?.id
            }
            oldItem is SalesLandingCategoryWidget && newItem is SalesLandingCategoryWidget -> {
                oldItem.categoriesComponent.cells == newItem.categoriesComponent.cells
            }
            else -> {
                // Any two rows of the same other class match; for example, an old and a new banner
                // always do, so a banner change is treated as a content change.
                oldItem.javaClass == newItem.javaClass
            }
        }
    }
}
