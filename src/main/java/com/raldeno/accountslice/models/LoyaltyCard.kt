/*
 * Builds the loyalty card account item from a card model, a scroll offset and reward data. Most
 * values are fixed at construction. tierName instead re-reads the current tier and the account
 * user on every access. The non-access reward list is split into a subtitle and reward rows.
 */
package com.raldeno.accountslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.raldeno.accountslice.R
import com.raldeno.accountslice.views.newme.delta20
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.utils.currentTier

data class LoyaltyCard(
    val cardModel: LoyaltyCardModel?,
    val isVideoAvailableState: State<Boolean>,
    val accessMessages: List<AccessOperationMessage>?,
    val nonAccessRewards: List<Campaign.Item>?,
    val translationY: Int,
    val thresholdValue: Int,
    val hasNonAccessVideo: Boolean,
    val nonAccessRewardIndex: MutableState<Int>
) : AccountItemModel() {

    /**
     * False when there is no card model or when the card grants access without spend.
     */
    val cardActive = cardModel != null && !cardModel.accessWithoutSpend

    val isAccess = cardModel?.accessUser ?: false

    fun shouldShowVideo(): Boolean {
        // Placeholder must be exactly false, so a null card model hides the video; null and empty
        // access messages both allow it.
        return isVideoAvailableState.value
                && cardModel?.placeholder == false
                && accessMessages.isNullOrEmpty()
                && isAccess
    }

    // Fades the background in once the scroll offset passes the threshold.
    val backgroundColor: Color = if (translationY >= thresholdValue) {
        // Alpha grows linearly with the overshoot and caps at 1 once the overshoot reaches
        // delta20.
        fillBg.copy(alpha = ((translationY - thresholdValue).toFloat() / delta20).coerceAtMost(1f))
    } else {
        Color.Transparent
    }

    val tierName: String
        get() {
            return if (isAccess) {
                (currentTier?.accessTierName ?: "")
            } else {
                val user = accountRepo.user
                // A missing user falls through to the second title; only a known user with a null
                // or blank username gets the first.
                if (user != null && user.username.isNullOrBlank()) {
                    localizedString(R.string.account_non_access_card_title1)
                } else {
                    localizedString(R.string.account_non_access_card_title2)
                }
            }
        }

    // The first reward provides the subtitle; the remaining ones form the reward rows.
    val subtitle: String? = nonAccessRewards?.getOrNull(0)?.title

    val rewardRows: List<List<RewardItemModel>>? = nonAccessRewards?.drop(1)?.toRewardItemModels(hasNonAccessVideo)
}
