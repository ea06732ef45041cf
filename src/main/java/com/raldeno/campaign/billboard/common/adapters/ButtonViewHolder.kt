/*
 * Binds a call-to-action button: its label, a bottom margin taken from the model, and a click that
 * reports the module and then opens at most one destination.
 */
package com.raldeno.campaign.billboard.common.adapters

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.ButtonItem
import com.raldeno.campaign.databinding.ListItemButtonItemBinding

internal class ButtonViewHolder(
    sectionIndex: Int?,
    internal val binding: ListItemButtonItemBinding,
    actions: ItemListingActions,
) :
    ItemListingViewHolder<ButtonItem>(
        sectionIndex,
        binding.root,
        actions,
    ) {
    override fun bindView(uiModel: ButtonItem) = binding.root.run {
        setContentDesc(BillboardContentDescription.BTN_CTA.description)

        text = uiModel.text
        (layoutParams as RecyclerView.LayoutParams).apply {
            bottomMargin = uiModel.marginBottom
            this@run.layoutParams = this
        }

        setOnClickListener {
            sendModuleClick(uiModel)
            // Destinations are tried in this order: resource id, navigation parameters, deep link.
            // Only the first non-null one is used. When all are null, the click is only reported.
            if (uiModel.navigationResId != null) {
                actions.openPageWithArgs(uiModel.navigationResId, bundleOf())
            } else if (uiModel.navigationParams != null) {
                actions.navigate(uiModel.navigationParams)
            } else if (uiModel.deepLink != null) {
                actions.openUri(uiModel.deepLink)
            }
        }
    }
}
