package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.raldeno.appkit.R

/**
 * A settings row: an optional leading icon, the title (`tvTitle`) with an optional subtitle
 * (`tvSubtitle`) below it, and at the end the arrow (`ivArrow`) or, once set, [trailingCustomView].
 */
class TableCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle: TextView
    private val tvSubtitle: TextView
    private val ivLeadingIcon: ImageView
    private val ivArrow: ImageView

    var title: String?
        get() = tvTitle.text?.toString()
        set(value) {
            tvTitle.text = value
        }

    /** Takes the arrow's place at the end of the row; null brings the arrow back. */
    var trailingCustomView: View? = null
        set(value) {
            field?.let { removeView(it) }
            field = value
            value?.let { addView(it, indexOfChild(ivArrow)) }
            ivArrow.isVisible = value == null
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_table_cell, this)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        ivLeadingIcon = findViewById(R.id.ivLeadingIcon)
        ivArrow = findViewById(R.id.ivArrow)
        context.obtainStyledAttributes(attrs, R.styleable.TableCell).apply {
            title = getString(R.styleable.TableCell_title)
            setSubtitle(getString(R.styleable.TableCell_subtitle))
            recycle()
        }
    }

    /** A null or empty subtitle hides the subtitle line. */
    fun setSubtitle(subtitle: String?) {
        tvSubtitle.text = subtitle
        tvSubtitle.isVisible = !subtitle.isNullOrEmpty()
    }

    /** A null icon hides the icon. */
    fun setLeadingIcon(icon: Drawable?) {
        ivLeadingIcon.setImageDrawable(icon)
        ivLeadingIcon.isVisible = icon != null
    }
}
