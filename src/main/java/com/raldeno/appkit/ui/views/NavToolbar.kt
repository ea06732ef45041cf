/*
 * Builds a toolbar row from an inflated layout holding a title, a subtitle and leading and
 * trailing LinearLayout containers, each filled either from NavItem descriptions or from
 * ready-made views. Assigning leadingNavItems, trailingNavItems, leadingViews or trailingViews
 * clears the matching container and refills it, so nav items and custom views for one side replace
 * each other. Setting style recolors the background, title and subtitle and rebuilds any nav items
 * in the new foreground color. After each measure pass the title and subtitle get a new max width,
 * derived from the wider side container and applied on a posted callback.
 */
package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.raldeno.appkit.R
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.databinding.ViewNavToolbarBinding
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.views.NavToolbar.ContentPosition.CENTER
import com.raldeno.appkit.ui.views.NavToolbar.ContentPosition.LEADING
import com.raldeno.appkit.ui.views.NavToolbar.ContentPosition.TRAILING
import com.raldeno.appkit.utils.PresentationStyle
import kotlin.math.max

/**
 * Toolbar with a title, an optional subtitle and two containers for nav items or custom views.
 *
 * Features:
 *   1. Nav items can be TEXT or Icon-Button; custom Views can be set as well
 *   2. Two position: [ContentPosition.LEADING] & [ContentPosition.TRAILING]
 *
 * Behavior:
 *   1. A custom title view can be set with [setTitleView]; it is constrained between
 *      the LEADING and TRAILING containers
 *   2. The title and subtitle are limited to the width left after reserving the wider of the
 *      [ContentPosition.LEADING] and [ContentPosition.TRAILING] containers on both sides
 */
