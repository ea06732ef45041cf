/*
 * Callback contract for the non-access screen, extending PromotionListener and BenefitActions.
 * NonAccessAdapter passes one implementation to every holder's bind, to the guide pager and to the
 * pager's adapter. A single object therefore handles enrolment, clicks, video, and the size and
 * position reports.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.models.NonAccessRecommendationModel
import com.raldeno.pandakit.uimodel.PromotionListener

interface NonAccessActions : PromotionListener, BenefitActions {
    fun onPrimaryAction()
    fun onSecondaryAction()
    fun onCardClick(position: Int, item: NonAccessCardItem?)
    fun onRecommendationClick(uiModel: NonAccessRecommendationModel)
    fun onItemClick(uiModel: NonAccessModel)
    fun onHeightChanged(height: Int)
    fun playVideo(videoUrl: String)
    fun onOffsetChanged(offset: Int)
    fun onAccessVideoOpen(videoUrl: String)
    fun onAccessRewardTipsClick(offset: Int)
    fun onEnrollAccess()
    fun onEnrollBtnPositioned(top: Int)
    fun onRegisterClick()
}
