/*
 * Builds a fixed-height horizontal search field from an inflated binding: a left icon, an edit
 * text, and one right-side image view that shows either a right icon or a clear icon. At
 * construction, styled attributes set the icons, outline colour, text style and editability. After
 * that, a text watcher on the edit text picks which right-side icon to show and passes the trimmed
 * text to a listener. The setters keep icons and listeners in fields, so later calls with default
 * arguments reapply the last values.
 */
package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.raldeno.appkit.R
import com.raldeno.appkit.databinding.ViewSearchBarBinding
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px

class SearchBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
) : LinearLayout(context, attributeSet) {

    /**
     * Kept so that setLeftIcon or setRightIcon called without arguments can show the last icon
     * again.
     */
    var leftIcon: Drawable? = null
    var rightIcon: Drawable? = null
    /**
     * Shares ivRightIcon with rightIcon; the current text and editTextEnabled decide which of the
     * two is visible.
     */
    private var clearIcon: Drawable? = null

    private var leftIconClickListener: OnClickListener? = null
    private var rightIconClickListener: OnClickListener? = null
    /**
     * The default clear action empties the text, which fires the watcher and swaps the right icon
     * back in.
     */
    private var clearClickListener: OnClickListener? = OnClickListener { centerEditText.setText("") }

    private var textChangeListener: ((String) -> Unit)? = null

    // Default editText is immutable
    private var editTextEnabled: Boolean = false

    /**
     * Declared before the init block, so the binding already exists when init runs; inflating with
     * this as parent attaches the children to this layout.
     */
    val binding = ViewSearchBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * True when the outlineColor attribute is 0 or missing, which picks fill3 over fill5 for the
     * stroke; setDarkMode reuses it when dark mode is turned off.
     */
    private var strokeFill3: Boolean = true

    val centerEditText get() = binding.editText

    init {
        // DefaultSearchBarStyle supplies any value the XML leaves out.
        context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.SearchBar, 0, R.style.DefaultSearchBarStyle
        ).run {
            try {
                getDrawable(R.styleable.SearchBar_leftIcon)?.also { setLeftIcon(it) }
                val leftIconColor =
                    getColor(R.styleable.SearchBar_leftIconColorFilter, 0)

                binding.ivLeftIcon.setColorFilter(leftIconColor)
                // editTextEnabled is still false here, so the right icon is shown and the clear
                // icon below is only stored.
                getDrawable(R.styleable.SearchBar_rightIcon)?.also { setRightIcon(it) }
                getDrawable(R.styleable.SearchBar_clearIcon)?.also { setClearIcon(it) }
                val editTextStyle = getResourceId(
                    R.styleable.SearchBar_editTextStyle, R.style.DefaultSearchEditTextStyle
                )
                strokeFill3 = getInt(R.styleable.SearchBar_outlineColor, 0) == 0
                // mutate keeps the stroke change from altering other users of the same drawable
                // resource.
                val drawable = ContextCompat.getDrawable(context, R.drawable.bg_search_bar)?.mutate()

                // Only a GradientDrawable gets the stroke; any other drawable type is used
                // unchanged.
                if (drawable is GradientDrawable) {
                    drawable.setStroke(
                        1.dp2px.toInt(),
                        (if (strokeFill3) R.color.fill3 else R.color.fill5).colorInt()
                    )
                }
                background = drawable
                centerEditText.setTextAppearance(editTextStyle)
                setEditTextEnable(getBoolean(R.styleable.SearchBar_editEnabled, editTextEnabled))
            } finally {
                // Recycling in finally returns the TypedArray even if a lookup throws.
                recycle()
            }
        }
        // Setting a background can apply the drawable's own padding, so the padding is reset to
        // zero afterwards.
        setPadding(0, 0, 0, 0)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL

        centerEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Example with editing enabled: "ab" shows the clear icon, while "  " trims to empty
            // and brings the right icon back. The listener gets the trimmed text, so " ab "
            // arrives as "ab".
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString().trim()
                if (text.isNotEmpty() && editTextEnabled) {
                    setClearIcon()
                } else {
                    setRightIcon()
                }
                textChangeListener?.invoke(text)
            }
        })
    }

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    fun setTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    /**
     * Always stores the icon and listener, but shows them only when there is text and editing is
     * enabled; otherwise the watcher applies them later.
     */
    fun setClearIcon(
        icon: Drawable? = clearIcon, clickListener: OnClickListener? = clearClickListener
    ) {
        this.clearIcon = icon
        this.clearClickListener = clickListener
        if (centerEditText.text.isNotEmpty() && editTextEnabled) {
            binding.ivRightIcon.updateIconView(icon, clickListener)
        }
    }

    var hintText: CharSequence?
        get() = centerEditText.hint
        set(value) {
            centerEditText.hint = value
        }

    /**
     * The setter fires the text watcher, so the icons and textChangeListener update too.
     */
    var inputText: CharSequence?
        get() = centerEditText.text
        set(value) {
            centerEditText.setText(value)
        }

    var editImeOption: Int
        get() = centerEditText.imeOptions
        set(value) {
            centerEditText.imeOptions = value
        }
    var editInputType: Int
        get() = centerEditText.inputType
        set(value) {
            centerEditText.inputType = value
        }

    /**
     * A null listener removes any click listener already on the edit text.
     */
    fun setHintText(hintTx: CharSequence, clickListener: OnClickListener? = null) {
        hintText = hintTx
        centerEditText.setOnClickListener(clickListener)
    }

    /**
     * A null icon hides the view as GONE and leaves its current click listener in place.
     */
    private fun ImageView.updateIconView(
        icon: Drawable?, clickListener: OnClickListener?
    ) {
        icon?.let {
            setImageDrawable(it)
            visibility = View.VISIBLE
            setOnClickListener(clickListener)
        } ?: run { visibility = View.GONE }
    }

    fun setLeftIcon(
        icon: Drawable? = leftIcon, clickListener: OnClickListener? = leftIconClickListener
    ) {
        this.leftIcon = icon
        this.leftIconClickListener = clickListener
        binding.ivLeftIcon.updateIconView(icon, clickListener)
    }

    /**
     * Mirror of setClearIcon: it applies only when the text is blank or editing is disabled, so it
     * never replaces a visible clear icon.
     */
    fun setRightIcon(
        icon: Drawable? = rightIcon, clickListener: OnClickListener? = rightIconClickListener
    ) {
        this.rightIcon = icon
        this.rightIconClickListener = clickListener
        if (centerEditText.text.isBlank() || !editTextEnabled) {
            binding.ivRightIcon.updateIconView(icon, clickListener)
        }
    }

    /**
     * Height is always exactly 36dp, whatever the parent asks; the width spec passes through
     * unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(36.dp2px.toInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * Both icons get the same SRC_IN tint, which replaces the left icon's filter from the
     * attributes. Turning dark mode off brings back fill3 or fill5 according to strokeFill3.
     */
    fun setDarkMode(darkMode: Boolean) {
        val tint = (if (darkMode) R.color.fill_background else R.color.fill3).colorInt()
        val colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        binding.ivLeftIcon.colorFilter = colorFilter
        binding.ivRightIcon.colorFilter = colorFilter

        (background as? GradientDrawable)?.setStroke(
            1.dp2px.toInt(),
            (if (darkMode) R.color.fill_background else if (strokeFill3) R.color.fill3 else R.color.fill5).colorInt()
        )
        centerEditText.setTextAppearance(
            if (darkMode) R.style.DarkSearchEditTextStyle else R.style.DefaultSearchEditTextStyle
        )
    }

    /**
     * Set the editText enabled or not.
     * @param enable true: the editText can input. false: the editText can't be focused by touch or long-clicked.
     */
    fun setEditTextEnable(enable: Boolean) {
        // The icons are not updated here; the next text change decides between the clear and right
        // icon.
        editTextEnabled = enable
        centerEditText.isFocusableInTouchMode = enable
        centerEditText.isLongClickable = enable
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        centerEditText.setOnEditorActionListener(listener)
    }
}
