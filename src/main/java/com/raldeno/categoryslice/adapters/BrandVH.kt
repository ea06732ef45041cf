/*
 * Binds a BrandWidget to a name label and a favourite icon. Tapping the row reports analytics,
 * then selects the brand. Tapping the icon toggles the favourite, and the icon's selected state
 * serves as the favourite flag.
 */
package com.raldeno.categoryslice.adapters

import android.view.View
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemBrandBinding
import com.raldeno.categoryslice.model.BrandWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.pandakit.automation.setupContentDescription
import com.raldeno.pandakit.ui.DebounceClickListener
import com.raldeno.pandakit.utils.login

internal class BrandVH(private val binding: ListItemBrandBinding) : CategoryViewHolder(binding.root) {
    override fun bind(
        uiModel: CategoryUIModel,
        actions: CategoryPageActions,
    ) {
        val model = uiModel as? BrandWidget ?: return
        binding.run {
            tvBrandName.text = model.brandName
            tvBrandName.setTextColor(model.color)
            root.setOnClickListener {
                actions.analytic_onCategoryModuleClicked(
                    clickedUIModel = uiModel,
                    clickedPosition = bindingAdapterPosition + 1,
                )
                actions.onBrandSelected(
                    brandId = model.brandId,
                    brandName = model.brandName,
                )
            }
            // This is reset from the actions on each bind, so a recycled holder shows this brand's
            // state rather than the previous brand's.
            ivIcon.isSelected = actions.isBrandFavourite(brandId = model.brandId)
            ivIcon.setOnClickListener(object : DebounceClickListener() {
                override fun onDebounceClick(v: View) {
                    val user = accountRepo.user
                    // A null user or a blank username leaves the icon unchanged and sends the user
                    // to login instead.
                    if (user?.username.isNullOrBlank()) {
                        v.navigator.login()
                        return
                    }
                    // The icon is flipped first, then the change is reported. isAdd is the new
                    // state, so an unselected icon becomes selected and sends isAdd = true.
                    v.isSelected = !v.isSelected
                    actions.setBrandFavourite(brandId = model.brandId, isAdd = v.isSelected)
                }
            })

            // Tags the name label and the icon with fixed content descriptions.
            setupContentDescription(
                tvBrandName to CategoryContentDescription.TV_BRAND_NAME,
                ivIcon to CategoryContentDescription.IV_BRAND_ADD_TO_FAV_ICON,
            )
        }
    }
}