class NavToolbar constructor(
    context: Context,
    attributes: AttributeSet
) : ConstraintLayout(context, attributes) {

    /**
     * Inflated with this view as the parent, so the title, subtitle and both containers are
     * children of this ConstraintLayout. The fields below read from it, and Kotlin runs
     * initializers in order, so it must stay first.
     */
    private val binding =
        ViewNavToolbarBinding.inflate(LayoutInflater.from(context), this)
    private val titleView: TextView =
        binding.tvTitle
    private val subtitleView: TextView =
        binding.tvSubtitle
    private val leadingContainer =
        binding.llLeading
    private val trailingContainer =
        binding.llTrailing
    /**
     * Default outer margin for each nav item, and also subtracted once more when onMeasure works
     * out the title width.
     */
    private val itemSpacing =
        dimen(R.dimen.spacing_S_PLUS)

    var style = PresentationStyle()
        set(value) {
            // The field is stored first because the rebuilt items below read
            // style.foregroundColor, which must already be the new value.
            field = value
            setBackgroundColor(field.backgroundColor)
            // Nav items are rebuilt with the style's color
            if (leadingNavItems.isNotEmpty()) leadingNavItems = leadingNavItems.map {
                NavItem(
                    iconDrawable = it.iconDrawable,
                    text = it.text,
                    onClickListener = it.onClickListener,
                    layoutWidth = it.layoutWidth,
                    layoutMarginStartRes = it.layoutMarginStartRes,
                    layoutMarginEndRes = it.layoutMarginEndRes,
                    contentDescription = it.contentDescription,
                    shouldEnable = it.shouldEnable,
                    color = style.foregroundColor
                )
            }
            if (trailingNavItems.isNotEmpty()) trailingNavItems = trailingNavItems.map {
                NavItem(
                    iconDrawable = it.iconDrawable,
                    text = it.text,
                    onClickListener = it.onClickListener,
                    layoutWidth = it.layoutWidth,
                    layoutMarginStartRes = it.layoutMarginStartRes,
                    layoutMarginEndRes = it.layoutMarginEndRes,
                    contentDescription = it.contentDescription,
                    shouldEnable = it.shouldEnable,
                    color = style.foregroundColor
                )
            }
            titleView.setTextColor(value.foregroundColor)
            subtitleView.setTextColor(value.foregroundColor)
        }

    var title: CharSequence?
        get() = titleView.text
        set(value) = titleView.setTextOrGone(value)
    var subtitle: CharSequence?
        get() = subtitleView.text
        set(value) = subtitleView.setTextOrGone(value)
    /**
     * Shares leadingContainer with leadingViews; whichever is assigned last decides what is shown,
     * while the other property still returns its old list.
     */
    var leadingNavItems: List<NavItem> = emptyList()
        set(value) {
            field = value
            addNavItems(leadingNavItems, LEADING)
        }
    var trailingNavItems: List<NavItem> = emptyList()
        set(value) {
            field = value
            addNavItems(trailingNavItems, TRAILING)
        }
    var leadingViews: List<View> = emptyList()
        set(value) {
            field = value
            addViews(leadingViews, LEADING)
        }
    var trailingViews: List<View> = emptyList()
        set(value) {
            field = value
            addViews(trailingViews, TRAILING)
        }

    init {
        // Runs after the property initializers, so the binding and the text views already exist
        // when the XML attributes are applied.
        context.theme.obtainStyledAttributes(
            attributes, R.styleable.NavToolbar, 0, 0
        ).apply {
            try {
                title = getString(R.styleable.NavToolbar_title)
                subtitle = getString(R.styleable.NavToolbar_subtitle)
                // Without the attribute, the title falls back to R.style.M_Bold and the subtitle
                // to R.style.S.
                titleView.setTextAppearance(
                    getResourceId(
                        R.styleable.NavToolbar_textAppearanceTitle,
                        R.style.M_Bold
                    )
                )
                subtitleView.setTextAppearance(
                    getResourceId(
                        R.styleable.NavToolbar_textAppearanceSubtitle,
                        R.style.S
                    )
                )
                // The background is read as a resource id, so a raw color literal in XML has no id
                // and falls back to R.color.ff_background.
                val res = getResourceId(
                    R.styleable.NavToolbar_android_background,
                    R.color.ff_background
                )
                setBackgroundColor(colorInt(res))
            } finally {
                // Inside finally, so the TypedArray is recycled even if one of the reads above
                // throws.
                recycle()
            }
        }

        // Set after the super constructor has run, so this value takes effect over any minimum
        // height given earlier in construction.
        minHeight = dimen(R.dimen.toolbar_min_height)
    }

    fun setTitleAlpha(alpha: Float) {
        titleView.alpha = alpha
        subtitleView.alpha = alpha
    }

    fun setTitleContentDes(value: String?) = titleView.setContentDesc(value)

    fun setTitleEllipsize(where: TextUtils.TruncateAt) {
        titleView.ellipsize = where
        subtitleView.ellipsize = where
    }

    /**
     * Text wins over iconDrawable when both are set; an item with neither produces no view. The
     * width and margin fields are dimension resource ids, not pixels, and a null color means the
     * style's foreground color.
     */
    data class NavItem(
        val iconDrawable: Drawable? = null,
        val text: CharSequence? = null,
        val onClickListener: View.OnClickListener? = null,
        @DimenRes val layoutWidth: Int? = null,
        @DimenRes val layoutMarginStartRes: Int? = null,
        @DimenRes val layoutMarginEndRes: Int? = null,
        val contentDescription: String? = null,
        val shouldEnable: Boolean = true,
        @ColorInt val color: Int? = null
    )

    /**
     * CENTER exists only as a value; getContainer throws for it, so it cannot be passed to any
     * setter here.
     */
    enum class ContentPosition { LEADING, CENTER, TRAILING }

    private fun getContainer(contentPosition: ContentPosition) =
        when (contentPosition) {
            LEADING -> leadingContainer
            CENTER -> error("Center nav items not supporting")
            TRAILING -> trailingContainer
        }

    private fun addNavItems(navItems: List<NavItem>, contentPosition: ContentPosition) {
        val container = getContainer(contentPosition)
        // Cleared first so each assignment replaces the container's contents instead of appending
        // to them.
        container.removeAllViews()

        navItems.forEach { navItem ->
            (if (navItem.text != null) {
                TextView(context).also {
                    it.setTextAppearance(R.style.M)
                    it.setTextColor(navItem.color ?: style.foregroundColor)
                    it.setTextOrGone(navItem.text)
                }
            } else if (navItem.iconDrawable != null) {
                ImageView(context).also {
                    // mutate() gives this drawable its own state, so the tint does not spread to
                    // other drawables loaded from the same resource.
                    navItem.iconDrawable.mutate()
                        .setTint(navItem.color ?: style.foregroundColor)
                    it.setImageDrawable(navItem.iconDrawable)
                }
            } else {
                null
            })?.let { view ->
                val width = when {
                    navItem.layoutWidth != null -> {
                        view.resources.getDimensionPixelSize(navItem.layoutWidth)
                    }
                    view is ImageView -> {
                        view.resources.getDimensionPixelSize(R.dimen.icon_size_xs)
                    }
                    else -> ViewGroup.LayoutParams.WRAP_CONTENT
                }

                (view as? TextView)?.gravity =
                    if (navItem.layoutWidth != null) Gravity.CENTER else Gravity.CENTER_VERTICAL

                val lp = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                // Leading items default to itemSpacing before each item and trailing items to
                // itemSpacing after it, with 0 on the other side. Two leading items with no margin
                // resources each get marginStart = itemSpacing and marginEnd = 0.
                if (contentPosition == LEADING) {
                    lp.marginStart = navItem.layoutMarginStartRes?.let(::dimen) ?: itemSpacing
                    lp.marginEnd = navItem.layoutMarginEndRes?.let(::dimen) ?: 0
                } else {
                    lp.marginStart = navItem.layoutMarginStartRes?.let(::dimen) ?: 0
                    lp.marginEnd = navItem.layoutMarginEndRes?.let(::dimen) ?: itemSpacing
                }
                view.layoutParams = lp
                view.setContentDesc(navItem.contentDescription)
                view.isEnabled = navItem.shouldEnable
                view.setOnClickListener(navItem.onClickListener)
                view.setBackgroundResource(R.drawable.bg_toolbar_btn)
                container.addView(view)
            }
        }
    }

    private fun addViews(views: List<View>, contentPosition: ContentPosition) {
        val container = getContainer(contentPosition)
        container.removeAllViews()
        // Views are added with their own layout params. A view that already has a parent makes
        // addView throw, but re-assigning the same views works because the container was just
        // cleared.
        views.forEach(container::addView)
    }

    fun setTitleView(content: View, lp: ViewGroup.LayoutParams? = null) {
        // ConstraintSet addresses children by id, so without one the connections below would have
        // no target.
        if (content.id == View.NO_ID) error("Needs view id for constraint purpose")
        if (lp != null) addView(content, lp)
        else addView(content)
        ConstraintSet().apply {
            // Cloning first keeps the constraints of every existing child; applyTo would otherwise
            // reset them.
            clone(this@NavToolbar)
            // Pins the view between the two containers horizontally and to the full height
            // vertically, so it takes the space the containers leave free.
            connect(content.id, ConstraintSet.START, R.id.ll_leading, ConstraintSet.END)
            connect(content.id, ConstraintSet.END, R.id.ll_trailing, ConstraintSet.START)
            connect(content.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(content.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@NavToolbar)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val containerMaxWidth =
            max(leadingContainer.measuredWidth, trailingContainer.measuredWidth)
        // Example: measuredWidth 1080, leading 150, trailing 200, itemSpacing 24 gives 1080 - 200
        // * 2 - 24 = 656. The wider container is reserved on both sides.
        val newMaxWidth = measuredWidth - containerMaxWidth * 2 - itemSpacing
        // A zero or negative result, as when too narrow, leaves the previous maxWidth in place. An
        // unchanged width is not set again, since setting maxWidth asks for another layout pass.
        if (newMaxWidth > 0 && titleView.maxWidth != newMaxWidth) {
            // Deferred with post so the change lands after this measure pass; the new limit
            // applies on the layout it triggers. Only titleView is compared above, which holds
            // because both views are set together here.
            post {
                titleView.maxWidth = newMaxWidth
                subtitleView.maxWidth = newMaxWidth
            }
        }
    }
}
