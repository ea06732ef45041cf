/*
 * Defines a closed set of one-off events for the loyalty center screen: the objects carry no data,
 * while each class wraps one value such as a label, index, color, toast text or reward model.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.loyaltyslice.models.RewardDetailModel

sealed class LoyaltyCenterAction {
    object AccessVideoDownloaded : LoyaltyCenterAction()
    class NextLifecycleLabel(val label: String) : LoyaltyCenterAction()
    class UpdateLoyaltyCenter(val index: Int) : LoyaltyCenterAction()
    class ColorAnimCallback(val color: Int) : LoyaltyCenterAction()
    class ShowToast(val toast: String) : LoyaltyCenterAction()
    class OpenRewardDetail(val model: RewardDetailModel?) : LoyaltyCenterAction()
    object UpdateBottomSheet : LoyaltyCenterAction()
}
