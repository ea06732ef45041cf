/*
 * Shows a loading popover that holds a spinner or an image indicator, an optional message, and a
 * background that grows when a message is present. Callers open it with showLoadingWith, change
 * its content with updateState and close it with dismiss. updateState chooses between resizing and
 * plain message changes, cross-fades spinner and indicator, and may start a one-second timer. If
 * nothing updates the view before the timer's count reaches its limit, the timer swaps in a
 * localized waiting message on the main thread. The timer and its counter are shared state that
 * every updateState and dismiss call resets.
 */
package com.raldeno.appkit.ui.loader

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewPopoverLoadingBinding
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PopoverLoadingView(
    context: Context,
    attributeSet: AttributeSet? = null,
) :
    ConstraintLayout(context, attributeSet) {

    companion object {
        /**
         * Number of timer ticks before the waiting message appears; with the first tick at delay 0
         * and 1000 ms between ticks, the eighth tick fires about 7 seconds after scheduling.
         */
        private const val LOADING_WAITING_SECONDS = 8

        private const val DISPATCH_INTERVAL = 1000L

        private const val DURATION_150 = 150L
        private const val DURATION_200 = 200L
        private const val DURATION_500 = 500L
    }

    private val binding = ViewPopoverLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    private val loaderContainer = binding.clLoaderContainer
    private val backgroundView = binding.bgLoader
    private val progressBar = binding.progressBar
    private val indicatorView = binding.ivIndicator
    private val messageView = binding.tvLoaderMessage

    private var timer: Timer? = null
    private var isDismissing = false
    /**
     * Atomic because TimerTask.run increments it on the Timer's own thread, while cancelTimer
     * resets it from whichever thread calls it.
     */
    private val waitCounter = AtomicInteger()

    /**
     * Starts in the small, message-less state: background at 204/255 (about 80%) opacity, spinner
     * shown, indicator and message hidden.
     */
    init {
        backgroundView.background.alpha = 204
        indicatorView.background = null
        indicatorView.alpha = 0f
        progressBar.alpha = 1f

        messageView.text = null
        messageView.alpha = 0f
    }

    private fun animateProgressBarAndIndicator(
        shouldAnimate: Boolean,
        isIndicatorVisible: Boolean,
        willIndicatorVisible: Boolean,
        image: Drawable?,
    ) {

        // A cross-fade runs only when an indicator is visible now or will be; spinner-to-spinner
        // updates skip it. The first fade hides whichever view is showing, and once it reports 0f
        // the new image is set and the target view fades in over another 200 ms.
        if (shouldAnimate && (isIndicatorVisible || willIndicatorVisible)) {
            val firstAnimator = ValueAnimator.ofFloat(1f, 0f)
            firstAnimator.duration = DURATION_200
            firstAnimator.addUpdateListener {
                val prevIndicator = (if (isIndicatorVisible) indicatorView else progressBar)
                prevIndicator.alpha = (firstAnimator.animatedValue) as Float
                if ((firstAnimator.animatedValue) as Float == 0f) {
                    indicatorView.background = image
                    val secondAnimator = ValueAnimator.ofFloat(0f, 1f)
                    secondAnimator.duration = DURATION_200
                    secondAnimator.addUpdateListener {
                        val indicator =
                            (if (willIndicatorVisible) indicatorView else progressBar)
                        indicator.alpha = secondAnimator.animatedValue as Float
                    }
                    secondAnimator.start()
                }
            }
            firstAnimator.start()
        } else {
            // Without animation, spinner and indicator alphas are set as exact opposites, so
            // exactly one of them is visible.
            indicatorView.background = image
            indicatorView.alpha = if (willIndicatorVisible) 1f else 0f
            progressBar.alpha = if (willIndicatorVisible) 0f else 1f
        }
    }

    private fun cancelTimer() {
        // purge drops cancelled tasks, and the counter reset makes the next schedule count from
        // zero.
        timer?.cancel()
        timer?.purge()
        waitCounter.set(0)
    }

    fun dismiss(completion: (() -> Unit)? = null) {
        // Repeated calls during the 150 ms exit animation are ignored; the flag clears only after
        // completion has run.
        if (isDismissing) {
            return
        }

        isDismissing = true

        // The timer is stopped first so it cannot push the waiting message while the view is
        // fading out.
        cancelTimer()

        val animation = AnimationSet(true)

        animation.addAnimation(
            AlphaAnimation(
                1f,
                0f,
            ),
        ) // Change alpha from fully visible to invisible

        animation.addAnimation(
            ScaleAnimation(
                1f,
                0.95f,
                1f,
                0.95f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            ),
        )

        animation.duration = DURATION_150 // animation duration
        // fillAfter keeps the container invisible and at 95% scale after the animation, instead of
        // snapping back to full opacity.
        animation.fillAfter = true

        animation.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // completion runs on the main dispatcher, and isDismissing is reset only after
                    // it returns.
                    CoroutineScope(Dispatchers.Main).launch {
                        completion?.invoke()
                        isDismissing = false
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            },
        )
        loaderContainer.startAnimation(animation)
    }

    private fun resizeLoadingView(isFinalSizeSmall: Boolean, shouldAnimate: Boolean) {
        // The background scales between 1 (small) and 130/70 ≈ 1.857 (with message). For example,
        // going small animates 1.857→1 and moves the background from 10.dp2px down back to 0.
        val startScale = if (isFinalSizeSmall) 130f / 70f else 1f
        val finalScale = if (isFinalSizeSmall) 1f else 130f / 70f

        val startTranslateY = if (isFinalSizeSmall) 10.dp2px.toFloat() else 0f
        val finalTranslateY = if (isFinalSizeSmall) 0f else 10.dp2px.toFloat()

        // Scale and translation run as two parallel 200 ms animators that start together.
        if (shouldAnimate) {
            val loadAnimation = ValueAnimator.ofFloat(startScale, finalScale)
            loadAnimation.duration = DURATION_200
            loadAnimation.addUpdateListener {
                backgroundView.scaleX = loadAnimation.animatedValue as Float
                backgroundView.scaleY = loadAnimation.animatedValue as Float
            }
            loadAnimation.start()

            val translationAnimation = ValueAnimator.ofFloat(startTranslateY, finalTranslateY)
            translationAnimation.duration = DURATION_200
            translationAnimation.addUpdateListener {
                backgroundView.translationY = translationAnimation.animatedValue as Float
            }
            translationAnimation.start()
        } else {
            backgroundView.scaleX = finalScale
            backgroundView.scaleY = finalScale
            backgroundView.translationY = finalTranslateY
        }
    }

    private fun scheduleTimer() {
        // Each call creates a new Timer, so updateState cancels the previous one before this runs.
        // The task fires at once and then every DISPATCH_INTERVAL.
        timer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        // Only the tick that reaches the limit acts. It stops the timer and hops
                        // to Dispatchers.Main, because views must not be touched from the Timer
                        // thread.
                        if (waitCounter.incrementAndGet() == LOADING_WAITING_SECONDS) {
                            cancelTimer()
                            CoroutineScope(Dispatchers.Main).launch {
                                updateState(
                                    msg = localizedString(R.string.appkit_loading_wait),
                                    image = null,
                                    shouldAnimate = true,
                                )
                            }
                        }
                    }
                },
                0,
                DISPATCH_INTERVAL,
            )
        }
    }

    /**
     * Content is applied without animation and the wait timer starts; after that the whole
     * container fades in from 0 and scales up from 95% over 200 ms.
     */
    fun showLoadingWith(msg: CharSequence? = null, image: Drawable? = null) {
        updateState(msg = msg, image = image, shouldStartTimer = true)

        val animation = AnimationSet(true)

        animation.addAnimation(
            AlphaAnimation(
                0f,
                1f,
            ),
        ) // Change alpha from fully invisible to visible

        animation.addAnimation(
            ScaleAnimation(
                0.95f,
                1f,
                0.95f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
            ),
        )

        animation.duration = DURATION_200 // animation duration

        loaderContainer.startAnimation(animation)
    }

    private fun updateMessageViewWhenResizing(
        isFinalSizeSmall: Boolean,
        shouldAnimate: Boolean,
        msg: CharSequence?,
    ) {
        // Going small fades the message out over 200 ms and clears its text only at alpha 0, so
        // the text never vanishes while still visible.
        if (isFinalSizeSmall) {
            if (shouldAnimate) {
                val startTranslationY = ValueAnimator.ofFloat(1f, 0f)
                startTranslationY.duration = DURATION_200
                startTranslationY.addUpdateListener {
                    messageView.alpha = startTranslationY.animatedValue as Float
                    if (startTranslationY.animatedValue as Float == 0f) {
                        messageView.text = null
                    }
                }
                startTranslationY.start()
            } else {
                messageView.alpha = 0f
                messageView.text = null
            }
        } else {
            // Text is set before the 500 ms fade-in so the growing background already holds it.
            messageView.text = msg
            if (shouldAnimate) {
                messageView.alpha = 0f
                val finalTranslationY = ValueAnimator.ofFloat(0f, 1f)

                finalTranslationY.duration = DURATION_500

                finalTranslationY.addUpdateListener {
                    messageView.alpha = finalTranslationY.animatedValue as Float
                }
                finalTranslationY.start()
            } else {
                messageView.alpha = 1f
            }
        }
    }

    private fun updateMessageViewWithoutResizing(
        isFinalSizeSmall: Boolean,
        shouldAnimate: Boolean,
        msg: CharSequence?,
    ) {
        // When the size stays small the message is already blank, so nothing changes. When it
        // stays large, the old text fades out, is replaced at alpha 0, then fades back in.
        if (!isFinalSizeSmall) {
            if (shouldAnimate) {
                val firstAnimator = ValueAnimator.ofFloat(1f, 0f)

                firstAnimator.duration = DURATION_200

                firstAnimator.addUpdateListener {
                    messageView.alpha = firstAnimator.animatedValue as Float
                    if (messageView.alpha == 0f) {
                        messageView.text = msg
                        val secondAnimator = ValueAnimator.ofFloat(0f, 1f)
                        secondAnimator.duration = DURATION_200
                        secondAnimator.addUpdateListener {
                            messageView.alpha = secondAnimator.animatedValue as Float
                        }
                        secondAnimator.start()
                    }
                }
                firstAnimator.start()
            } else {
                // Only the text changes here; alpha is left as it is, since this path assumes the
                // message is already showing.
                messageView.text = msg
            }
        }
    }

    fun updateState(
        msg: CharSequence? = null,
        image: Drawable? = null,
        shouldAnimate: Boolean = false,
        shouldStartTimer: Boolean = false,
    ) {
        // Cancelling first means each update restarts the wait count, so the waiting message
        // appears only after a quiet stretch.
        cancelTimer()
        // A null or blank message selects the small layout; for example, "" and "  " both shrink
        // the view.
        val isFinalSizeSmall = msg.isNullOrBlank()

        // Resize only when the message switches between empty and non-empty
        if (messageView.text.isNullOrBlank() != isFinalSizeSmall) {
            resizeLoadingView(isFinalSizeSmall, shouldAnimate)
            updateMessageViewWhenResizing(isFinalSizeSmall, shouldAnimate, msg)
        } else {
            updateMessageViewWithoutResizing(isFinalSizeSmall, shouldAnimate, msg)
        }

        // Whether an indicator is visible now is read from indicatorView.background, which is null
        // exactly when no image is shown.
        animateProgressBarAndIndicator(
            shouldAnimate,
            indicatorView.background != null,
            image != null,
            image,
        )

        // The timer is restarted only on request, so updates made without it leave the view with
        // no wait timer running.
        if (shouldStartTimer) {
            scheduleTimer()
        }
    }
}
