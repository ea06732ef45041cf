/*
 * Binds a reward order row by loading its picture, filling the name, date and an underlined detail
 * link, and wiring that link to the shared TaskRewardAction so a tap opens the order's detail.
 * After the views are filled, each one is tagged with a content description key. Models that are
 * not order rows leave the view unchanged.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.appkit.ui.utils.addUnderline
import com.raldeno.appkit.ui.utils.load
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ItemRewardOrderBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardOrderUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskRewardUIModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskRewardAction
import com.raldeno.pandakit.automation.setupContentDescription

@Suppress("MemberVisibilityCanBePrivate")
class TaskRewardOrderVH(
    val binding: ItemRewardOrderBinding,
    val action: TaskRewardAction
) : TaskRewardVH(binding.root) {
    override fun onBind(model: TaskRewardUIModel) {
        super.onBind(model)
        if (model is TaskRewardOrderUIModel) {
            // The placeholder drawable fills the view until the image from imgUrl is ready.
            binding.ivRewardOrderPicture.load(model.imgUrl) {
                placeholder(R.drawable.bg_fill6)
            }
            binding.tvRewardOrderName.setText(model.title)
            binding.tvRewardOrderDate.setText(model.dateText)
            binding.tvRewardOrderDetail.setText(model.detailTip)
            binding.tvRewardOrderDetail.addUnderline()
            // The listener is set again on every bind, so a recycled holder opens the order it
            // currently shows, not one it showed before.
            binding.tvRewardOrderDetail.setOnClickListener {
                action.openRewardDetail(model.rewardOrder)
            }
            setupContentDescriptions(binding)
        }
    }

    /**
     * Pairs each of the four order row views with its automation content description key; it runs
     * on every bind, so recycled rows keep their keys.
     */
    fun setupContentDescriptions(binding: ItemRewardOrderBinding) {
        setupContentDescription(
            binding.ivRewardOrderPicture to GamificationContentDescription.IV_REWARD_IMAGE,
            binding.tvRewardOrderName to GamificationContentDescription.TV_REWARD_TITLE,
            binding.tvRewardOrderDate to GamificationContentDescription.TV_DATE,
            binding.tvRewardOrderDetail to GamificationContentDescription.TV_REWARD_DETAIL
        )
    }
}
