/*
 * Binds the task center header: the title, the reward count text, the background image, and a
 * reward area that navigates to the reward screen with the item's link. Models of any other type
 * are ignored and the views keep their previous content.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.HeaderTaskCenterStaticInfoBinding
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskRewardFragmentArgs
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterStaticInfoModel
import com.raldeno.pandakit.automation.setupContentDescription

internal class TaskCenterStaticInfoVH(val binding: HeaderTaskCenterStaticInfoBinding) :
    TaskCenterVH(binding.root) {

    override fun bind(itemModel: TaskCenterItemModel) {
        if (itemModel !is TaskCenterStaticInfoModel) {
            return
        }
        binding.tvStaticInfoTitle.setTextOrGone(itemModel.title)
        binding.tvRewardOrders.text = itemModel.rewardCountText
        // bg_fill6 is set as the placeholder for the background image request.
        binding.ivBackground.load(itemModel.imageUrl) {
            placeholder(R.drawable.bg_fill6)
        }
        // The listener is replaced on every bind, so it always navigates with the link of the most
        // recently bound model.
        binding.clRewardContainer.setOnClickListener {
            navigateToReward(itemModel.link)
        }
        setupContentDescriptions(binding)
    }

    private fun navigateToReward(link: String?) {
        // The link goes into the reward fragment arguments as given, including when it is null.
        Navigator.current.navigate(
            resId = R.id.action_task_center_to_reward,
            args = TaskRewardFragmentArgs(link = link).toBundle()
        )
    }

    private fun setupContentDescriptions(binding: HeaderTaskCenterStaticInfoBinding) {
        with(binding) {
            // Only the tip and reward count views get automation descriptions here.
            setupContentDescription(
                tvViewTip to GamificationContentDescription.TV_CHECK_CLAIMED_REWARD_TITLE,
                tvRewardOrders to GamificationContentDescription.TV_CLAIMED_REWARD_MESSAGE
            )
        }
    }
}
