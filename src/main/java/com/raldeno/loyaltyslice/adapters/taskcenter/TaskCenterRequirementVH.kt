/*
 * Shows one task requirement: a title plus either a progress bar or a point icon. bind stores the
 * item, and the click listener and updateProgress read it later, so neither does anything until
 * bind has run. A click shows a hint anchored on the progress bar, but only for an in-progress
 * requirement whose pending count and hint are both present.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterRequirementsBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel.RequirementItem

class TaskCenterRequirementVH(
    val binding: ItemTaskCenterRequirementsBinding,
    val progressAction: TaskCenterRequirementProgressAction,
    val hintAction: TaskCenterRequirementHintAction,
) : RecyclerView.ViewHolder(binding.root) {

    private var item: RequirementItem? = null

    init {
        binding.root.setOnClickListener {
            showRequirementHint()
        }
    }

    fun bind(item: RequirementItem) {
        this.item = item

        binding.prgRequirements.isGone = item.hasNoProgress
        binding.ivPoint.isGone = item.hasProgress

        // A null progress leaves the bar with the values from the holder's previous bind.
        if (item.progress != null) {
            updateProgress()
        }

        binding.tvRequirements.text = item.title
        binding.tvRequirements.setContentDesc(GamificationContentDescription.TV_REQUIREMENTS.value)
    }

    fun showRequirementHint() {
        item?.let {
            if (it.isInProgress) {
                val pending = item?.progress?.pending
                val hint = item?.hint
                if (pending != null && hint != null) {
                    hintAction.showHint(binding.prgRequirements, pending, hint)
                }
            }
        }
    }

    fun updateProgress() {
        val progress = item?.progress ?: return
        // pending drives the primary bar and current the secondary; each is multiplied by
        // progressScale and truncated, so pending 3 with scale 10.5 gives 31.5, which becomes 31.
        binding.prgRequirements.progress = (progress.pending * progressAction.progressScale).toInt()
        binding.prgRequirements.secondaryProgress = (progress.current * progressAction.progressScale).toInt()
    }
}
