/*
 * Shows one in-app notification bar as a separate window at the top of the screen and removes it
 * on a tap, an upward swipe or a timer. All state lives in the NotificationBar object. show
 * ignores calls while a bar is visible or still loading. Otherwise it loads the image and icon in
 * parallel, wraps a ComposeView in a LinearLayout, adds that layout to the WindowManager and
 * springs the card down into place. When the spring settles, a five-second timer starts that calls
 * hide and then the auto-dismiss callback. hide slides the card out, removes the window and calls
 * reset so the next show starts clean, while Notification and advancedShadow draw the card itself.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.listener.SimpleAnimationListener
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object NotificationBar {
  /**
   * The ComposeView holding the card; its parent LinearLayout is the view actually added to the
   * window, which hide reaches through parent.
   */
  private var contentView: ComposeView? = null
  /**
   * Held weakly so this process-wide object does not keep the context alive; hide uses it only to
   * load the exit animation and falls back to removing the window at once when it has been
   * cleared.
   */
  private var mContext: WeakReference<Context>? = null
  private var windowManager: WindowManager? = null

  /**
   * Becomes true only after addView succeeds and goes back to false once the window is removed, so
   * it tracks whether a window is really attached.
   */
  private var isShowing: Boolean = false

  /**
   * The coroutine that loads images and builds the window; while it is active, both show and hide
   * return early.
   */
  private var job: Job? = null
  private var delayJob: Job? = null

  /**
   * Kept in a field because it runs from scheduleTimer, which the spring end listener starts after
   * show has already returned.
   */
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
    // A second show while a bar is up is dropped, not queued.
    if (isShowing) {
      return
    }

    if (job?.isActive == true) {
      return
    }

    // Clears leftovers from any previous bar before the fields are filled again.
    reset()

    autoDismissCallback = onAutoDismiss
    mContext = WeakReference(context)
    windowManager =
      context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    windowManager?.let { manager ->
      job = CoroutineScope(Dispatchers.Main).launch {
        // Both fetches start before either is awaited, so they run concurrently and the window
        // waits for the slower one.
        val deferredImage = async { fetchImage(imageUrl) }
        val deferredIcon = async { fetchImage(iconUrl) }

        val image = deferredImage.await()
        val icon = deferredIcon.await()

        val params = WindowManager.LayoutParams()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION
        params.gravity = Gravity.START or Gravity.TOP
        // Lets the window extend past screen limits, leaves key focus with the app window, and
        // passes touches outside the bar to the windows behind it.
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
              action = {
                handleCTA(ctaLink) {
                  onMain {
                    hide()
                    onClick?.invoke()
                  }
                }
              },
              swipeUpAction = {
                onMain {
                  hide()
                  onSwipe?.invoke()
                }
              }
            )
          }
        }

        contentView?.let { composeView ->
          val lifecycleOwner = NotificationLifecycleOwner()
          // The lifecycle owner also serves as the saved-state registry owner, so its state is
          // restored, with nothing saved, before ON_CREATE is dispatched.
          lifecycleOwner.restoreState(null)
          lifecycleOwner.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

          // The LinearLayout is the window root, so the ComposeView inside it can be moved by y
          // and translation without changing the window's own position.
          val parentView = LinearLayout(context)

          // A view added straight to the WindowManager has no activity above it, so both the
          // window root and the ComposeView get the tree owners that Compose looks up.
          listOf(composeView, parentView).forEach { view ->
            view.setViewTreeLifecycleOwner(lifecycleOwner)
            view.setViewTreeViewModelStoreOwner(view.findViewTreeViewModelStoreOwner())
            view.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
          }

          onMain {
            // Setting y to -200 puts the card 200 px above the top of the window; the spring then
            // drives TRANSLATION_Y back to 0, so it drops into view.
            composeView.y = -200f

            parentView.addView(composeView)

            // If addView throws, the spring never starts, no timer is scheduled and isShowing
            // stays false, so a later show can try again.
            isShowing = try {
              manager.addView(parentView, params)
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

    // While the loading job is still active there is no window to remove yet, so hide does
    // nothing.
    if (job?.isActive == true) return

    // Stops the auto-dismiss timer so it cannot fire again during or after this dismissal.
    cancelDelayJob()

    val wm = windowManager ?: return
    // This is the LinearLayout added in show; removing it removes the whole window.
    val view = contentView?.parent as ViewGroup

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

  /**
   * Springs the view's TRANSLATION_Y to 0 and calls onAnimationEnd once the spring comes to rest.
   */
  private fun createSpringAnimation(
    view: View,
    onAnimationEnd: () -> Unit
  ): SpringAnimation {
    val animation = SpringAnimation(view, SpringAnimation.TRANSLATION_Y)
    animation.spring = SpringForce().apply {
      // This stiffness matches springStiffness, the value springDampingRatio is computed from.
      stiffness = 800f
      dampingRatio = springDampingRatio.toFloat()
      finalPosition = 0f
    }
    animation.addEndListener { _, _, _, _ -> onAnimationEnd() }
    return animation
  }

  /**
   * The countdown starts from the settled position, so the bar stays fully visible for five
   * seconds before hiding; calling it again restarts the countdown.
   */
  private fun scheduleTimer() {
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
   * Leaves autoDismissCallback and mContext in place; show overwrites both before they are used
   * again.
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

private const val showDurationInMillis = 5000L
private const val springStiffness = 800f
private val titleHeight: Dp = 22.dp
internal val iconSize: Dp = 22.dp
internal val imageSize: Dp = 48.dp
/**
 * 40 / (2 × sqrt(800)) = 40 / 56.57 ≈ 0.707, an underdamped spring that overshoots slightly before
 * it settles.
 */
internal val springDampingRatio = 40 / (2 * sqrt(springStiffness.toDouble()))

/**
 * Lays out the card: a spacer above and side and bottom margins around it leave room for the
 * shadow, and an optional image or icon sits left of a one-line title and up to two lines of
 * content.
 */
@Composable
internal fun Notification(
    title: String,
    content: String,
    image: ImageBitmap? = null,
    icon: ImageBitmap? = null,
    action: () -> Unit,
    swipeUpAction: () -> Unit,
) {
    ConstraintLayout(
        Modifier.fillMaxWidth()
    ) {
        val (spaceBox, box) = createRefs()
        Spacer(
            Modifier.constrainAs(spaceBox) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                // The spacer reserves a gap above the card so the spring and the shadow do not
                // start flush against the window top.
                height = Dimension.value(spacing_XS_PLUS)
            }
        )
        Box(
            Modifier
                .constrainAs(box) {
                    top.linkTo(spaceBox.bottom)
                    start.linkTo(parent.start, margin = spacing_S_PLUS)
                    end.linkTo(parent.end, margin = spacing_S_PLUS)
                    // The larger bottom margin leaves space for the shadow, which advancedShadow
                    // offsets 12 dp downward.
                    bottom.linkTo(parent.bottom, margin = spacing_L)
                    width = Dimension.fillToConstraints
                }.fillMaxWidth()
                .advancedShadow()
        ) {
            // The card's tap target and swipe detector. The clip uses the same 4 dp corners as
            // advancedShadow's borderRadius, so the shadow matches the card outline.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable { action() }
                    .pointerInput(Unit) {
                        // Compose y grows downward, so an upward drag gives a negative dragUp. The
                        // check runs on every pointer move, but the action fires once per gesture.
                        var swiped = false
                        detectVerticalDragGestures(
                            onDragStart = { swiped = false },
                            onVerticalDrag = { change, _ ->
                                val dragUp = change.position.y - change.previousPosition.y
                                val dragRight = change.position.x - change.previousPosition.x
                                // Only a mostly vertical upward drag counts as a swipe up
                                val isVerticalSwipe =
                                    abs(dragUp) > abs(dragRight * 2)
                                if (!swiped && isVerticalSwipe && dragUp < 0) {
                                    // For a move of 10 px up and 3 px right, dragUp is -10 and 10
                                    // > 6, so the swipe fires; with 6 px to the right, 10 > 12
                                    // fails and nothing happens.
                                    swiped = true
                                    swipeUpAction()
                                }
                            }
                        )
                    }
                    .clip(RoundedCornerShape(4.dp))
            ) {
                ConstraintLayout(
                    constraintSet = ConstraintSet {
                        val imageRef: ConstrainedLayoutReference = createRefFor("image")
                        val titleRef: ConstrainedLayoutReference = createRefFor("title")
                        val contentRef: ConstrainedLayoutReference = createRefFor("content")
                        // With neither an image nor an icon, this reference has no composable, and
                        // the title links to the parent instead.
                        constrain(imageRef) {
                            start.linkTo(
                                parent.start,
                                margin = if (image == null) spacing_S_PLUS else spacing_S
                            )
                            when {
                                // A 48 dp image is centred on the whole card, while a 22 dp icon
                                // is pinned to the top so it lines up with the title row.
                                image != null -> centerVerticallyTo(parent)
                                else -> top.linkTo(
                                    parent.top,
                                    margin = spacing_S
                                )
                            }
                            width = Dimension.value(
                                if (image != null) imageSize else iconSize
                            )
                            // Makes the slot square: 48 × 48 for an image and 22 × 22 for an icon.
                            height = width
                        }
                        constrain(titleRef) {
                            // The start margin shrinks as the leading graphic grows: spacing_S
                            // after an image, spacing_XS_PLUS after an icon, and spacing_S_PLUS
                            // from the edge when there is neither.
                            linkTo(
                                start = if (image == null && icon == null) parent.start else imageRef.end,
                                end = parent.end,
                                startMargin = when {
                                    image != null -> spacing_S
                                    icon != null -> spacing_XS_PLUS
                                    else -> spacing_S_PLUS
                                },
                                endMargin = spacing_S_PLUS
                            )
                            top.linkTo(parent.top, spacing_S)
                            width = Dimension.fillToConstraints
                            // The title row is 22 dp, the same as iconSize, and both share the
                            // spacing_S top margin, so an icon aligns exactly with the title.
                            height = Dimension.value(titleHeight)
                        }
                        constrain(contentRef) {
                            // The content takes the title's start and end, so both texts wrap to
                            // the same width, and its bottom link sets the card's bottom padding.
                            linkTo(
                                start = titleRef.start,
                                top = titleRef.bottom,
                                end = titleRef.end,
                                bottom = parent.bottom,
                                topMargin = spacing_XXS,
                                bottomMargin = spacing_S
                            )
                            width = Dimension.fillToConstraints
                        }
                    },
                    modifier = Modifier
                        .background(fillBg)
                        .fillMaxWidth()
                ) {
                    // When both are supplied, only the image is shown and the icon is ignored.
                    if (image != null) Image(
                        painter = BitmapPainter(image),
                        contentDescription = null,
                        modifier = Modifier.layoutId("image")
                    )
                    else if (icon != null) Image(
                        painter = BitmapPainter(icon),
                        contentDescription = null,
                        modifier = Modifier.layoutId("image")
                    )
                    Text(
                        title,
                        modifier = Modifier.layoutId("title"),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.title
                    )
                    Text(
                        content,
                        modifier = Modifier.layoutId("content"),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = textStyle.content
                    )
                }
            }
        }
    }
}

/**
 * Draws a soft drop shadow behind the element as a rounded rectangle with a shadow layer. The
 * defaults are black at 12% opacity, an 18 dp blur and a 12 dp downward offset.
 */
private fun Modifier.advancedShadow(
    shadowColor: Color = Color.Black,
    shadowOpacity: Float = 0.12f,
    borderRadius: Dp = 4.dp,
    shadowRadius: Dp = 18.dp,
    offsetY: Dp = 12.dp,
    offsetX: Dp = 0.dp,
) = drawBehind {
    val transparent = shadowColor.copy(alpha = shadowOpacity).toArgb()
    val shadowTransparent = shadowColor.copy(alpha = 0f).toArgb()
    val paint = Paint().apply {
        asFrameworkPaint().apply {
            // The paint itself is fully transparent, so only the shadow layer is visible; the
            // card's own background covers the rectangle.
            color = shadowTransparent
            setShadowLayer(
                shadowRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                transparent
            )
        }
    }
    drawIntoCanvas {
        // The rectangle covers the element's full size, and its corner radius matches the card
        // clip so the shadow follows the rounded outline.
        it.drawRoundRect(
            left = 0f,
            top = 0f,
            right = this.size.width,
            bottom = this.size.height,
            radiusX = borderRadius.toPx(),
            radiusY = borderRadius.toPx(),
            paint = paint
        )
    }
}
