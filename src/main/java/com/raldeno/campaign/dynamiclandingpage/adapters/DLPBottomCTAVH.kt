/*
 * Binds the bottom call-to-action row. When the item is a DLPBottomCtaUIModel, the holder tags the
 * see-more button with an automation content description and sends the button's clicks to
 * pageAction along with that model. A null item or any other model type leaves the view as it was.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.campaign.databinding.ItemDynamicLandingPageCtaBinding
import com.raldeno.campaign.dynamiclandingpage.automation.DlpContentDescription
import com.raldeno.campaign.dynamiclandingpage.models.DLPBottomCtaUIModel
import com.raldeno.campaign.dynamiclandingpage.models.DynamicLandingPageUIModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageAction

class DLPBottomCTAVH(
    val binding: ItemDynamicLandingPageCtaBinding,
    val pageAction: DynamicLandingPageAction,
) :
    DynamicLandingPageVH(binding.root) {
    override fun bind(item: DynamicLandingPageUIModel?) {
        (item as? DLPBottomCtaUIModel)?.let { bottomCta ->
            binding.btnSeeMore.apply {
                setContentDesc(DlpContentDescription.BTN_CTA.lowerName)
                // Each bind replaces the listener, so a recycled holder reports the model it was
                // bound with most recently.
                setOnClickListener {
                    pageAction.onBottomCTAButtonClick(bottomCta)
                }
            }
        }
    }
}
