/*
 * Binds the tier header of the loyalty center list by passing a SpendLevelUIModel, the optional
 * video model and the tier actions to SpendLevelView.initView.
 */
package com.raldeno.loyaltyslice.adapters

import com.raldeno.loyaltyslice.models.AccessTierActions
import com.raldeno.loyaltyslice.models.AccessUIModel
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.loyaltyslice.views.SpendLevelView
import com.raldeno.pandakit.content.models.AccessVideoModel

class AccessTierVH(
    val view: SpendLevelView,
    val accessVideoModel: AccessVideoModel?,
    val actions: AccessTierActions
) : LoyaltyCenterViewHolder(view) {

    override fun bind(
        uiModel: AccessUIModel,
        position: Int
    ) {
        val model = uiModel as? SpendLevelUIModel
        // A model of any other type leaves the SpendLevelView as it was, with no initView call.
        if (model != null) {
            view.initView(model, accessVideoModel, actions)
        }
        // The scrolling tips are asked for on every bind, whatever the model type.
        actions.getNextScrollingTips()
    }
}
