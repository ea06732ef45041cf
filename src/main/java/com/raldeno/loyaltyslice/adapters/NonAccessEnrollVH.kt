/*
 * Binds the early-enroll row by putting the EarlyEnrollView composable into the Compose view,
 * passing the currency, price, threshold and reward tips from the model. Its tip, enroll and
 * positioning callbacks are forwarded to the matching actions. A model of any other type leaves
 * the view unchanged.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.databinding.ViewEarlyEnrollBinding
import com.raldeno.loyaltyslice.models.NonAccessEarlyEnrollModel
import com.raldeno.loyaltyslice.models.NonAccessModel
import com.raldeno.loyaltyslice.views.EarlyEnrollView

internal class NonAccessEnrollVH(
    internal val binding: ViewEarlyEnrollBinding,
) : NonAccessViewHolder(binding.root) {
    override fun bind(uiModel: NonAccessModel, actions: NonAccessActions) {
        (uiModel as? NonAccessEarlyEnrollModel)?.let { data ->
            binding.primaryComposeView.setContent {
                EarlyEnrollView(
                    data.currencySymbol,
                    data.priceText,
                    data.thresholdText,
                    data.rewardTips,
                    {
                        actions.onAccessRewardTipsClick(it)
                    },
                    {
                        actions.onEnrollAccess()
                    },
                ) {
                    // The trailing lambda forwards the value reported for the enroll button's
                    // placement.
                    actions.onEnrollBtnPositioned(it)
                }
            }
        }
    }
}
