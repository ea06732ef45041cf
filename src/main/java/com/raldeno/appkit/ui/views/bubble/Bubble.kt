package com.raldeno.appkit.ui.views.bubble

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewBubbleMBinding
import com.raldeno.appkit.databinding.ViewBubbleSBinding
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.utils.screenWidth

/**
 * Render a bubble on a view (called anchor) in the specified margin
 */
class Bubble(private val context: Context) {

    /**
     * Notify the bubble state in early stage
     */
    abstract class OnStateChangeListener {

        /**
         * Called if the bubble show start
         *
         * @param bubble Target bubble
         */
        open fun onShowing(bubble: Bubble) {
        }

        /**
         * Called if the bubble show ended
         *
         * @param bubble Target bubble
         */
        open fun onShown(bubble: Bubble) {
        }

        /**
         * Called if the bubble dismiss start
         *
         * @param bubble Target bubble
         */
        open fun onDismissing(bubble: Bubble) {
        }
    }

    /**
     * Gravity defines the orientation of bubble's arrow toward a view
     */
    enum class Gravity {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * The size of this bubble.
     * [M] The default value.
     * [S] The Small value.
     */
    enum class Size { M, S; }

    /**
     * The text content to display
     */
    var text: CharSequence? = null

    /**
     * The bubble state listener
     */
    var stateChangeListener: OnStateChangeListener? = null

    /**
     * Accessor for the showing state;
     * @return True if the bubble has been added to its tree parent
     */
    var showing: Boolean = false
        private set

    /**
     * Hidden runnable to dismiss bubble
     */
    private val mHideRunnable = Runnable { onAutoHide() }

    /**
     * Handler to auto hide bubble on time out, to reset timeout, please removeCallback first
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Schedule this bubble to auto hide
     */
    var timeoutMillis: Long = 5000L

    /**
     * Current anchor view
     */
    private var anchorView: View? = null

    /**
     * The anchor offset to this bubble
     */
    private var anchorOffset: PointF? = null

    /**
     * Current bubble parent layout
     */
    private var parentLayout: ViewGroup? = null

    /**
     * Current bubble layout
     */
    private var container: FrameLayout? = null

    /**
     * Current bubble content layout
     */
    private var contentLayout: FrameLayout? = null

    /**
     * Current bubble draw
     */
    private var drawable: BubbleDrawable? = null

    /**
     * Current bubble position
     */
    private var position: Position? = null

    /**
     * The size of bubble
     */
    var size: Size = Size.M

    /**
     * The orientation of bubble's arrow toward to its anchor
     */
    var gravity = Gravity.BOTTOM

