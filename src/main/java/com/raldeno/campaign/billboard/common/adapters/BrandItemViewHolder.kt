/*
 * Binds a brand cell: a thumbnail with a placeholder, the brand name, and a favorite toggle whose
 * state is read from and written back through ItemListingActions. Tapping the toggle either routes
 * to login or flips the selection and stores it. Tapping the cell opens a product listing for the
 * brand's data source. Each bind replaces both click listeners, so a recycled holder acts only on
 * the latest BrandItem.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.View
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.navigator.navigator
import com.raldeno.pandakit.utils.login
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appservice.common.accountRepo
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.BrandItem
import com.raldeno.campaign.databinding.ListItemBrandItemBinding
import com.raldeno.pandakit.navigations.NavigateParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.ui.DebounceClickListener
import com.raldeno.pandakit.utils.login

internal class BrandItemViewHolder(
    sectionIndex: Int?, internal val binding: ListItemBrandItemBinding,
    actions: ItemListingActions
) : ItemListingViewHolder<BrandItem>(
    sectionIndex,
    binding.root,
    actions
) {
    override fun bindView(uiModel: BrandItem) = binding.run {
        ivThumbnail.setContentDesc(BillboardContentDescription.IV_BILLBOARD_BRAND_THUMBNAIL.description)
        tvBrandName.setContentDesc(BillboardContentDescription.TV_BILLBOARD_BRAND_TITLE.description)
        ivAddToFavorite.setContentDesc(BillboardContentDescription.IV_BILLBOARD_BRAND_ADD_TO_FAV.description)

        ivThumbnail.load(uiModel.coverUrl) {
            placeholder(R.drawable.bg_fill6)
        }
        tvBrandName.text = uiModel.brandName

        // Selection is set from the stored favorite state on every bind, so a recycled view does
        // not keep the previous brand's icon state.
        ivAddToFavorite.isSelected =
            actions.isBrandFavorite(uiModel.brandId, uiModel.genderType)
        ivAddToFavorite.setOnClickListener(object : DebounceClickListener() {
            override fun onDebounceClick(view: View) {
                // A signed-in account without a username has to log in first
                val user = accountRepo.user
                // A null user skips login and still toggles. Only a present user with a null or
                // blank username is redirected, and in that case the icon is left unchanged.
                if (user != null && user.username.isNullOrBlank()) {
                    view.navigator.login()
                } else {
                    // The view state is flipped first and the new value is passed as isAdd, so
                    // true adds the favorite and false removes it.
                    view.isSelected = !view.isSelected
                    actions.setBrandFavorite(
                        uiModel.brandId,
                        uiModel.genderType,
                        view.isSelected
                    )
                }
            }
        })

        root.setOnClickListener {
            // A brand with no dataSource ignores the tap: no module click is sent and no
            // navigation happens.
            uiModel.dataSource?.let {
                val param = ProductListingParameter(it)
                // The click is reported before navigating to the listing page, which is titled
                // with the brand name.
                sendModuleClick(uiModel)
                actions.navigate(
                    NavigateParameter(
                        pageName = getPageName(R.string.page_listing),
                        parameter = param,
                        title = uiModel.brandName
                    )
                )
            }
        }
    }
}
