/*
 * Renders a loyalty spend-level banner made of a composed tier view, an optional video entrance,
 * rolling lifecycle text, and current and pending amount labels. initView is the entry point: it
 * styles the views, places the current-amount label, and wires a click that reports the tap and
 * then navigates to growth detail. Unless the model says the reveal already ran, it also plays a
 * background colour transition and two count-up animations. Callbacks change model flags
 * (previousTierInfo, isTierHidden, isTierUpdated), so binding the same model again skips effects
 * that have already played.
 */
package com.raldeno.loyaltyslice.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.databinding.ViewSpendLevelBinding
import com.raldeno.loyaltyslice.models.AccessTierActions
import com.raldeno.loyaltyslice.models.GrowthDetailParameter
import com.raldeno.loyaltyslice.models.SpendLevelUIModel
import com.raldeno.pandakit.content.models.AccessVideoModel
import com.raldeno.pandakit.content.models.isAvailable
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.AnimUtils
import com.raldeno.pandakit.utils.TextSwitcherUtils

private const val currentAmountAnimDuration = 200L

private const val pendingAmountAnimDuration = 200L

class SpendLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflating with this view as parent puts the layout's content directly inside the
     * FrameLayout.
     */
    val binding = ViewSpendLevelBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Full width and a fixed height taken from a dimension resource.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen(R.dimen.view_spend_level_height))
    }

    fun initView(
        uiModel: SpendLevelUIModel,
        accessVideoModel: AccessVideoModel?,
        actions: AccessTierActions
    ) {
        binding.accessTierView.setContent {
            AccessTierView(
                spendLevel = uiModel,
                tierUpdateCallback = {
                    if (uiModel.previousTierInfo != null) {
                        uiModel.previousTierInfo = null
                        applyStyle(uiModel)
                        actions.updateTierData()
                    }
                },
            )
        }

        initVideoEntrance(uiModel, accessVideoModel, actions)
        applyStyle(uiModel)

        binding.tvTotal.text = uiModel.totalText
        binding.tvStart.text = uiModel.zeroPriceText
        binding.tsLifecycle.apply {
            // setFactory creates the switcher's child views, so the guard keeps a repeated bind
            // from adding more of them or resetting the slide animations.
            if (childCount == 0) {
                inAnimation = AnimUtils.getSlideAnim()
                outAnimation = AnimUtils.getSlideAnim(false)
                setFactory {
                    TextSwitcherUtils.createTextView(
                        context,
                        maxLines = 2,
                        paddingHorizontal = 0
                    )
                }
            }
        }
        val lp = binding.tvCurrent.layoutParams
        (lp as? FrameLayout.LayoutParams)?.apply {
            // Past halfway, the label is anchored bottom-left; otherwise it is anchored
            // bottom-right, so it sits on the side with more free room.
            gravity = (if (uiModel.isPastHalfway) Gravity.LEFT else Gravity.RIGHT) or Gravity.BOTTOM
            setMargins(
                uiModel.labelMargin.leftMargin,
                uiModel.labelMargin.topMargin,
                uiModel.labelMargin.rightMargin,
                uiModel.labelMargin.bottomMargin
            )
        }
        // The text alignment inside the label follows the same halfway choice as its anchoring.
        binding.tvCurrent.gravity = if (!uiModel.isPastHalfway) Gravity.RIGHT else Gravity.LEFT

        binding.root.setOnClickListener {
            actions.onGrowthDetailClick()
            navigator.navigate(
                getPageName(R.string.page_growth_detail),
                GrowthDetailParameter(
                    spendLevel = uiModel.spendLevel,
                    lifecycleLabel = uiModel.lifecycleLabel.firstOrNull().orEmpty(),
                    tierStatus = uiModel.tierStatus
                )
            )
        }

        // isTierHidden is set once the pending count-up finishes, so a later bind shows the final
        // labels and colour without animating.
        if (uiModel.isTierHidden) {
            binding.root.setBackgroundColor(uiModel.tierAccentColor)
            binding.tvCurrent.text = uiModel.currentLabel()
            binding.tvPending.text = uiModel.pendingLabel()
        } else {
            if (uiModel.isTierUpgraded) {
                // The colour transition runs only when both the previous and the current tier have
                // a resolvable primary colour.
                val previousTierColor = uiModel.previousTierInfo?.let { colorInt(it.primaryColor) }
                val currentTierColor = uiModel.currentTierInfo?.let { colorInt(it.primaryColor) }
                if (previousTierColor != null && currentTierColor != null) {
                    binding.root.setBackgroundColor(previousTierColor)
                    // Fades from the previous to the current tier colour over 400 ms after
                    // firstDelay, and reports every frame's colour through onTierColorChanged.
                    ValueAnimator.ofArgb(previousTierColor, currentTierColor).apply {
                        startDelay = uiModel.firstDelay.toLong()
                        duration = 400
                        addUpdateListener {
                            val color: Int = it.animatedValue as Int
                            binding.root.setBackgroundColor(color)
                            actions.onTierColorChanged(color)
                        }
                        start()
                    }
                }
            } else {
                binding.root.setBackgroundColor(uiModel.tierAccentColor)
            }

            // The current amount counts up after secondDelay, and the pending amount after
            // thirdDelay, so the three effects can be staggered.
            valueAnimate(
                uiModel.currentValue.toFloat(),
                uiModel.secondDelay,
                currentAmountAnimDuration,
                binding.tvCurrent,
                uiModel::currentLabel
            )

            valueAnimate(
                uiModel.pendingValue.toFloat(),
                uiModel.thirdDelay,
                pendingAmountAnimDuration,
                binding.tvPending,
                uiModel::pendingLabel,
                onEnd = {
                    uiModel.isTierHidden = true
                }
            )
        }
    }

    fun initVideoEntrance(
        uiModel: SpendLevelUIModel,
        videoModel: AccessVideoModel?,
        actions: AccessTierActions,
    ) {
        // Nothing is shown unless the video is available and a source exists for the current tier.
        if (!videoModel.isAvailable()) return
        videoModel?.getCurrentTierSource()?.let { video ->
            binding.composeVideoEntrance.apply {
                isVisible = true
                setContent {
                    AccessVideoEntrance(
                        imageUrl = video,
                        isVideoSeen = uiModel.isTierUpdated,
                        onVideoAnimEnd = {
                            uiModel.isTierUpdated = true
                        },
                        onVideoOpen = {
                            actions.onAccessVideoClick()
                        },
                    )
                }
            }
        }
    }

    /**
     * Rolling text goes through setText, which plays the switcher's slide animations; otherwise
     * setCurrentText swaps the text in place.
     */
    fun showText(text: String?, isRolling: Boolean) {
        if (isRolling) {
            binding.tsLifecycle.setText(text)
        } else {
            binding.tsLifecycle.setCurrentText(text)
        }
    }

    /**
     * Colours and the logo come from the model, so calling this again after the model changes
     * restyles the view in place.
     */
    fun applyStyle(uiModel: SpendLevelUIModel) {
        binding.tvPending.setTextColor(uiModel.tierBorderColor)
        binding.cardUpgrade.setCardBackgroundColor(uiModel.tierLabelColor)
        binding.ivTierLogo.setImageDrawable(uiModel.tierDrawable)
    }

    fun valueAnimate(
        targetValue: Float,
        delay: Long,
        duration: Long,
        view: TextView,
        getLabel: (Double) -> String,
        onEnd: (() -> Unit)? = null
    ) {
        // Counts linearly from 0 to targetValue and writes the formatted label on every frame.
        ValueAnimator.ofFloat(0f, targetValue).apply {
            startDelay = delay
            this.duration = duration
            this.interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // Alpha follows progress: a target of 500 at value 250 gives alpha 0.5 and the
                // label for 250.0. A zero target would divide by zero, so the elapsed fraction is
                // used instead.
                view.alpha = if (targetValue == 0f) it.animatedFraction else value / targetValue
                view.text = getLabel(value.toDouble())
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Android also calls onAnimationEnd after a cancel, so onEnd runs in that case
                // too.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }
}
