/*
 * A compound view that shows a task's call to action either as colored text, which can carry a
 * sweeping light effect, or as one of two claim buttons. bindCta first stops the light. For a null
 * model it then hides the whole view. Otherwise it shows only the child that matches the model and
 * hides the rest. Both buttons forward taps to the single listener from setOnCTAClickListener, so
 * the caller cannot tell which style was tapped.
 */
package com.raldeno.loyaltyslice.views.taskcenter

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.loyaltyslice.databinding.ViewTaskCenterCtaBinding
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel

class TaskCenterCTA(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Uses the two-argument inflate, which adds the layout's children directly to this
     * ConstraintLayout instead of nesting another root.
     */
    private val binding = ViewTaskCenterCtaBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setOnCTAClickListener is called, so taps before that do nothing.
     */
    private var onCtaClickListener: (() -> Unit)? = null

    /**
     * Built on first start, so a view that never shows an animated text CTA creates no animator.
     * Every later start and cancel reuses the same instance.
     */
    private val animator: ObjectAnimator by lazy {
        // Slides ivLight horizontally from 80 units left of its place to 132 units right, a
        // 212-unit sweep, with both offsets passed through dp2px.
        ObjectAnimator.ofFloat(
            binding.ivLight, "translationX",
            (-80).dp2px, 132.dp2px
        ).apply {
            duration = 2000
            // With an infinite repeat the sweep only ends through cancel in stopLightAnimation.
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    init {
        binding.btnPrimaryClaim.setOnClickListener {
            onCtaClickListener?.invoke()
        }
        binding.btnSecondaryClaim.setOnClickListener {
            onCtaClickListener?.invoke()
        }
    }

    fun startLightAnimation() {
        binding.ivLight.visibility = View.VISIBLE
        animator.start()
    }

    fun stopLightAnimation() {
        binding.ivLight.visibility = View.GONE
        animator.cancel()
    }

    fun bindCta(cta: TaskCenterTaskModel.CTA?) {
        // Stopped on every bind, so a reused view does not keep a previous CTA's light running
        // when the new CTA is hidden, a button, or not animated.
        stopLightAnimation()

        if (cta == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // Each branch sets every sibling's visibility because the view may have shown the other
        // style before.
        if (cta is TaskCenterTaskModel.CTA.Text) {
            binding.btnPrimaryClaim.visibility = View.GONE
            binding.btnSecondaryClaim.visibility = View.GONE
            binding.tvClaim.visibility = View.VISIBLE
            binding.tvClaim.text = cta.titleString
            binding.tvClaim.setContentDesc(cta.contentDescription.value)
            binding.tvClaim.setTextColor(
                ContextCompat.getColor(
                    binding.tvClaim.context,
                    cta.textColorId
                )
            )
            // Only text CTAs can animate, and only when isAnimated is set.
            if (cta.isAnimated) {
                startLightAnimation()
            }
        } else if (cta is TaskCenterTaskModel.CTA.Button) {
            binding.tvClaim.visibility = View.GONE
            // Only one button is visible at a time, and its enabled state comes straight from the
            // model.
            when (cta.style) {
                TaskCenterTaskModel.CTA.Button.Style.PRIMARY -> {
                    binding.btnSecondaryClaim.visibility = View.GONE
                    binding.btnPrimaryClaim.visibility = View.VISIBLE
                    binding.btnPrimaryClaim.text = cta.titleString
                    binding.btnPrimaryClaim.isEnabled = cta.isEnabled
                    binding.btnPrimaryClaim.setContentDesc(cta.contentDescription.value)
                }
                TaskCenterTaskModel.CTA.Button.Style.SECONDARY -> {
                    binding.btnPrimaryClaim.visibility = View.GONE
                    binding.btnSecondaryClaim.visibility = View.VISIBLE
                    binding.btnSecondaryClaim.text = cta.titleString
                    binding.btnSecondaryClaim.isEnabled = cta.isEnabled
                    binding.btnSecondaryClaim.setContentDesc(cta.contentDescription.value)
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. tvClaim gets no click handler, so a text CTA never invokes
     * it.
     */
    fun setOnCTAClickListener(listener: () -> Unit) {
        onCtaClickListener = listener
    }
}
