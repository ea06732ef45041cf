package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.taskcenter.models.RewardOrder
import com.raldeno.loyaltyslice.R

/**
 * UIModel that represent layout of RewardOrder.
 * The layout include Reward information and reward detail.
 *
 * @param rewardOrderId The Id of the RewardOrder
 * @param imgUrl The Image url shown of the RewardOrder
 * @param title The Title of the RewardOrder
 * @param dateText The claimed date string of the RewardOrder
 * @param detailTip The link text to RewardOrder detail page
 * @param rewardOrder The object of the RewardOrder provided by AppService
 */
data class TaskRewardOrderUIModel(
    val rewardOrderId: String?,
    val imgUrl: String?,
    val title: String?,
    val dateText: String?,
    val detailTip: String?,
    val rewardOrder: RewardOrder
) : TaskRewardUIModel(R.layout.item_reward_order) {
    companion object {
        fun fromRewardOrder(model: RewardOrder): TaskRewardOrderUIModel {
            val rewardOrderId = model.id
            // Entries with a null url are skipped, so this is the first image that actually has a
            // url, or null if none do.
            val imgUrl = model.reward?.images?.mapNotNull { it.url }?.firstOrNull()
            val title = model.reward?.title
            // Date first, then the localized suffix, separated by a space. Without claimedDate
            // this is an empty string, not null.
            val dateText = model.claimedDate?.let {
                "${it.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)} ${
                    localizedString(R.string.loyalty_gamification_center_claimed_page_claimdate)
                }"
            } ?: ""
            val detailTip =
                localizedString(R.string.loyalty_gamification_center_reward_detail_title)

            // The full RewardOrder is kept alongside the derived fields so the detail page can use
            // it.
            return TaskRewardOrderUIModel(
                rewardOrderId,
                imgUrl,
                title,
                dateText,
                detailTip,
                model
            )
        }
    }
}
