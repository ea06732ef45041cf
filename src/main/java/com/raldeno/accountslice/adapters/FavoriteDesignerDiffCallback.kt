/*
 * Tells the list differ when two favourite-designer rows are the same entry and when their shown
 * data is unchanged. Identity needs the same subtype and the same brandId. Content is compared
 * with equals.
 */
package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.models.PreferenceBrandUIModel
import com.raldeno.accountslice.models.RecommendationBrandUIModel

class FavoriteDesignerDiffCallback : DiffUtil.ItemCallback<FavoriteDesignerUIModel>() {
    override fun areContentsTheSame(
        oldItem: FavoriteDesignerUIModel,
        newItem: FavoriteDesignerUIModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: FavoriteDesignerUIModel,
        newItem: FavoriteDesignerUIModel
    ): Boolean {
        // The subtypes must match, so a preference brand and a recommendation brand with brandId 7
        // are separate rows. Any other subtype pairing yields false.
        return when {
            oldItem is PreferenceBrandUIModel && newItem is PreferenceBrandUIModel -> {
                oldItem.brandId == newItem.brandId
            }
            oldItem is RecommendationBrandUIModel && newItem is RecommendationBrandUIModel -> {
                oldItem.brandId == newItem.brandId
            }
            else -> false
        }
    }
}
