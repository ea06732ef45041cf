/*
 * Click callbacks for landing page product items and the bottom call-to-action button, implemented
 * by the page view model.
 */
package com.raldeno.campaign.dynamiclandingpage.viewmodels

import com.raldeno.campaign.dynamiclandingpage.models.DLPBottomCtaUIModel
import com.raldeno.pandakit.uimodel.ProductItemUiModel

interface DynamicLandingPageAction {
    fun onProductClick(uiModel: ProductItemUiModel, position: Int)
    fun onBottomCTAButtonClick(uiModel: DLPBottomCtaUIModel)
}
