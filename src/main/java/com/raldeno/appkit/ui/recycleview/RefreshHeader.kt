/*
 * Drives the pull-to-refresh header row. RefreshRecyclerView feeds drag deltas to onDrag and calls
 * startRefresh or smoothScrollTo when the finger lifts. The header height in pixels is the shared
 * state. Once it exceeds maxHeight it sets isReadyToRefresh, and the icon is sized from a quarter
 * of it.
 */
package com.raldeno.appkit.ui.recycleview

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewRefreshHeaderBinding
import com.raldeno.appkit.ui.utils.dp2px

/**
 * Pull-to-refresh header whose height follows the drag; size constants are dp and go through
 * dp2px.
 */
class RefreshHeader(private val context: Context, viewGroup: ViewGroup) {
    companion object {
        const val IMAGE_MAX_SIZE = 60
        const val IMAGE_MIN_SIZE = 20
        const val VIEW_HEIGHT = 100
    }

    val binding = ViewRefreshHeaderBinding.inflate(LayoutInflater.from(context), viewGroup, false)

    private val parentView = viewGroup
    /**
     * True only while the header is taller than maxHeight; it is read on release to decide whether
     * to start refreshing.
     */
    var isReadyToRefresh = false
    var isRefreshing = false

    val maxHeight = VIEW_HEIGHT.dp2px.toInt()
    val headerHeight
        get() = headerContent.layoutParams.height

    /**
     * Never below 1; the touch code treats a height of 1 as closed.
     */
    private var layoutHeight = 1
    private val headerContent: LinearLayout = binding.contentLayout
    private val refreshIcon = binding.ivRefresh

    init {
        setHeaderHeight(1)
        headerContent.isFocusable = true

        headerContent.isFocusableInTouchMode = true

        headerContent.requestFocus()
    }

    fun startRefresh() {
        isRefreshing = true
        smoothScrollTo(maxHeight)
        Glide.with(context).load(R.drawable.loading).into(refreshIcon)
    }

    fun onDrag(deltaY: Float) {
        if (refreshIcon.visibility != View.VISIBLE) {
            refreshIcon.visibility = View.VISIBLE
        }
        setHeaderHeight(headerHeight + deltaY.toInt())
        // Example: a 200 px header gives size 50, which setIconSize then converts from dp.
        updateIconSize(headerHeight / 4)

        if (headerHeight > maxHeight) {
            if (!isReadyToRefresh) {
                isReadyToRefresh = true
            }
        } else {
            isReadyToRefresh = false
        }
    }

    fun updateIconSize(size: Int) {
        // Below 20 the icon shrinks to size 0; above 60 it is capped at 60.
        if (size < IMAGE_MIN_SIZE) {
            setIconSize(refreshIcon, 0)
        } else if (size > IMAGE_MAX_SIZE) {
            setIconSize(refreshIcon, IMAGE_MAX_SIZE)
        } else {
            setIconSize(refreshIcon, size)
        }
    }

    fun resetIcon() {
        // Replaces the Glide-loaded image, shrinks the icon and hides it until the next onDrag
        // shows it again.
        refreshIcon.setImageResource(R.drawable.loading)
        setIconSize(refreshIcon, IMAGE_MIN_SIZE)
        refreshIcon.visibility = View.INVISIBLE
    }

    fun setIconSize(imageView: ImageView, size: Int) {
        val layoutParams = imageView.layoutParams

        layoutParams.height = size.dp2px.toInt()
        layoutParams.width = size.dp2px.toInt()
        imageView.layoutParams = layoutParams
    }

    fun setHeaderHeight(value: Int) {
        // Zero or negative heights, such as those from an upward drag past closed, become 1.
        layoutHeight = if (value > 0) value else 1

        val layoutParams = headerContent.layoutParams
        layoutParams.height = layoutHeight
        headerContent.layoutParams = layoutParams
    }

    fun smoothScrollTo(destHeight: Int) {
        val animator = ValueAnimator.ofInt(headerHeight, destHeight)
        animator.setDuration(500).start()
        // Each frame resizes the header and the icon; a value of 0 means the header has closed, so
        // the icon is reset.
        animator.addUpdateListener {
            setHeaderHeight(it.animatedValue as Int)
            updateIconSize(headerHeight / 4)
            if ((it.animatedValue as Int) <= 0) {
                resetIcon()
            }
        }
        animator.start()
    }
}
