/*
 * A button that draws an optional icon inside its text as an image span. The init block reads the
 * icon, tint, side, size and gap from the Button styleable, then sets the text again. Each setText
 * call copies the text into a SpannableStringBuilder. It then inserts one space at the start or
 * the end and attaches a vertically centred span holding an inset copy of the icon.
 */
package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.VerticalCenterImageSpan
import com.raldeno.appkit.ui.utils.dp2px

/**
 * Button with support for ImageSpan.
 */
class Button constructor(context: Context, attributeSet: AttributeSet?) : AppCompatButton(context, attributeSet) {
    // Default icon and padding to 24dp, 8dp
    private val defaultIconTextPadding = context.resources?.getDimension(R.dimen.spacing_XS_PLUS) ?: 8.dp2px
    private val defaultIconSize = context.resources?.getDimension(R.dimen.icon_size_xs) ?: 24.dp2px

    var icon: Drawable? = null
    var iconTextPadding = defaultIconTextPadding.toInt()
    var iconTint: Int? = null
    var iconSize = defaultIconSize.toInt()
    var iconPosition = IconPosition.LEADING

    init {
        val array = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.Button,
            0,
            0
        )
        try {
            icon = array.getDrawable(R.styleable.Button_icon)
            iconTint = array.getColor(R.styleable.Button_iconTint, 0)
            // The stored integer indexes IconPosition by declaration order, so 0 means LEADING and
            // 1 means TRAILING.
            iconPosition = IconPosition.values()[array.getInt(R.styleable.Button_iconPosition, 0)]
            iconSize = array.getDimension(R.styleable.Button_iconSize, defaultIconSize).toInt()
            iconTextPadding =
                array.getDimension(R.styleable.Button_iconTextPadding, defaultIconTextPadding).toInt()
        } finally {
            array.recycle()
        }
        // The superclass constructor applies the XML text before these fields exist, so the text
        // is set again here to add the icon.
        setText(text)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val textToChange = text ?: ""
        val sb = SpannableStringBuilder(textToChange)
        icon?.let {
            // A tint of 0 is the attribute's default and leaves the icon's own colours. Calling
            // mutate keeps the tint off other users of the same drawable.
            if (iconTint != null && iconTint != 0) {
                it.mutate().setTint(iconTint!!)
            }

            val startIndex: Int
            val drawable = when (iconPosition) {
                IconPosition.LEADING -> {
                    startIndex = 0
                    InsetDrawable(it, 0, 0, iconTextPadding, 0)
                }
                IconPosition.TRAILING -> {
                    startIndex = if (text.isNullOrEmpty()) 0 else text.length
                    InsetDrawable(it, iconTextPadding, 0, 0, 0)
                }
            }
            // The width includes the gap, which the inset keeps empty. For example, size 24 px and
            // gap 8 px give a 32 by 24 box with the icon drawn in 24 px.
            drawable.setBounds(0, 0, iconSize + iconTextPadding, iconSize)
            val imageSpan = VerticalCenterImageSpan(drawable)
            // The span replaces this space. For TRAILING with the text Save, the space goes at
            // index 4 and the span covers 4 to 5.
            sb.insert(startIndex, " ")
            sb.setSpan(imageSpan, startIndex, startIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        super.setText(sb, type)
    }

    enum class IconPosition() {
        LEADING, TRAILING
    }
}
