package com.raldeno.appkit.ui.views.inappmessage

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.listener.SimpleAnimationListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds at most one bar at a time. All state lives here, so a new bar can only appear once the
 * previous one has been removed and reset.
 */
internal object NotificationBar {
  private var contentView: ComposeView? = null
  private var mContext: WeakReference<Context>? = null
  private var windowManager: WindowManager? = null

  private var isShowing: Boolean = false

  private var job: Job? = null
  private var delayJob: Job? = null

  private var autoDismissCallback: (() -> Unit)? = null

  fun show(
    context: Context,
    title: String,
    content: String,
    ctaLink: String,
    imageUrl: String? = null,
    iconUrl: String? = null,
    onClick: (() -> Unit)? = null,
    onSwipe: (() -> Unit)? = null,
    onAutoDismiss: (() -> Unit)? = null
  ) {
    // Calls made while a bar is visible, or while one is still loading its images, are dropped
    // rather than queued.
    if (isShowing) {
      return
    }

    if (job?.isActive == true) {
      return
    }

    reset()

    autoDismissCallback = onAutoDismiss
    mContext = WeakReference(context)
    windowManager =
      context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    windowManager?.let { manager ->
      job = CoroutineScope(Dispatchers.Main).launch {
        // Both images load concurrently, and the view is built only after both have finished.
        val deferredImage = async { imageUrl.fetchImage() }
        val deferredIcon = async { iconUrl.fetchImage() }

        val image = deferredImage.await()
        val icon = deferredIcon.await()

        val params = WindowManager.LayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params.gravity = Gravity.START or Gravity.TOP
        // NOT_FOCUSABLE with NOT_TOUCH_MODAL keeps focus with the app and lets touches outside the
        // bar reach the window below.
        params.flags =
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.format = PixelFormat.RGBA_8888

        contentView = ComposeView(context).apply {
          setContent {
            Notification(
              title = title,
              content = content,
              image = image,
              icon = icon,
              onTap = {
                handleCTA(ctaLink) {
                  onMain {
                    hide()
                    onClick?.invoke()
                  }
                }
              },
              onSwipe = {
                onMain {
                  hide()
                  onSwipe?.invoke()
                }
              }
            )
          }
        }

        // The view tree is not attached to an activity, so ComposeView has no owners to look up
        // unless they are set here. The parent is the root added to the window.
        contentView?.let { composeView ->
          val lifecycleOwner = NotificationLifecycleOwner()
          lifecycleOwner.restoreState(null)
          lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

          val parentView = LinearLayout(context)

          listOf(composeView, parentView).forEach { view ->
            view.setViewTreeLifecycleOwner(lifecycleOwner)
            view.setViewTreeViewModelStoreOwner(view.findViewTreeViewModelStoreOwner())
            view.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
          }

          onMain {
            // Starting at y = -200 puts the bar 200px above its resting place, so the spring to
            // translationY 0 slides it down.
            composeView.y = -200f

            parentView.addView(composeView)

            // This is true only if the window accepted the view. On failure it stays false, so
            // later show calls are not blocked.
            isShowing = try {
              manager.addView(parentView, params)
              // The auto-dismiss countdown begins only after the spring settles.
              val animation = createSpringAnimation(composeView) {
                scheduleTimer()
              }
              onMain {
                animation.start()
              }
              true
            } catch (_: Exception) {
              false
            }
          }
        }
      }
    }
  }

  fun hide() {
    if (isShowing.not()) return

    if (job?.isActive == true) return

    val wm = windowManager ?: return
    // The parent is the view added to the window manager, so it is the one removed.
    val view = contentView?.parent as ViewGroup

    // If the context is gone, the bar is removed at once without the exit animation.
    mContext?.get()?.let { context ->
      val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
      animation.setAnimationListener(object : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
          onMain {
            wm.removeView(view)
            reset()
            isShowing = false
          }
        }
      })

      onMain {
        contentView?.startAnimation(animation)
      }
    } ?: onMain {
      wm.removeView(view)
      reset()
      isShowing = false
    }
  }

  private fun createSpringAnimation(
    view: View,
    onAnimationEnd: () -> Unit
  ): SpringAnimation {
    val animation = SpringAnimation(view, SpringAnimation.TRANSLATION_Y)
    animation.spring = SpringForce().apply {
      stiffness = 800f
      dampingRatio = springDampingRatio.toFloat()
      finalPosition = 0f
    }
    animation.addEndListener { _, _, _, _ -> onAnimationEnd() }
    return animation
  }

  private fun scheduleTimer() {
    // Only one countdown exists at a time, so auto-dismiss fires at most once per show.
    cancelDelayJob()

    delayJob = CoroutineScope(Dispatchers.IO).launch {
      delay(5000L)
      onMain {
        hide()
        autoDismissCallback?.invoke()
      }
    }
  }

  private fun cancelDelayJob() {
    delayJob?.cancel()
    delayJob = null
  }

  /**
   * This leaves isShowing unchanged, and callers set it themselves.
   */
  private fun reset() {
    job?.cancel()
    job = null
    delayJob?.cancel()
    delayJob = null

    windowManager = null
    contentView = null

    cancelDelayJob()
  }
}
