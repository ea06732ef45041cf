package com.raldeno.pandakit.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StyleRes
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.views.DrawableTextView
import com.raldeno.pandakit.R

object TextSwitcherUtils {
    /**
     * Text view factory for TextSwitcher.
     * @param context The context to view.
     * @param textStyle The text style for the view.
     * @param textColor The text color for the view.
     * @param tintColor The tint color for the arrow.
     * @param maxLines The max lines for the view.
     * @param paddingHorizontal The horizontal padding for the view.
     * @param paddingVertical The vertical padding for the view.
     * @param isNeedShowArrow The flag to indicate whether the arrow should be shown.
     * */
    fun createTextView(
        context: Context,
        @StyleRes textStyle: Int = R.style.S,
        @ColorInt textColor: Int = R.color.text3.colorInt(),
        @ColorInt tintColor: Int = textColor,
        maxLines: Int = 1,
        @Px paddingHorizontal: Int = R.dimen.spacing_M.dimen(),
        @Px paddingVertical: Int = 7.dp2px.toInt(),
        isNeedShowArrow: Boolean = true
    ): TextView {
        // DrawableTextView is needed for setDrawableSize below.
        return DrawableTextView(context, null).apply {
            // The appearance is applied before setTextColor, so the explicit textColor overrides
            // the style's colour.
            setTextAppearance(textStyle)
            // Gravity is set through FrameLayout params because TextSwitcher is a FrameLayout and
            // centres each child this way.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            this.maxLines = maxLines
            setTextColor(textColor)
            gravity = Gravity.CENTER

            if (isNeedShowArrow) {
                // The drawable is mutated so tinting it does not recolour other users of the same
                // resource. If it fails to load, no arrow is shown.
                R.drawable.ic_chevron_right_small.drawable()?.mutate()?.apply {
                    setTint(tintColor)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, this, null)
                    compoundDrawablePadding = R.dimen.spacing_XS.dimen()
                    // Only the height is given here.
                    setDrawableSize(height = R.dimen.spacing_S.dimen())
                }
            }

            // Padding is set after the drawable so both sides keep the same horizontal padding.
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            // Combined with maxLines, long text is cut with an ellipsis at the end.
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
