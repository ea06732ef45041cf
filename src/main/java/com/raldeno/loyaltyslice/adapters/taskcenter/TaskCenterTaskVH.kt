/*
 * Binds one task-center task row: reward image, tag, title, CTA, date text and a nested list of
 * requirements. The last bound model lives in taskModel, and the click listeners set up once in
 * init read it on every click. Each bind cancels the previous row's countdown before it may start
 * a new one that keeps re-reading the date text. The requirements adapter calls back into
 * showHint, which keeps at most one hint bubble in hintBubble.
 */
package com.raldeno.loyaltyslice.adapters.taskcenter

import android.graphics.PointF
import android.graphics.Rect
import android.os.CountDownTimer
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.raldeno.appkit.ui.recycleview.itemdecoration.LinearPaddingItemDecoration
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.views.bubble.Bubble
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.GamificationContentDescription
import com.raldeno.loyaltyslice.databinding.ItemTaskCenterTaskBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterItemModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.pandakit.automation.setupContentDescription

internal class TaskCenterTaskVH(
    val binding: ItemTaskCenterTaskBinding,
    progressAction: TaskCenterRequirementProgressAction,
    private val taskAction: TaskCenterTaskAction
) : TaskCenterVH(binding.root),
    TaskCenterRequirementHintAction {

    /**
     * Gets this holder as its hint action, so requirement rows route hint requests to showHint
     * below.
     */
    private val requirementsAdapter =
        TaskCenterRequirementsAdapter(progressAction, hintAction = this)

    /**
     * Null until the first successful bind. Clicks before then do nothing.
     */
    private var taskModel: TaskCenterTaskModel? = null
    /**
     * Stays non-null only while a countdown started by bind is running. cancelTimer clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The bubble currently showing, set by its own listener. A newer bubble replaces it.
     */
    private var hintBubble: Bubble? = null

    init {
        binding.rvRequirements.run {
            adapter = requirementsAdapter
            addItemDecoration(LinearPaddingItemDecoration(dimen(R.dimen.spacing_XXS)))
        }

        // Registered once, not per bind; it reads the field at click time so a recycled holder
        // reports the model it now shows.
        binding.clClaim.setOnCTAClickListener {
            taskModel?.also {
                taskAction.onTaskCtaClick(it)
            }
        }

        binding.tvRewardName.setOnClickListener {
            taskModel?.also {
                taskAction.onTaskClick(it)
            }
        }
    }

    override fun bind(itemModel: TaskCenterItemModel) {
        // Stops a timer left by the item this holder showed before, which would otherwise keep
        // rewriting tvDate with the old model's text.
        cancelTimer()
        // Any other model type returns here; the timer is already cancelled but taskModel keeps
        // its previous value.
        itemModel as? TaskCenterTaskModel ?: return
        taskModel = itemModel
        binding.ivReward.load(
            url = itemModel.firstCoverImageUrl,
        ) {
            placeholder(R.drawable.bg_fill6)
        }
        binding.tvTag.text = itemModel.tagText
        binding.tvRewardName.text = itemModel.title
        binding.clClaim.bindCta(itemModel.cta)
        requirementsAdapter.submitList(itemModel.requirementItems)
        // Sets the date once now, because a timer starts only when time reports remaining time.
        refreshTimeDescription(binding, itemModel)

        itemModel
            .time
            ?.takeIf { it.hasRemainingTime }
            ?.run {
                // One extra second lets the timer reach zero, e.g. 5 remaining seconds gives a
                // 6000 ms timer ticking every 1000 ms. Ticks only re-read time.displayText and
                // pass no remaining time to it.
                object : CountDownTimer((remainingSeconds + 1) * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        refreshTimeDescription(binding, itemModel)
                    }

                    override fun onFinish() {
                        refreshTimeDescription(binding, itemModel)
                    }
                }.run {
                    start()
                    // Stored so cancelTimer can stop this countdown on the next bind or when the
                    // caller cancels it.
                    countDownTimer = this
                }
            }

        setupContentDescriptions(binding)
    }

    private fun refreshTimeDescription(
        binding: ItemTaskCenterTaskBinding,
        itemModel: TaskCenterTaskModel
    ) {
        binding.tvDate.run {
            // Hidden when time or its displayText is null or empty.
            isVisible = !itemModel.time?.displayText.isNullOrEmpty()
            text = itemModel.time?.displayText
        }
    }

    /**
     * Looks up the row at activeRequirementIndex. Nothing happens if there is no model or index,
     * or if that row has no bound holder, such as when it is off screen.
     */
    fun refreshRequirementHint() {
        taskModel?.activeRequirementIndex
            ?.run { binding.rvRequirements.findViewHolderForAdapterPosition(this) }
            ?.let { it as? TaskCenterRequirementVH }
            ?.showRequirementHint()
    }

    /**
     * Does nothing unless the task status is CLAIMED.
     */
    override fun showHint(progressBar: ProgressBar, progress: Int, hint: String) {
        taskModel
            ?.status
            ?.takeIf { it == UserTask.Status.CLAIMED }
            ?.run {
                // The listener is detached before dismissing, so the old bubble's onDismissing
                // cannot touch hintBubble.
                hintBubble?.stateChangeListener = null
                hintBubble?.dismiss()
                Bubble(binding.root.context).apply {
                    text = hint
                    timeoutMillis = 3000
                    gravity = Bubble.Gravity.TOP
                    size = Bubble.Size.M
                    stateChangeListener = object : Bubble.OnStateChangeListener() {
                        override fun onShowing(bubble: Bubble) {
                            super.onShowing(bubble)
                            hintBubble = bubble
                        }

                        override fun onDismissing(bubble: Bubble) {
                            super.onDismissing(bubble)
                            // Clears the field only if it still points at this bubble, so a newer
                            // bubble that is already showing is kept.
                            if (hintBubble == bubble) {
                                hintBubble = null
                            }
                        }
                    }
                    showOnParentLayout(
                        anchorView = progressBar,
                        parentLayout = binding.flHints,
                        dx = dimen(R.dimen.spacing_XS_PLUS),
                        anchorOffset = PointF(0f, 0f).apply {
                            // Shifts the anchor by the progress distance from the midpoint. For
                            // example, progress 75 on a 200 px bar gives (75 - 50) / 100 * 200 =
                            // 50, and progress 50 gives 0.
                            x = (progress - PROGRESS_BAR_THEORETICAL_MIDPOINT).toFloat() / 100 *
                                    progressBar.width
                        }
                    )
                }
            }
    }

    /**
     * Safe to call repeatedly; with no timer it only sets the field to null again.
     */
    internal fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Treats each index below the child count as an adapter position. Positions with no bound
     * holder, or a holder of another type, give null and are skipped.
     */
    fun refreshRequirements() {
        binding.rvRequirements.run {
            (0 until childCount)
                .map { findViewHolderForAdapterPosition(it) }
                .map { it as? TaskCenterRequirementVH }
                .forEach {
                    it?.updateProgress()
                }
        }
    }

    /**
     * @return true when requirement list is displayed and the active requirement's
     * visible area intersects the screen.
     */
    internal fun isActiveRequirementVisible() = kotlin.run {
        // False when the list is hidden, or there is no model or active index. It is also false
        // when that row has no bound holder, no visible area, or a visible area outside the screen
        // bounds.
        binding.rvRequirements.isShown && taskModel
            ?.activeRequirementIndex
            ?.run { binding.rvRequirements.findViewHolderForAdapterPosition(this) }
            ?.let { holder ->
                val visibleRect = Rect()
                kotlin.run {
                    holder.itemView.getGlobalVisibleRect(visibleRect) &&
                            Rect.intersects(
                                visibleRect,
                                Rect(0, 0, screenWidth().toInt(), screenHeight().toInt())
                            )
                }
            } ?: false
    }

    private fun setupContentDescriptions(binding: ItemTaskCenterTaskBinding) {
        setupContentDescription(
            binding.tvTag to GamificationContentDescription.TV_TASK_TITLE,
            binding.ivReward to GamificationContentDescription.IV_REWARD_IMAGE,
            binding.tvRewardName to GamificationContentDescription.TV_REWARD_TITLE,
            binding.tvDate to GamificationContentDescription.TV_DATE
        )
    }

}

/**
 * A progress of 50 yields zero horizontal offset for the hint anchor.
 */
private const val PROGRESS_BAR_THEORETICAL_MIDPOINT = 50
