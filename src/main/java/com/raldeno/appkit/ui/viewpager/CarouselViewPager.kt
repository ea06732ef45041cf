/*
 * A FrameLayout base for a ViewPager2 carousel that can loop and advance on its own. Setting
 * adapter jumps to the first real page, starts the timer and sets up the indicator. A posted
 * runnable then moves one page every autoTurningTime; touches pause and resume it, and attaching
 * or detaching the view starts or stops it. The page callback turns a landing on a padded edge
 * copy into an instant jump to the matching real page, and the selected position is saved per data
 * set in a map shared by all instances.
 */
package com.raldeno.appkit.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.raldeno.appkit.ui.viewpager.indicator.Indicator
import java.lang.ref.WeakReference

abstract class CarouselViewPager<T : ViewBinding>(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    lateinit var binding: T
    lateinit var viewPager: ViewPager2

    /**
     * 判断是否正在自动轮播
     *
     * @return true-正在自动轮播
     */
    var isTurning: Boolean = false
    /**
     * Key for lastPositionMap: the hash of the current list's first item, so pagers or data sets
     * that start with an equal item share one saved position.
     */
    private val uniqueId get() = adapter?.currentList?.firstOrNull().hashCode()
    var autoTurningEnable = false
    private var cycleEnabled = true
    /**
     * Stays 0 until set, and startAutoTurning does nothing while it is 0 or less.
     */
    var autoTurningTime: Long = 0L
    var indicator: Indicator? = null
    /**
     * When set, it replaces the adapter's real count for the indicator and the start checks.
     */
    var itemSize: Int? = null
    var adapter: CarouselPagerAdapter<*>?
        get() = viewPager.adapter as CarouselPagerAdapter<*>?
        set(value) {
            if (viewPager.adapter == value) return
            viewPager.adapter = value
            // A null adapter counts as not looping. An empty data set returns before scrolling,
            // leaving the timer and indicator as they were.
            cycleEnabled = value?.isCycleAble() ?: false
            val dataSize = itemSize ?: pagerRealCount
            if (dataSize <= 0) {
                return
            }
            if (cycleEnabled) {
                scrollTo(1, false)
            } else {
                scrollTo(0, false)
            }
            startAutoTurning()
            if (dataSize > 1) {
                indicator?.isVisible = true
                indicator?.setup(dataSize, realCurrentItem)
            } else {
                indicator?.isGone = true
            }
        }
    val pagerRealCount: Int
        get() = adapter?.getRealItemCount() ?: 0

    private val autoTurningLazy = lazy {
        AutoTurningRunnable(this)
    }

    val autoTurningRunnable get() = autoTurningLazy.value

    /**
     * initView runs inside this constructor, before any subclass property initializers. It must
     * assign binding and viewPager, since most members read viewPager.
     */
    init {
        initView()
    }

    var currentItem: Int
        get() = viewPager.currentItem
        set(item) {
            scrollTo(item, true)
        }

    fun onDataChange(smooth: Boolean = false) {
        val dataCount = itemSize ?: pagerRealCount
        if (dataCount <= 1) {
            stopAutoTurning()
            indicator?.isGone = true
        } else {
            startAutoTurning()
            indicator?.isVisible = true
            indicator?.setup(dataCount, realCurrentItem)
            // Restores the position last saved for this data set, or else the first real page.
            scrollTo(
                lastPositionMap[uniqueId] ?: if (cycleEnabled) 1 else 0,
                smooth
            )
        }
    }

    val realCurrentItem: Int
        get() {
            if (!cycleEnabled) return currentItem
            if (currentItem >= 1) {
                return currentItem - 1
            }
            return currentItem
        }

    open inner class CycleOnPageChangeCallback : OnPageChangeCallback() {
        private var dragging = false
        private var pendingPosition = -1

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * With three items the padded count is 5, so count is 4: position 0 resolves to 3, 4
         * resolves to 1, and any other position to -1. Without looping, the position comes back
         * unchanged, which the caller treats as no jump.
         */
        fun resolveCyclePosition(position: Int): Int {
            if (cycleEnabled) {
                if (position == -1) {
                    return -1
                }
                val count = adapter?.itemCount?.minus(1)
                if (position == 0) {
                    return count?.let {
                        return if (count == 0) 0 else count - 1
                    } ?: -1
                } else if (count != null && position == count) {
                    return 1
                }
                return -1
            }
            return position
        }

        override fun onPageSelected(position: Int) {
            if (dragging) {
                pendingPosition = position
            }
            updateIndicator(realCurrentItem)
            lastPositionMap[uniqueId] = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Settling during auto turning also counts as dragging, so automatic moves onto an
            // edge copy are recorded and resolved too.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING || (isTurning && state == ViewPager2.SCROLL_STATE_SETTLING)) {
                dragging = true
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                dragging = false

                val resolvedPosition = resolveCyclePosition(pendingPosition)
                // Waiting for IDLE lets the animation onto the copy finish before the instant swap
                // to the real page.
                if (resolvedPosition != -1 && resolvedPosition != pendingPosition) {
                    pendingPosition = -1
                    scrollTo(resolvedPosition, false)
                }
            }
        }
    }

    open fun updateIndicator(position: Int) {
        indicator?.select(position)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch pauses auto turning on down and restarts it on up, cancel or outside; the event
        // is always passed on.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (autoTurningEnable) {
                    if (isTurning) {
                        stopAutoTurning()
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                if (autoTurningEnable) {
                    startAutoTurning()
                }
            }
            else -> {
                // Do nothing
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun scrollTo(item: Int, smooth: Boolean) {
        viewPager.setCurrentItem(item, smooth)
        if (!smooth) {
            updateIndicator(realCurrentItem)
        }
    }

    /**
     * 开始轮播
     */
    fun startAutoTurning() {
        if (!autoTurningEnable) return
        if (autoTurningTime <= 0) return
        // This guard keeps a second runnable from being posted while a chain is already running.
        if (isTurning) return
        if (adapter == null) return
        val dataSize = itemSize ?: pagerRealCount
        if (dataSize < 1) return
        isTurning = true
        postDelayed(autoTurningRunnable, autoTurningTime)
    }

    /**
     * 停止轮播
     */
    fun stopAutoTurning() {
        isTurning = false
        removeCallbacks(autoTurningRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoTurning()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoTurning()
    }

    abstract fun initView()

    inner class AutoTurningRunnable(cycleViewPager: CarouselViewPager<*>) : Runnable {
        private val pagerRef: WeakReference<CarouselViewPager<*>> = WeakReference(cycleViewPager)
        override fun run() {
            val pager = pagerRef.get() ?: return
            if (!pager.autoTurningEnable) return
            if (!pager.isTurning) return
            val count = pager.adapter?.itemCount
            if (count == null || count == 0) return
            // Moves to (current + 1) modulo the adapter's full count: with five padded positions,
            // 3 goes to 4, the trailing copy, which the page callback then swaps for position 1.
            // The runnable reposts itself, so the chain runs until stopAutoTurning clears
            // isTurning and removes it.
            val item = pager.currentItem + 1
            val itemNumber = item % count
            pager.scrollTo(itemNumber, true)
            pager.postDelayed(pager.autoTurningRunnable, pager.autoTurningTime)
        }
    }

    companion object {
        const val DEFAULT_DURATION = 5000
        /**
         * Shared by every instance for the life of the process; it maps uniqueId to an adapter
         * position.
         */
        private val lastPositionMap = mutableMapOf<Int, Int>()
    }
}
