/*
 * Binds a find-out-more tile: a cover image tinted with the fill6 colour, a title whose line limit
 * depends on the destination type, and a click that reports the module and then navigates with the
 * model's navigation parameters.
 */
package com.raldeno.campaign.billboard.common.adapters

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.applyBlendColor
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.load
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.FindOutMoreImageItem
import com.raldeno.campaign.databinding.ListItemFindOutMoreImageBinding
import com.raldeno.pandakit.navigations.BillboardBrandParameter

internal class FindOutMoreViewHolder(
    sectionIndex: Int?, internal val binding: ListItemFindOutMoreImageBinding,
    actions: ItemListingActions
) : ItemListingViewHolder<FindOutMoreImageItem>(
    sectionIndex,
    binding.root,
    actions
) {
    override fun bindView(uiModel: FindOutMoreImageItem) = binding.run {
        binding.ivThumbnail.setContentDesc(BillboardContentDescription.IV_MORE_THUMBNAIL.description)
        binding.tvContent.setContentDesc(BillboardContentDescription.TV_MORE_TITLE.description)

        binding.ivThumbnail.load(uiModel.coverUrl)
        binding.ivThumbnail.applyBlendColor(R.color.fill6.colorInt())

        binding.tvContent.text = uiModel.title

        // Brand destinations allow a two-line title. Any other parameter type, or null
        // navigationParams, gets one line. maxLines is set in both branches, so a recycled view
        // never keeps the other limit.
        if (uiModel.navigationParams?.parameter is BillboardBrandParameter) {
            binding.tvContent.maxLines = 2
        } else {
            binding.tvContent.maxLines = 1
        }

        root.setOnClickListener {
            // Without navigationParams the tap does nothing, not even the module click report.
            uiModel.navigationParams?.let {
                sendModuleClick(uiModel)
                actions.navigate(it)
            }
        }
    }
}
