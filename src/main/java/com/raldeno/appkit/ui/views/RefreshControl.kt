/*
 * Turns a downward drag on a content view that is already at its top into a pull-to-refresh
 * gesture, sliding the content down and growing a loader icon above it. Touch interception decides
 * when a drag starts. Touch handling then moves the content by half the finger travel, with extra
 * resistance past a threshold, and release either enters the refreshing state or animates back.
 * Two Animation objects run on the loader view and drive the content offset and bottom padding
 * frame by frame, reading the start snapshot fields set by the methods that launch them. Callers
 * end a refresh through the completion methods, which launch on a main-thread coroutine scope
 * created when the view is attached.
 */
package com.raldeno.appkit.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.pow

class RefreshControl(
    context: Context,
    attrs: AttributeSet?
) : ViewGroup(context, attrs) {

    /**
     * Id of the pointer whose movement drives the drag; set to INVALID_POINTER when a gesture
     * ends, so later moves are ignored until the next down.
     */
    private var activePointerId = 0
    /**
     * Offset and drag fraction captured when an animation starts; both animations interpolate from
     * these, so they must be set before starting.
     */
    private var startOffsetTop = 0
    private var startDragPercent = 0f
    /**
     * Original padding of the content view, captured in findTarget; animations add to the bottom
     * value and restore it when the offset returns to zero.
     */
    private var targetPaddingTop = 0
    private var targetPaddingBottom = 0
    private var targetPaddingRight = 0
    private var targetPaddingLeft = 0
    /**
     * Content view's top relative to this view, re-read after every shift and reused by onLayout
     * so a relayout keeps the dragged position.
     */
    private var currentOffsetTop = 0
    private var isBeingDragged = false
    /**
     * Pull distance as a fraction of totalDragDistance; not capped, so it exceeds 1 past the
     * threshold.
     */
    private var dragPercent = 0f
    private var initialMotionY = 0f
    /**
     * Whether entering the refreshing state calls onRefresh; stored on each state change in
     * updateRefreshing.
     */
    private var shouldNotify = false
    private var isOverscrolling = false
    var isRefreshing = false
    private var target: View? = null
    private var iconMarginTop: Int = 0

    /**
     * Runs before the property initializers below, which matters because totalDragDistance reads
     * iconMarginTop; the typed array is recycled even if reading throws.
     */
    init {
        context.theme
            .obtainStyledAttributes(attrs, R.styleable.RefreshControl, 0, 0)
            .apply {
                try {
                    iconMarginTop = getDimensionPixelSize(R.styleable.RefreshControl_iconMarginTop, 0)
                } finally {
                    recycle()
                }
            }
    }

    /**
     * Content offset at which a pull counts as complete, also used as bottom padding while
     * refreshing.
     */
    private val totalDragDistance: Int = dimen(R.dimen.refresh_drag_height) + iconMarginTop
    private val refreshViewSize = dimen(R.dimen.refresh_view_size)
    /**
     * Starts at zero scale so the icon is hidden until a pull grows it.
     */
    private val loaderView = LoaderView(context).apply {
        scaleX = 0f
        scaleY = 0f
    }
    private val decelerateInterpolator = DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR)
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    var refreshListener: OnRefreshListener? = null
    var darkMode = false
        set(value) {
            field = value
            // Passes the current refresh state along with the new mode so a mode change does not
            // reset the loader's state.
            updateRefreshView(isRefreshing)
        }

    init {
        addView(loaderView)
        setWillNotDraw(false)
        isChildrenDrawingOrderEnabled = true
    }

    /**
     * Maps the clamped offset to 0..1 between iconMarginTop and totalDragDistance; with
     * iconMarginTop 20 and totalDragDistance 120, an offset of 70 gives (70 - 20) / 100 = 0.5, and
     * any offset at or past 120 gives 1.
     */
    private val scaleFactor: Float
        get() = currentOffsetTop.coerceIn(iconMarginTop, totalDragDistance).let {
            (it - iconMarginTop) / (totalDragDistance - iconMarginTop).toFloat()
        }

    /**
     * Returns the content to offset zero and shrinks the icon in step; false keeps animateByOffset
     * from cancelling this same animation.
     */
    private val animateToStartAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            applyInterpolatedOffset(interpolatedTime)
            animateByOffset(false)
        }
    }

    /**
     * Moves the content from startOffsetTop to totalDragDistance while easing dragPercent from its
     * start value toward DRAG_RATE; does nothing until a content view exists.
     */
    private val animateToCorrectAnimation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val startingProgress =  ((totalDragDistance - startOffsetTop) * interpolatedTime).toInt()
            val targetTop = startOffsetTop + startingProgress
            target
                ?.run { targetTop - top }
                ?.let {
                    dragPercent = startDragPercent - ((startDragPercent - DRAG_RATE) * interpolatedTime)
                    setTargetOffsetTop(it)
                }
        }
    }

    /**
     * Shift is relative, so callers pass the wanted top minus the current top; the resulting top
     * is then recorded.
     */
    private fun setTargetOffsetTop(offset: Int) {
        target?.run {
            offsetTopAndBottom(offset)
            currentOffsetTop = top
        }
    }

    /**
     * A drag arriving during the return animation cancels it and applies its final frame first.
     * The icon is then scaled by scaleFactor and moved from half its size above iconMarginTop down
     * to iconMarginTop; with size 40 and margin 20 that range is 0 to 20, so a factor of 0.5 gives
     * 10.
     */
    fun animateByOffset(isActionMove: Boolean = true) {
        animateToStartAnimation.takeIf { isActionMove && it.hasStarted() && !it.hasEnded() }
            ?.run {
                cancel()
                applyInterpolatedOffset(1f)
            }

        val targetPosition = (-refreshViewSize / 2f) + iconMarginTop
        val animateFactor = scaleFactor

        loaderView.apply {
            translationY = targetPosition + ((iconMarginTop - targetPosition) * animateFactor)
            scaleX = animateFactor
            scaleY = animateFactor
        }
    }

    /**
     * Starts the settle animation, pins the icon at iconMarginTop, notifies the listener when
     * requested, and sets the content's bottom padding to totalDragDistance, the offset the
     * animation moves it to.
     */
    fun animateToRefreshPosition() {
        startOffsetTop = currentOffsetTop
        startDragPercent = dragPercent

        animateToCorrectAnimation.run {
            reset()
            duration = MAX_OFFSET_ANIMATION_DURATION.toLong()
            interpolator = decelerateInterpolator
        }

        loaderView.apply {
            clearAnimation()
            startAnimation(animateToCorrectAnimation)
            translationY = iconMarginTop.toFloat()
        }

        if (shouldNotify) refreshListener?.onRefresh()
        target?.let {
            currentOffsetTop = it.top
            it.setPadding(targetPaddingLeft, targetPaddingTop, targetPaddingRight, totalDragDistance)
        }
    }

    fun animateToStartPosition() {
        startOffsetTop = currentOffsetTop
        startDragPercent = dragPercent

        // Duration scales with the pull: 400 ms times the fraction, so a half pull returns in 200
        // ms and a 1.5 pull takes 600 ms.
        val animationDuration = (MAX_OFFSET_ANIMATION_DURATION * startDragPercent).toLong().absoluteValue

        animateToStartAnimation.run {
            reset()
            duration = animationDuration
            interpolator = decelerateInterpolator
        }

        loaderView.apply {
            clearAnimation()
            startAnimation(animateToStartAnimation)
        }
    }

    /**
     * A negative direction asks whether the content can still scroll toward its top; while it can,
     * pulls stay with the content.
     */
    fun canChildScrollUp(): Boolean = target?.canScrollVertically(-1) ?: false

    /**
     * Keeps an existing result; otherwise every child other than the loader is assigned in turn,
     * so the last such child becomes the content view and its padding is saved.
     */
    fun findTarget() {
        if (target != null) return
        if (childCount > 0) {
            for (i in 0 until childCount) {
                with(getChildAt(i)) {
                    if (!equals(loaderView)) {
                        target = this
                        targetPaddingBottom = paddingBottom
                        targetPaddingLeft = paddingLeft
                        targetPaddingRight = paddingRight
                        targetPaddingTop = paddingTop
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when the pointer is absent from the event, which callers treat as a reason to
     * drop the gesture.
     */
    fun getMotionEventY(ev: MotionEvent, activePointerId: Int): Float {
        val index = ev.findPointerIndex(activePointerId)
        return if (index < 0) -1f else ev.getY(index)
    }

    /**
     * Linearly brings the offset from startOffsetTop to 0 and dragPercent to 0 as time runs from 0
     * to 1, with bottom padding raised by the remaining offset; a start of 120 at time 0.25 gives
     * top 90 and padding original + 90, and time 1 restores the original.
     */
    fun applyInterpolatedOffset(interpolatedTime: Float) {
        val targetTop = startOffsetTop - (startOffsetTop * interpolatedTime).toInt()
        val newDragPercent = startDragPercent * (1 - interpolatedTime)

        target?.also {
            val offset = targetTop - it.top
            dragPercent = newDragPercent
            it.setPadding(targetPaddingLeft, targetPaddingTop, targetPaddingRight, targetPaddingBottom + targetTop)
            setTargetOffsetTop(offset)
        }
    }

    /**
     * The listener hears the release before any check. Refresh starts only if half the travel
     * exceeds totalDragDistance: with 120, a 250 px travel gives 125 and refreshes, while 240 px
     * springs back. Always returns false.
     */
    fun finishTouch(ev: MotionEvent): Boolean {
        refreshListener?.onReleaseDrag()

        if (activePointerId == INVALID_POINTER) return false

        val pointerIndex = ev.findPointerIndex(activePointerId)
        if (pointerIndex < 0) return false

        val y = ev.getY(pointerIndex)
        val overScrollTop = (y - initialMotionY) * DRAG_RATE

        isBeingDragged = false

        if (overScrollTop > totalDragDistance) {
            updateRefreshing(true, true)
        } else {
            isRefreshing = false
            animateToStartPosition()
        }

        activePointerId = INVALID_POINTER

        return false
    }

    /**
     * actionIndex is the index of the lifted pointer; if it was the active one, the pointer at the
     * other of indices 0 and 1 takes over.
     */
    fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerId = ev.actionIndex
        if (ev.getPointerId(pointerId) == activePointerId) {
            val previousPointerId = if (pointerId == 0) 1 else 0
            activePointerId = ev.getPointerId(previousPointerId)
        }
    }

    private var job: Job? = null
    private var coroutineScope: CoroutineScope? = null

    /**
     * Ends refreshing after one second without notifying; does nothing when not refreshing or
     * before the first attach, since the scope is then null.
     */
    fun refreshCompleted() {
        if (isRefreshing) {
            coroutineScope?.launch {
                delay(1000)
                updateRefreshing(false, false)
            }
        }
    }

    /**
     * No isRefreshing check here; updateRefreshing ignores the call when already idle.
     */
    fun refreshCompletedImmediately() {
        coroutineScope?.launch {
            updateRefreshing(false, false)
        }
    }

    /**
     * A new job per attach lets detach cancel pending completions without blocking ones launched
     * after reattaching.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        job = Job()
        coroutineScope = CoroutineScope(Dispatchers.Main + job!!)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending delayed completions are dropped; launches made while detached are cancelled with
        // the job.
        job?.cancel()
    }

    interface OnRefreshListener {
        fun onRefresh()
        /**
         * Has an empty default, so implementers need only onRefresh.
         */
        fun onReleaseDrag() {}
    }

    /**
     * Gestures stay with the content while disabled, while it can scroll up, or during a refresh.
     * Returning isBeingDragged hands the rest of the gesture to onTouchEvent once a downward move
     * passes the touch slop.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || canChildScrollUp() || isRefreshing) {
            return false
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A zero shift only re-reads the content's top into currentOffsetTop.
                setTargetOffsetTop(0)
                activePointerId = ev.getPointerId(0)
                isBeingDragged = false

                val y = getMotionEventY(ev, activePointerId)
                if (y == -1f) return false
                initialMotionY = y
            }
            MotionEvent.ACTION_MOVE -> if (activePointerId == INVALID_POINTER) return false else {
                val y = getMotionEventY(ev, activePointerId)
                if (y == -1f) return false

                val yDiff = y - initialMotionY
                // Only downward travel above the slop starts a drag.
                if (yDiff > touchSlop && !isBeingDragged) isBeingDragged = true
            }
            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(ev)

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL
            -> {
                isBeingDragged = false
                activePointerId = INVALID_POINTER
            }
        }

        return isBeingDragged
    }

    /**
     * Content fills the padded area shifted down by currentOffsetTop; the loader gets a strip of
     * refreshViewSize height at the top.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        findTarget()

        target ?: return

        val width = measuredWidth
        val height = measuredHeight
        val childLeft = paddingLeft
        val childTop = paddingTop
        val childWidth = width - paddingLeft - paddingRight
        val childHeight = height - paddingTop - paddingBottom
        target?.layout(childLeft, childTop + currentOffsetTop, childWidth + childLeft, childHeight + childTop + currentOffsetTop)

        loaderView.layout(childLeft, childTop, childWidth + childLeft, refreshViewSize + childTop)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        findTarget()
        target ?: return

        // Both children are measured to exactly the padded size.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            measuredWidth - paddingRight - paddingLeft,
            MeasureSpec.EXACTLY
        )
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            measuredHeight - paddingTop - paddingBottom,
            MeasureSpec.EXACTLY
        )
        target?.measure(childWidthMeasureSpec, childHeightMeasureSpec)

        loaderView.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isBeingDragged) return super.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> return finishTouch(event)

            MotionEvent.ACTION_POINTER_UP -> onSecondaryPointerUp(event)

            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex < 0) return false

                val y = event.getY(pointerIndex)

                // A finger back above the start point gives a negative fraction, and the event is
                // not consumed.
                val overScrollTop = (y - initialMotionY) * DRAG_RATE
                dragPercent = overScrollTop / totalDragDistance

                if (dragPercent < 0) return false

                // Keeps ancestors from taking the gesture once a pull is under way.
                parent.requestDisallowInterceptTouchEvent(true)

                val boundedDragPercent = abs(dragPercent).coerceAtMost(1f)
                val extraOS = abs(overScrollTop) - totalDragDistance
                val slingshotDist = totalDragDistance.toFloat()
                // Past the refresh distance the drag meets growing resistance
                val tensionSlingshotPercent =
                    0f.coerceAtLeast(extraOS.coerceAtMost(slingshotDist * 2) / slingshotDist)
                // With totalDragDistance 100 and a halved travel of 150, the bounded fraction is
                // 1, extraOS is 50, the tension input is 0.5, and tensionPercent is (0.125 -
                // 0.015625) * 2 = 0.21875. That gives extraMove of about 10.9 and a top of 110;
                // since extraOS is capped at twice the distance, the top never passes 125.
                val tensionPercent = (tensionSlingshotPercent / 4).toDouble().let { it - it.pow(2) }.toFloat() * 2f
                val extraMove = slingshotDist * tensionPercent / 2
                val targetTop = (slingshotDist * boundedDragPercent + extraMove).toInt()

                isOverscrolling = extraOS > 0

                animateByOffset()

                // Converts the absolute top into the relative shift setTargetOffsetTop expects.
                setTargetOffsetTop(targetTop - currentOffsetTop)
            }
        }
        return true
    }

    /**
     * Ignored when the state is unchanged; looks up the content first because it may be called
     * before the first layout.
     */
    fun updateRefreshing(refreshing: Boolean, shouldNotify: Boolean) {
        if (this.isRefreshing != refreshing) {
            this.shouldNotify = shouldNotify
            findTarget()
            this.isRefreshing = refreshing

            updateRefreshView(refreshing)

            if (this.isRefreshing) {
                animateToRefreshPosition()
            } else {
                isOverscrolling = false
                animateToStartPosition()
            }
        }
    }

    fun updateRefreshView(isRefreshing: Boolean = false) {
        loaderView.updateView(darkMode, isRefreshing)
    }

    companion object {
        @JvmField
        val DECELERATE_INTERPOLATION_FACTOR = 1f

        /**
         * Fraction of finger travel applied to the content offset.
         */
        const val DRAG_RATE = .5f

        const val MAX_OFFSET_ANIMATION_DURATION = 400
        const val INVALID_POINTER = -1
    }
}