    private val mWindowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * One shared instance, so unobserveAnchor removes exactly the listener that observeAnchor
     * added.
     */
    private val onAnchorViewAttachStateListener by lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            /**
             * Removing the anchor from its window dismisses the bubble, whose arrow would
             * otherwise point at nothing.
             */
            override fun onViewDetachedFromWindow(v: View) {
                dismiss()
                v.removeOnAttachStateChangeListener(this)
            }
        }
    }

    data class Position(
        val arrowPoint: PointF,
        val contentPoint: PointF
    )

    /**
     * Show this bubble on the [parentLayout] at anchor view [anchorView]
     *
     * @param anchorView The anchor that bubble point
     * @param parentLayout The parent layout of bubble
     * @param dx The displayed horizontal offset
     * @param dy The displayed vertical offset
     * @param anchorOffset The anchor offset to this bubble
     * @return Current bubble for chain
     */
    fun showOnParentLayout(
        anchorView: View,
        parentLayout: ViewGroup,
        dx: Int,
        dy: Int = 0,
        anchorOffset: PointF? = null
    ): Bubble {
        /**
         * dx and dy inset both sides. For a parent 1080 wide, dx 24 gives a horizontal range of
         * 24..1056.
         */
        return showOnParentLayout(anchorView, parentLayout, Rect().apply {
            set(dx, dy, parentLayout.width - dx, parentLayout.height - dy)
        }, anchorOffset)
    }

    /**
     * Show this bubble on the [parentLayout] at anchor view [anchorView]
     *
     * @param anchorView The anchor that bubble point
     * @param parentLayout The parent layout of bubble
     * @param displayRect The displayed rect relative to [parentLayout]
     *                    that the bubble must be in
     * @param anchorOffset The anchor offset to this bubble
     * @return Current bubble for chain
     */
    fun showOnParentLayout(
        anchorView: View,
        parentLayout: ViewGroup,
        displayRect: Rect? = null,
        anchorOffset: PointF? = null
    ): Bubble {
        // A second show call while already showing is ignored, so the first anchor, position and
        // listeners stay in place.
        if (showing) {
            return this
        }
        this.parentLayout = parentLayout
        this.anchorView = anchorView
        this.anchorOffset = anchorOffset

        val param = createContentLayoutParams(parentLayout)
        val container = createContainerLayout().also { this.container = it }
        // Inflating also measures the content, so this must run before computePosition, which
        // reads measuredWidth and measuredHeight.
        val contentLayout = inflateContent(container)

        val anchorPoint = computeAnchorPoint(anchorView, gravity, parentLayout)
        val drawRect = displayRect
            ?: Rect(0, 0, parentLayout.width, parentLayout.height)
        // The position is only stored here; updatePosition applies it once the text view is
        // attached to a window.
        position = computePosition(contentLayout, drawRect, anchorPoint)

        observeAnchor(anchorView)
        attachToParent(parentLayout, container, param)

        return this
    }

    /**
     * Show this bubble on the view's window
     *
     * @param anchorView The anchor that bubble point
     * @param parent The view's window to attach when show bubble
     * @param dx The displayed horizontal offset
     * @param dy The displayed vertical offset
     * @param anchorOffset The anchor offset to this bubble
     * @return Current bubble for chain
     */
    fun showOnWindow(
        anchorView: View,
        parent: View,
        dx: Int,
        dy: Int = 0,
        anchorOffset: PointF? = null
    ): Bubble {
        return showOnWindow(anchorView, parent, Rect().apply {
            set(dx, dy, parent.width - dx, parent.height - dy)
        }, anchorOffset)
    }

    /**
     * Show this bubble on the view's window
     *
     * @param anchorView The anchor that bubble point
     * @param parent The view's window to attach when show bubble
     * @param displayRect The displayed rect relative to [parent]
     *                    that the bubble must be in
     * @param anchorOffset The anchor offset to this bubble
     * @return Current bubble for chain
     */
    fun showOnWindow(
        anchorView: View,
        parent: View,
        displayRect: Rect? = null,
        anchorOffset: PointF? = null
    ): Bubble {
        if (showing) {
            return this
        }
        this.anchorView = anchorView
        this.anchorOffset = anchorOffset

        val container = createContainerLayout().also { this.container = it }
        val param = createWindowLayoutParams(parent.windowToken)
        val contentLayout = inflateContent(container)

        val displayRect = displayRect
            ?: Rect(0, 0, parent.width, parent.height)
        // The window container starts at the window origin, so a rect relative to parent is
        // shifted by parent's window location before clamping.
        val drawRect = computeDisplayRect(parent, displayRect)
        val anchorPoint = computeAnchorPointInWindow(anchorView, gravity)
        position = computePosition(contentLayout, drawRect, anchorPoint)

        observeAnchor(anchorView)
        attachToWindow(container, param)

        return this
    }

    /**
     * Dismiss this bubble
     */
    fun dismiss() {
        if (!showing) {
            return
        }
        stateChangeListener?.onDismissing(this)
        // Cleared before anything is removed, so the dismiss calls made by the detach listeners
        // return early instead of running twice.
        showing = false
        mHandler.removeCallbacks(mHideRunnable)

        container?.let {
            val layout = parentLayout
            // Removal is posted to a later main-loop turn, so it does not run inside the callback
            // that called dismiss (an anchor or text view detach, or the end of the out
            // animation).
            Handler(Looper.getMainLooper()).post {
                // A non-null parentLayout selects removal from that layout; otherwise the
                // container is removed from the window manager.
                layout?.let { parent ->
                    parent.removeView(it)
                } ?: run {
                    mWindowManager.removeView(it)
                }
            }
        }
        anchorView?.let { unobserveAnchor(it) }
        container = null
        contentLayout = null
        position = null
        drawable = null
        anchorView = null
        anchorOffset = null
        parentLayout = null
    }

    /**
     * Compute the display rect in the window;
     * @param [view] the specified view's window
     * @param [displayRect] the display rect relative to specified [view]
     * @return the display rect in the window
     */
    private fun computeDisplayRect(view: View, displayRect: Rect): Rect {
        // Copied so the caller's rect is not changed. A parent at window (0, 200) turns (24, 0,
        // 1056, 800) into (24, 200, 1056, 1000).
        val rect = Rect(displayRect)
        // compute offset window
        val locations = intArrayOf(0, 0)
        view.getLocationInWindow(locations)
        rect.offset(locations[0], locations[1])
        return rect
    }

    /**
     * Create default layout params for the bubble content view.
     */
    private fun createContentLayoutParams(parentLayout: ViewGroup): MarginLayoutParams {
        return MarginLayoutParams(
            MarginLayoutParams.MATCH_PARENT,
            MarginLayoutParams.MATCH_PARENT
        ).apply {
            // Negative margins cancel the parent's padding so the container covers the parent's
            // full bounds, matching coordinates taken from the parent's window location. With
            // paddingLeft 16, leftMargin is -16 and x = 0 is the parent's left edge.
            leftMargin = -parentLayout.paddingLeft
            rightMargin = -parentLayout.paddingRight
            topMargin = -parentLayout.paddingTop
            bottomMargin = -parentLayout.paddingBottom
        }
    }

    private fun addWindowFlags(curFlags: Int): Int {
        var flags = curFlags
        flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and focus stay with the window below; the
        // bubble never takes input.
        flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        flags = flags or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        flags = flags or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        return flags
    }

    /**
     * Create default layout params for the window attached by the bubble.
     */
    private fun createWindowLayoutParams(aToken: IBinder) = WindowManager.LayoutParams().apply {
        // Top-left gravity with MATCH_PARENT puts the container origin at the window origin, which
        // computeDisplayRect and computeAnchorPointInWindow rely on.
        gravity = android.view.Gravity.LEFT or android.view.Gravity.TOP
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        format = PixelFormat.TRANSLUCENT
        flags = addWindowFlags(flags)
        type = 1000
        // The parent view's window token attaches this window to that window.
        token = aToken
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        packageName = context.packageName
    }

    /**
     * Create root container to contain the bubble
     */
    private fun createContainerLayout(): FrameLayout {
        return FrameLayout(context).apply {
            isClickable = false
            isFocusable = false
        }
    }

    private fun animateIn() {
        val view = container?.findViewById<TextView>(R.id.tv_bubble) ?: return
        // cancel any running animation before starting this one
        view.clearAnimation()
        val anim = AnimationUtils.loadAnimation(context, R.anim.bubble_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                stateChangeListener?.onShown(this@Bubble)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        view.startAnimation(anim)
    }

    private fun animateOut() {
        val view = container?.findViewById<TextView>(R.id.tv_bubble) ?: return
        // cancel any running animation before starting this one
        view.clearAnimation()
        val anim = AnimationUtils.loadAnimation(context, R.anim.bubble_out)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            // dismiss returns early if the bubble was already dismissed during the animation.
            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        view.startAnimation(anim)
    }

    /**
     * Compute the content point and the arrow offset, keeping the content inside [displayRect]
     */
    private fun computePosition(
        contentLayout: FrameLayout,
        displayRect: Rect,
        anchorPoint: PointF
    ): Position {
        val arrowLength = when (size) {
            Size.M -> dimen(R.dimen.bubble_arrow_m_length)
            Size.S -> dimen(R.dimen.bubble_arrow_s_length)
        }

        val contentPoint = PointF()
        val arrowPoint = PointF()
        val contentWidth = contentLayout.measuredWidth
        val contentHeight = contentLayout.measuredHeight

        // compute the content point and arrow center point
        when (gravity) {
            Gravity.LEFT -> {
                contentPoint.set(
                    anchorPoint.x - contentWidth - dimen(R.dimen.bubble_margin_horizon),
                    anchorPoint.y - contentHeight / 2
                )
                // The arrow offset is relative to the content. For height 100 and arrowLength 10
                // it is 40, then corrected after any clamping.
                arrowPoint.y = contentHeight / 2f - arrowLength
            }
            Gravity.RIGHT -> {
                contentPoint.set(
                    anchorPoint.x + dimen(R.dimen.bubble_margin_horizon),
                    anchorPoint.y - contentHeight / 2
                )
                arrowPoint.y = contentHeight / 2f - arrowLength
            }
            Gravity.TOP -> {
                contentPoint.set(
                    anchorPoint.x - contentWidth / 2,
                    anchorPoint.y - contentHeight - dimen(R.dimen.bubble_margin_vertical)
                )
                arrowPoint.x = contentWidth / 2f - arrowLength
            }
            Gravity.BOTTOM -> {
                contentPoint.set(
                    anchorPoint.x - contentWidth / 2,
                    anchorPoint.y + dimen(R.dimen.bubble_margin_vertical)
                )
                arrowPoint.x = contentWidth / 2f - arrowLength
            }
        }

        // fix the content point and arrow center point if the edge collision
        when (gravity) {
            Gravity.LEFT,
            Gravity.RIGHT -> {
                // After clamping, the arrow moves by the opposite of the content shift so it still
                // points at the anchor. With arrowLength 10, top 0 and y -30, y becomes -10 and
                // the arrow's y changes by -20.
                val originY = contentPoint.y
                // The edges are tested on the box shrunk by arrowLength on each side, matching the
                // padding added in inflateContent.
                if (contentPoint.y + arrowLength < displayRect.top) {
                    // if content top edge collision with displayRect top edge
                    contentPoint.y = displayRect.top - arrowLength.toFloat()
                } else if (contentPoint.y + contentHeight - arrowLength > displayRect.bottom) {
                    // if content bottom edge collision with displayRect bottom edge
                    contentPoint.y = displayRect.bottom - contentHeight + arrowLength.toFloat()
                }
                // shift the arrow by the distance the content was moved
                arrowPoint.y += originY - contentPoint.y
            }

            Gravity.TOP,
            Gravity.BOTTOM -> {
                // Same shift as the vertical case, applied on the x axis.
                val originX = contentPoint.x
                if (contentPoint.x + arrowLength < displayRect.left) {
                    // if content left edge collision with displayRect left edge
                    contentPoint.x = displayRect.left - arrowLength.toFloat()
                } else if (contentPoint.x + contentWidth - arrowLength > displayRect.right) {
                    // if content right edge collision with displayRect right edge
                    contentPoint.x = displayRect.right - contentWidth + arrowLength.toFloat()
                }
                // shift the arrow by the distance the content was moved
                arrowPoint.x += originX - contentPoint.x
            }
        }

        return Position(arrowPoint, contentPoint)
    }

    /**
     * Returns without change when dismiss cleared the state before the attach callback ran.
     */
    private fun updatePosition() {
        val position = position ?: return
        val contentLayout = contentLayout ?: return
        val drawable = drawable ?: return

        contentLayout.translationX = position.contentPoint.x
        contentLayout.translationY = position.contentPoint.y
        drawable.setAnchor(position.arrowPoint.x, position.arrowPoint.y)
    }

    private fun inflateContent(container: FrameLayout): FrameLayout {
        val inflater = LayoutInflater.from(context)
        val contentLayout: FrameLayout
        val tv: TextView
        when (size) {
            Size.M -> {
                val bind = ViewBubbleMBinding.inflate(inflater, container, true)
                tv = bind.tvBubble
                contentLayout = bind.root
            }
            Size.S -> {
                val bind = ViewBubbleSBinding.inflate(inflater, container, true)
                tv = bind.tvBubble
                contentLayout = bind.root
            }
        }
        this.contentLayout = contentLayout

        tv.text = text

        // Text containing a line separator gets the narrower cap (0.4 against 0.56 passed to
        // screenWidth).
        tv.maxWidth = (if (tv.text.contains(System.lineSeparator())) {
            screenWidth(0.4)
        } else {
            screenWidth(0.56)
        }).toInt()

        val drawable = BubbleDrawable(size, gravity).also { this.drawable = it }
        tv.background = drawable

        // The same arrow length is used in computePosition, which depends on this padding.
        val arrowLength = when (size) {
            Size.M -> dimen(R.dimen.bubble_arrow_m_length)
            Size.S -> dimen(R.dimen.bubble_arrow_s_length)
        }
        // add padding to make room for the arrow
        tv.setPadding(
            tv.paddingLeft + arrowLength,
            tv.paddingTop + arrowLength,
            tv.paddingRight + arrowLength,
            tv.paddingBottom + arrowLength
        )
        // The measure happens before attachment so computePosition has real sizes. UNSPECIFIED
        // lets the content take its natural size, bounded only by maxWidth.
        container.setMeasureAllChildren(true)
        container.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        tv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A timeout of zero or less disables auto-hide. Clearing any queued hide first
                // keeps one pending hide at a time.
                if (timeoutMillis > 0) {
                    mHandler.removeCallbacks(mHideRunnable)
                    mHandler.postDelayed(mHideRunnable, timeoutMillis)
                }

                // Apply the computed position once the bubble is attached
                updatePosition()
            }

            // Any removal of the text view, including by the posted removal in dismiss, ends the
            // showing state. The listener removes itself first so it fires once.
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                dismiss()
            }
        })
        return contentLayout
    }

    /**
     * Picks the anchor edge midpoint the arrow points to. For LEFT, the content sits left of the
     * anchor, so the anchor's left edge is used.
     */
    private fun computeArrowPoint(view: View, relativePosition: IntArray, gravity: Gravity): PointF {
        val center = PointF()
        when (gravity) {
            Gravity.LEFT ->
                center.set(
                    relativePosition[0].toFloat(),
                    relativePosition[1] + view.height / 2f
                )
            Gravity.RIGHT ->
                center.set(
                    relativePosition[0] + view.width.toFloat(),
                    relativePosition[1] + view.height / 2f
                )
            Gravity.TOP ->
                center.set(
                    relativePosition[0] + view.width / 2f,
                    relativePosition[1].toFloat()
                )
            Gravity.BOTTOM ->
                center.set(
                    relativePosition[0] + view.width / 2f,
                    relativePosition[1] + view.height.toFloat()
                )
        }
        // anchorOffset is added after the edge point, in the same coordinate space.
        anchorOffset?.let {
            center.offset(it.x, it.y)
        }
        return center
    }

    private fun computeAnchorPoint(
        anchorView: View,
        gravity: Gravity,
        parentLayout: ViewGroup
    ): PointF {
        // get view location in window
        val arrowPoint = intArrayOf(0, 0)
        anchorView.getLocationInWindow(arrowPoint)

        // get parent layout location in window
        val parentLayoutPoint = intArrayOf(0, 0)
        parentLayout.getLocationInWindow(parentLayoutPoint)

        // convert view location from window to parent layout
        arrowPoint[0] -= parentLayoutPoint[0]
        arrowPoint[1] -= parentLayoutPoint[1]

        return computeArrowPoint(anchorView, arrowPoint, gravity)
    }

    private fun computeAnchorPointInWindow(view: View, gravity: Gravity): PointF {
        val arrowPoint = intArrayOf(0, 0)
        view.getLocationInWindow(arrowPoint)
        return computeArrowPoint(view, arrowPoint, gravity)
    }

    private fun attachToParent(
        parentLayout: ViewGroup,
        container: FrameLayout,
        params: MarginLayoutParams
    ) {
        // onShowing fires before the view is added; showing is set before animateIn, whose end
        // calls onShown.
        stateChangeListener?.onShowing(this)
        parentLayout.addView(container, params)
        showing = true
        animateIn()
    }

    private fun attachToWindow(container: FrameLayout, params: WindowManager.LayoutParams) {
        stateChangeListener?.onShowing(this)
        container.fitsSystemWindows = true
        mWindowManager.addView(container, params)
        showing = true
        animateIn()
    }

    private fun observeAnchor(anchorView: View) {
        anchorView.addOnAttachStateChangeListener(onAnchorViewAttachStateListener)
        // dismiss bubble if anchor view detached from window
    }

    private fun unobserveAnchor(anchorView: View) {
        anchorView.removeOnAttachStateChangeListener(onAnchorViewAttachStateListener)
    }

    /**
     * Auto-hide goes through the out animation, whose end calls dismiss; dismiss called directly
     * removes without animating.
     */
    private fun onAutoHide() {
        if (!showing) {
            return
        }
        animateOut()
    }
}
