package com.raldeno.pandakit.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.compositionContext
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.R
import com.raldeno.pandakit.databinding.ViewPromotionDetailBinding
import com.raldeno.pandakit.uimodel.AmountContentUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Panel in its own window: content sits below the bottom edge and slides up over a dimmed
 * backdrop.
 */
internal class AmountDetailView constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {
    private val binding: ViewPromotionDetailBinding =
        ViewPromotionDetailBinding.inflate(LayoutInflater.from(context), this)
    private val dimView = binding.dimBackground
    private val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private val composeView = binding.composeView
    /**
     * Blocks show and dismiss while animating; cleared on completion or when an exception is
     * caught.
     */
    private var isTransitioning = false

    var eventListener: EventListener? = null

    init {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
        // Not focusable and not touch-modal, so touches outside this window reach the windows
        // behind it.
        layoutParams.flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        layoutParams.format = PixelFormat.TRANSLUCENT
        clipToPadding = true

        // Consumes taps on the content so they don't fall through to the dim view's dismiss.
        composeView.isClickable = true

        dimView.setOnClickListener {
            if (!isTransitioning) {
                dismiss()
            }
        }

        setupComposeView()
    }

    private fun updateAmountDetail(uiState: AmountContentUiState) {
        composeView.setContent {
            AmountDetailContent(uiState) { dismiss() }
        }
    }

    fun isAttached(): Boolean {
        return parent != null
    }

    private fun setupComposeView() {
        val lifecycleOwner = CustomLifecycleOwner()
        lifecycleOwner.restoreState(null)
        lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeViewModelStoreOwner(composeView.findViewTreeViewModelStoreOwner())
        composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)

        // The view lives in its own window, so it needs its own recomposer
        val recomposerContext = AndroidUiDispatcher.Companion.a()
        val recomposer = Recomposer(recomposerContext)
        composeView.compositionContext = recomposer

        CoroutineScope(recomposerContext).launch {
            recomposer.U()
        }

        ConstraintSet().also { cs ->
            cs.k(cs)
            val target = R.id.compose_view
            cs.g(target)
            cs.m(target, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.m(target, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // Top is pinned to the parent's bottom, so the content starts hidden below it.
            cs.m(target, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            cs.p(target, screenHeight(0.65).toInt())
            cs.c(this)
        }
    }

    fun show(
        height: Int = 0,
        y: Int = 0,
        uiState: AmountContentUiState,
        animate: Boolean = true
    ) {
        // A height of 0 skips showing, as do an attached view and a running transition.
        if (!isTransitioning && !isAttached() && height != 0) {
            isTransitioning = true
            try {
                updateAmountDetail(uiState)
                layoutParams.height = height
                layoutParams.y = y
                windowManager.addView(this, layoutParams)
                eventListener?.onAmountDetailShow(this)

                // Posted so the compose view is laid out and its height, the slide distance, is
                // known.
                composeView.post {
                    updateContentView(true, animate) {
                        isTransitioning = false
                    }
                }
            } catch (_: Exception) {
                isTransitioning = false
            }
        }
    }

    private fun updateContentView(
        isShow: Boolean = true,
        animate: Boolean = true,
        completion: (() -> Unit)? = null
    ) {
        val startAlpha = if (isShow) ALPHA_0 else ALPHA_1
        val endAlpha = if (isShow) ALPHA_1 else ALPHA_0
        // With height 1300 on show: translationY goes 0 to -1300 and alpha 0 to 0.7, each of 30
        // steps about -43.3 px and +0.023 alpha over 150 ms.
        val contentViewHeight = composeView.height.toFloat()
        val startY = if (isShow) 0f else -contentViewHeight
        val endY = if (isShow) -contentViewHeight else 0f

        if (animate) {
            val stepAlpha = (endAlpha - startAlpha) / STEPS
            val stepY = (endY - startY) / STEPS
            val animator = ValueAnimator.ofInt(0, STEPS).apply {
                duration = ANIMATION_DURATION
                addUpdateListener {
                    val step = animatedValue as Int
                    dimView.alpha = startAlpha + step * stepAlpha
                    composeView.translationY = startY + step * stepY
                    // Completion runs only on the final step.
                    if (step == STEPS) {
                        completion?.invoke()
                    }
                }
            }
            animator.start()
        } else {
            dimView.alpha = endAlpha
            composeView.translationY = endY
            completion?.invoke()
        }
    }

    fun dismiss(animate: Boolean = true, isForce: Boolean = false) {
        // isForce bypasses both guards and skips the animation.
        if (isForce || (!isTransitioning && isAttached())) {
            isTransitioning = true
            try {
                // Notified before the animation begins, not after removal.
                eventListener?.onAmountDetailDismiss(this)
                if (isForce) {
                    composeView.setContent { }
                    windowManager.removeView(this)
                    isTransitioning = false
                } else {
                    updateContentView(false, animate) {
                        composeView.setContent { }
                        // A forced dismiss may already have removed the view during the animation.
                        if (isAttached()) {
                            windowManager.removeView(this)
                        }
                        isTransitioning = false
                    }
                }
            } catch (_: Exception) {
                isTransitioning = false
            }
        }
    }

    interface EventListener {
        fun onAmountDetailShow(detailView: AmountDetailView) {}
        fun onAmountDetailDismiss(detailView: AmountDetailView) {}
    }

    companion object {
        private const val STEPS = 30
        private const val ANIMATION_DURATION = 150L
        private const val ALPHA_0 = 0f
        private const val ALPHA_1 = 0.7f
    }
}
