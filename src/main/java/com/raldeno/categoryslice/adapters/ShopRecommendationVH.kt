/*
 * Binds a shop-recommendation card in the category list. When the model is a
 * ShopRecommendationWidget, it fills the title, subtitle and background image and tags each view
 * with an automation content description. A tap reports the click to the page actions and then
 * navigates by deep link.
 */
package com.raldeno.categoryslice.adapters

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.categoryslice.R
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemShopRecommendationBinding
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.model.ShopRecommendationWidget

internal class ShopRecommendationVH(
    val binding: ListItemShopRecommendationBinding
) : CategoryViewHolder(binding.root) {

    override fun bind(uiModel: CategoryUIModel, actions: CategoryPageActions) {
        (uiModel as? ShopRecommendationWidget)?.let {
            with(it) {
                binding.tvTitle.setTextOrGone(title)
                binding.tvTitle.setTextColor(titleColor)
                binding.tvTitle.setContentDesc(CategoryContentDescription.TV_RECOMMENDATION_TITLE.value)

                binding.tvSubtitle.text = subTitle
                binding.tvSubtitle.setTextColor(subTitleColor)
                binding.tvSubtitle.setContentDesc(CategoryContentDescription.TV_RECOMMENDATION_SUB_TITLE.value)

                // The fill colour is set as the view's background, so it shows behind whatever
                // image load draws for mediaLink.
                binding.ivBackground.setBackgroundColor(R.color.fill6.colorInt())
                binding.ivBackground.load(mediaLink)
                binding.ivBackground.setContentDesc(CategoryContentDescription.IV_RECOMMENDATION.value)

                binding.root.setOnClickListener {
                    // Tracking is reported before navigation starts, with one added to the 0-based bindingAdapterPosition.
                    actions.analytic_onCategoryModuleClicked(uiModel, bindingAdapterPosition + 1 )
                    // The widget title is passed along with the deep link to the navigation
                    // action.
                    actions.deepLinkNavigate(deepLink, title)
                }
            }
        }
    }


}
