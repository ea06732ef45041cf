/*
 * Binds a similar-brand recommendation card with a fixed localized title, the recommended brand's
 * name, and a product image tinted with the fill6 color. The name and image views are tagged with
 * content descriptions.
 */
package com.raldeno.accountslice.adapters

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.ItemRecommendationBrandBinding
import com.raldeno.accountslice.models.FavoriteDesignerUIModel
import com.raldeno.accountslice.models.RecommendationBrandUIModel
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.applyBlendColor
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.localizedString

class RecommendationBrandVH(private val binding: ItemRecommendationBrandBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Only RecommendationBrandUIModel is bound; any other FavoriteDesignerUIModel leaves the card
     * showing what it held before.
     */
    fun bind(recommendationBrand: FavoriteDesignerUIModel) {
        (recommendationBrand as? RecommendationBrandUIModel)?.let { brand ->
            binding.apply {
                // The title is the same string for every card and does not come from the model.
                recommendationTitle.text =
                    localizedString(R.string.pandakit_similar_brand_recommend)
                tvRecommendationBrandName.text = brand.brandName
                tvRecommendationBrandName.setContentDesc(AccountContentDescription.TV_RECOMMEND_BRAND_NAME.value)
                ivRecommendationGoods.load(brand.imgUrl)
                ivRecommendationGoods.applyBlendColor(colorInt(R.color.fill6))
                ivRecommendationGoods.setContentDesc(AccountContentDescription.IV_RECOMMEND_BRAND_PRODUCT.value)
            }
        }
    }
}
