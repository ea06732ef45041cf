package com.raldeno.pandakit.utils

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.pandakit.ui.DebounceClickListener

/**
 * Sets a click listener that ignores taps coming in quick succession.
 */
fun View.setDebounceClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : DebounceClickListener() {
        override fun onDebounceClick(v: View) {
            onClick(v)
        }
    })
}

/**
 * True when the view is shown and more than half of its height is on screen (measured with
 * getLocalVisibleRect, so clipping by its parents counts). A view of zero height is never
 * more than half visible.
 */
fun View.isMoreThanHalfVisible(): Boolean = getVisibilityType() == VisibilityType.MORE_THAN_HALF_VISIBLE

enum class VisibilityType {
    NOT_VISIBLE,
    PARTIALLY_VISIBLE,
    MORE_THAN_HALF_VISIBLE,
}

/**
 * How much of the view's height is on screen: none, up to half, or more than half.
 */
fun View.getVisibilityType(): VisibilityType {
    val visibleRect = Rect()
    return when {
        !isShown || height <= 0 || !getLocalVisibleRect(visibleRect) -> VisibilityType.NOT_VISIBLE
        visibleRect.height() * 2 > height -> VisibilityType.MORE_THAN_HALF_VISIBLE
        else -> VisibilityType.PARTIALLY_VISIBLE
    }
}

/**
 * Measures the view at the screen's width (its own height unbounded) and returns it, for views
 * drawn outside the layout pass such as sticky headers.
 */
fun View.measure(): View = apply {
    measure(
        View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    )
}

/**
 * Hands the view's bounds in the window to [onRect] once it is laid out.
 */
fun View.getComposeGeometryRect(onRect: (ComposeRect) -> Unit) {
    post {
        val location = IntArray(2)
        getLocationInWindow(location)
        onRect(
            ComposeRect(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + width).toFloat(),
                (location[1] + height).toFloat(),
            )
        )
    }
}

/**
 * Content description of the tab's whole view.
 */
fun TabLayout.Tab.setContentDesc(content: String?) {
    view.setContentDesc(content)
}

/**
 * Content description of the tab's title text.
 */
fun TabLayout.Tab.setTextContentDesc(content: String?) {
    view.findViewById<View>(android.R.id.text1)?.setContentDesc(content)
}

/**
 * Plays the GIF [model] (a URL or a drawable resource) once and calls [onCompleted] when it ends;
 * [hideWhenCompleted] hides the view then. The memory cache is used only with [useCache].
 */
fun ImageView.loadGif(
    model: Any,
    useCache: Boolean = false,
    hideWhenCompleted: Boolean = false,
    onCompleted: () -> Unit = {},
) {
    Glide.with(this)
        .asGif()
        .load(model)
        .skipMemoryCache(!useCache)
        .listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>?,
                isFirstResource: Boolean,
            ): Boolean = false

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                resource?.setLoopCount(1)
                resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        if (hideWhenCompleted) visibility = View.GONE
                        onCompleted()
                    }
                })
                return false
            }
        })
        .into(this)
}
