package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.raldeno.appkit.R

/** [TextView] that allows setting the size of its compound drawables.
 *
 *  To set drawable size use [drawableWidth], [drawableHeight] and [setDrawableSize],
 *      both in constructor attributes and during runtime
 *  @param context The Context the view is running in, through which it can
 *          access the current theme, resources, etc.
 *  @param attrs The attributes of the XML tag that is inflating the view.
 *
 *  @attr drawableSize base dimension, used as default drawableWidth and drawableHeight,
 *        overridden by [drawableWidth] and [drawableHeight] if presented
 *  @attr drawableWidth width of compound drawables
 *  @attr drawableHeight height of compound drawables
 * */
public class DrawableTextView : AppCompatTextView {
    public constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        // No default style attribute or resource is passed, so only XML attributes and theme
        // values apply.
        context.theme.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, 0, 0)
            .apply {
                try {
                    // drawableSize is the fallback for both sides; 0 when absent means not set.
                    val defaultSize = getDimensionPixelSize(
                        R.styleable.DrawableTextView_drawableSize,
                        0
                    )
                    drawableWidth = getDimensionPixelSize(
                        R.styleable.DrawableTextView_drawableWidth,
                        defaultSize
                    )
                    drawableHeight = getDimensionPixelSize(
                        R.styleable.DrawableTextView_drawableHeight,
                        defaultSize
                    )
                } finally {
                    // In finally so the TypedArray is recycled even if a read throws.
                    recycle()
                }
            }

        // Drawables set from XML during super() were not resized because both sizes were still 0;
        // reapplying them resizes them now.
        refreshCompoundDrawables()
    }

    /** Re-applies the current compound drawables so that they get resized.
     * Uses the relative drawables if a start or end drawable is set.
     * */
    private fun refreshCompoundDrawables() {
        // Reapplying through the absolute setter would drop start/end placement, so the relative
        // setter is used when either is set.
        if (compoundDrawablesRelative[0] != null || compoundDrawablesRelative[2] != null)
            setCompoundDrawablesRelative(
                compoundDrawablesRelative[0],
                compoundDrawablesRelative[1],
                compoundDrawablesRelative[2],
                compoundDrawablesRelative[3]
            ) else setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1],
            compoundDrawables[2],
            compoundDrawables[3]
        )
    }

    /** Resize the bounds of the given drawables.
     * Do not draw drawables
     *
     * @param drawables array of [Drawable] to resize
     * */
    private fun resizeDrawables(vararg drawables: Drawable?) {
        // Both sizes 0 means no size was given, so the drawables keep their own bounds.
        for (drawable in drawables) if (drawable != null && (drawableWidth != 0 || drawableHeight != 0)) {
            // Clamped to 1 so the ratio below never divides by zero, e.g. for an intrinsic size of
            // -1.
            val intrinsicWidth = drawable.intrinsicWidth.coerceAtLeast(1)
            val intrinsicHeight = drawable.intrinsicHeight.coerceAtLeast(1)

            var width = drawableWidth
            var height = drawableHeight
            // Evaluate values of 0 as same as not set
            when {
                // The missing side follows the intrinsic ratio: height 48 with a 24x12 drawable
                // gives width 96. The fields are left as set, so each drawable uses its own ratio.
                width == 0 -> width = height * intrinsicWidth / intrinsicHeight
                height == 0 -> height = width * intrinsicHeight / intrinsicWidth
            }

            // Keeps the current left/top and resizes from it, then sets the new bounds through the
            // bounds setter.
            drawable.bounds.let {
                drawable.setBounds(it.left, it.top, it.left + width, it.top + height)
            }
        }
    }

    /**
     * Set width and height for the compound drawables and re-apply them
     *
     * @param width intended width
     * @param height intended height
     * */
    public fun setDrawableSize(
        width: Int? = null,
        height: Int? = null,
    ) {
        // Null is stored as 0, so that side follows the aspect ratio; both null leaves drawables
        // unresized.
        drawableWidth = width ?: 0
        drawableHeight = height ?: 0
        refreshCompoundDrawables()
    }

    /**
     * Every drawable passed in is resized before the framework stores it.
     */
    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        resizeDrawables(left, top, right, bottom)
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        resizeDrawables(start, top, end, bottom)
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }

    private var drawableWidth: Int = 0
    private var drawableHeight: Int = 0
}
