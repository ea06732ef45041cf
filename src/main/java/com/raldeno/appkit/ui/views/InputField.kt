/*
 * Builds a text input widget around an EditText, with optional leading, middle and trailing
 * images, leading text, a floating title, a hint, a bottom line and an error message. Styled
 * attributes are applied once in init. After that, focus and text listeners drive the state: each
 * change works out where the title belongs and moves it, through a ConstraintSet, between a
 * centered spot over the edit text and the top-left corner. The same changes update inputState,
 * which picks the trailing icon and clears the error message. The isTitleAnimating flag makes
 * updateInputField retry after a running animation instead of starting another move, and taps and
 * text events are forwarded to the optional eventListener.
 */
package com.raldeno.appkit.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.raldeno.appkit.R
import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.databinding.LayoutInputFieldBinding
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.setTextOrGone
import com.raldeno.appkit.ui.utils.setTextOrInvisible
import com.raldeno.appkit.ui.utils.tinted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The title's position is tracked in currentTitlePosition, and the enabled state is read from and
 * written to binding.root rather than this layout's own flag.
 */
open class InputField(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    /**
     * CENTER draws the title at full scale over the edit text. TOP_LEFT pins it to the parent's
     * top-left corner at titleTextViewScale, using the scaled style.
     */
    enum class TitlePosition {
        TOP_LEFT,
        CENTER
    }

    /**
     * The inputState setter maps each state to a trailing icon: DEFAULT has none, INPUTTING a
     * clear cross, SUCCESS a green-tinted tick, ERROR an alert and MORE a question mark. Dropdown
     * fields ignore this mapping.
     */
    enum class InputState {
        DEFAULT,
        INPUTTING, SUCCESS, MORE, ERROR
    }

    /**
     * Inflated with attachToParent true, and binding.root is the layout that every ConstraintSet
     * clone and applyTo below works on.
     */
    private var binding = LayoutInputFieldBinding.inflate(LayoutInflater.from(context), this, true)
    val leadingImageView = binding.ivLeadingImage
    val middleImageView = binding.ivMiddleImage
    val leadingTextView = binding.tvLeadingText
    val titleTextView = binding.tvTitle
    val editText = binding.etEditText
    val trailingImageView = binding.ivTrailingImage
    private val hintTextView = binding.tvHint
    private val bottomLine = binding.bottomLine
    val errorMessageView = binding.tvErrorMessage
    private val trailingContainer = binding.llTrailingContainer

    /**
     * When true, the title stays at TOP_LEFT whatever the text, hint or focus.
     */
    private var isTitleFixedTopLeft: Boolean = false

    /**
     * Dropdown fields make the edit text unfocusable, always show the drop-down arrow, and forward
     * trailing taps without clearing text.
     */
    private var isDropdown: Boolean = false

    /**
     * Password fields ignore inputState changes and use the trailing image as a show/hide toggle.
     */
    private var isPasswordEnabled = false

    private var isTitleHighlighted: Boolean = false

    /**
     * True from the start of an animated title move until its onAnimationEnd runs;
     * updateInputField defers while it is set.
     */
    private var isTitleAnimating: Boolean = false

    /**
     * Null until moveTitleViewTo first records a move; until then titlePosition falls back to
     * reading the title's scale.
     */
    private var currentTitlePosition: TitlePosition? = null
    /**
     * Scale applied to the title at TOP_LEFT, while CENTER always uses 1.0.
     */
    var titleTextViewScale: Float = TITLE_VIEW_DEFAULT_SCALE
    private var titleTextStyle: Int = R.style.M
    private var titleTextScaledStyle: Int = R.style.M_Bold
    /**
     * A color resource id, which titleColorFor resolves with colorInt; it is not a color int.
     */
    var titleTextHighlightColor: Int = R.color.text1
    private var editTextStyle: Int = R.style.M
    private var leadingTextStyle: Int = R.style.M
    private var disabledColor: Int = R.color.text2

    /**
     * Returns a color resource id: fill1 while focused, fill4 otherwise. The focus listener passes
     * the new focus value explicitly.
     */
    fun defaultBottomLineColor(focused: Boolean = editText.hasFocus()): Int {
        return if (focused) R.color.fill1 else R.color.fill4
    }

    private val hasFocus get() = editText.hasFocus()

    /**
     * Example: with empty text, no hint, no focus and the flag off, this is false, so the title is
     * CENTER. Gaining focus or setting any hint makes it true, so a field with a hint never shows
     * its title centered.
     */
    private val shouldTitleViewBeAtTopLeft: Boolean
        get() {
            return text.isNullOrEmpty().not() ||
                    hint.isNullOrEmpty().not() ||
                    isTitleFixedTopLeft || hasFocus
        }

    /**
     * For password or disabled fields the whole setter is skipped, including the stored field.
     * Otherwise it picks the trailing drawable, then calls setErrorMessage(null), which clears the
     * message and resets the bottom line color. This is why setInputState sets the message after
     * the state.
     */
    var inputState: InputState = InputState.DEFAULT
        set(value) {
            if (isPasswordEnabled || !isEnabled) {
                return
            }
            field = value

            // Dropdown fields keep the drop-down arrow in every state; the chosen drawable, held
            // in leadingImage, goes to the trailing image.
            val leadingImage = if(isDropdown){
               drawable(R.drawable.ic_input_drop_down)
            } else {
                when (value) {
                    InputState.DEFAULT -> null
                    InputState.INPUTTING -> drawable(R.drawable.ic_cross_small)
                    InputState.SUCCESS -> tinted(R.drawable.ic_tick_circle, R.color.fill_green)
                    InputState.ERROR -> {
                        // Only the ERROR branch assigns a content description to the trailing
                        // image.
                        trailingImageView.setContentDesc(ContentDescription.IV_ERROR_ICON.lowerName)
                        drawable(R.drawable.ic_error_alert)
                    }
                    InputState.MORE -> drawable(R.drawable.ic_question_mark_circle)
                }
            }
            trailingImage = leadingImage
            setErrorMessage(null)
        }

    var eventListener: InputFieldEventListener? = null

    /**
     * Listeners are attached only after the attributes are applied, so text set from XML fires no
     * TextWatcher and leaves inputState at DEFAULT. Recycling in finally returns the TypedArray
     * even if applying throws.
     */
    init {
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.InputField, 0, 0).apply {
            try {
                applyStyleAttributes(this)
                setupEditTextListeners()
                setupTextImageListeners()
            } finally {
                recycle()
            }
        }
    }

    /**
     * Order matters here. The title, hint and text setters each call updateInputField(false) while
     * isTitleFixedTopLeft and isDropdown still hold their defaults, so the final updateInputField
     * and title color calls apply the complete configuration. Later trailing image assignments
     * win: the password eye icon replaces an explicit trailingImage, and the drop-down arrow
     * replaces both.
     */
    fun applyStyleAttributes(typeArray: TypedArray) {
        topSpace =
            typeArray.getDimensionPixelSize(R.styleable.InputField_topSpace, DEFAULT_TOP_SPACE.dp2px.toInt())
        disabledColor = typeArray.getResourceId(R.styleable.InputField_disabledColor, R.color.text2)

        leadingImage = typeArray.getDrawable(R.styleable.InputField_leadingImage)
        leadingText = typeArray.getString(R.styleable.InputField_leadingText)
        leadingTextStyle = typeArray.getResourceId(R.styleable.InputField_leadingTextStyle, R.style.M)
        leadingTextView.setTextAppearance(leadingTextStyle)

        middleImage = typeArray.getDrawable(R.styleable.InputField_middleImage)

        titleTextViewScale = typeArray.getFloat(R.styleable.InputField_titleTextScale, TITLE_VIEW_DEFAULT_SCALE)
        titleTextStyle = typeArray.getResourceId(R.styleable.InputField_titleTextStyle, R.style.M)
        titleTextScaledStyle = typeArray.getResourceId(R.styleable.InputField_titleTextScaledStyle, R.style.M_Bold)
        titleTextView.setTextAppearance(titleTextStyle)
        // A pivotX of 0 keeps the title's left edge in place when it is scaled.
        titleTextView.pivotX = 0f
        titleTextView.pivotY = 0.5f
        titleTextHighlightColor =
            typeArray.getResourceId(R.styleable.InputField_titleTextHighlightColor, R.color.text1)
        title = typeArray.getString(R.styleable.InputField_title)

        isTitleHighlighted = typeArray.getBoolean(R.styleable.InputField_isTitleHighlighted, false)

        hint = typeArray.getString(R.styleable.InputField_hint)
        editTextStyle = typeArray.getResourceId(R.styleable.InputField_editTextStyle, R.style.M)
        editText.setTextAppearance(editTextStyle)

        val hintTextStyle = typeArray.getResourceId(R.styleable.InputField_hintTextStyle, R.style.M)
        hintTextView.setTextAppearance(hintTextStyle)
        hintTextView.setTextColor(colorInt(typeArray.getResourceId(R.styleable.InputField_hintTextColorRef, R.color.text2)))
        text = typeArray.getString(R.styleable.InputField_text)

        val errorMessageStyle = typeArray.getResourceId(R.styleable.InputField_errorMessageStyle, R.style.XS_Bold)
        errorMessageView.setTextAppearance(errorMessageStyle)
        // Set directly rather than through setErrorMessage, so neither the message color nor the
        // bottom line color changes here.
        errorMessageView.text = typeArray.getString(R.styleable.InputField_errorMessage)

        trailingImage = typeArray.getDrawable(R.styleable.InputField_trailingImage)
        isPasswordEnabled = typeArray.getBoolean(R.styleable.InputField_passwordEnabled, false)
        if(isPasswordEnabled) {
            trailingImage = drawable(R.drawable.ic_password_hide)
            // The password variation masks input; setPasswordShow later swaps the transformation
            // method to reveal it.
            editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
        
        isTitleFixedTopLeft = typeArray.getBoolean(R.styleable.InputField_isTitleFixedTopLeft, false)
        isDropdown = typeArray.getBoolean(R.styleable.InputField_isDropdown, false)

        if (isDropdown) {
            // The edit text can take neither focus nor a cursor, so taps on it reach its click
            // listener, which reports onInputFieldTapped.
            editText.apply {
                isCursorVisible = false
                isFocusable = false
                isFocusableInTouchMode = false
            }
            trailingImage = drawable(R.drawable.ic_input_drop_down)
        }

        updateInputField(false)
        titleTextView.setTextColor(titleColorFor(titlePosition))
    }

    /**
     * Does nothing when the title is already at the target or its text is blank; a blank title
     * also leaves currentTitlePosition unset. Otherwise it rebuilds only the title's constraints
     * from a clone of the current layout and applies them. With animation this uses a 150 ms
     * ChangeBounds transition plus a ValueAnimator whose end sets the target style and color;
     * without animation everything is set at once.
     */
    fun moveTitleViewTo(position: TitlePosition, animate: Boolean = true) {
        // Relies on the stored titlePosition, so a title already at the target position is
        // left alone.
        if (titlePosition == position) {
            return
        }

        if (title.isNullOrBlank()) return
        // Recorded before the move finishes, so during an animation titlePosition already reports
        // the target and a repeat call for it returns early.
        currentTitlePosition = position

        val set = ConstraintSet()

        // construct constraints of where view should be.
        set.apply {
            clone(binding.root)
            // Clearing drops all of the title's previous constraints, so anchors from the other
            // position cannot linger.
            clear(R.id.tv_title)
            if (position == TitlePosition.TOP_LEFT) {
                // clear old constraint & build new for TOP LEFT
                set.apply {
                    connect(R.id.tv_title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(R.id.tv_title, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                }
            } else {
                // build constraint for CENTER
                set.apply {
                    // Tying both top and bottom to the edit text centers the title vertically over
                    // it.
                    connect(R.id.tv_title, ConstraintSet.START, R.id.et_edit_text, ConstraintSet.START)
                    connect(R.id.tv_title, ConstraintSet.TOP, R.id.et_edit_text, ConstraintSet.TOP)
                    connect(R.id.tv_title, ConstraintSet.BOTTOM, R.id.et_edit_text, ConstraintSet.BOTTOM)
                }
            }
            // Width and height are set again after clear so the title keeps wrapping its text.
            constrainWidth(R.id.tv_title, ConstraintSet.WRAP_CONTENT)
            constrainHeight(R.id.tv_title, ConstraintSet.WRAP_CONTENT)
        }

        if (animate) {
            // Set before the transition starts and cleared only in onAnimationEnd;
            // updateInputField checks it.
            isTitleAnimating = true
            // prepare beginDelayedTransition to run animation on next layout change.
            val bounds = ChangeBounds()
            bounds.duration = ANIMATION_DURATION
            // beginDelayedTransition must come before applyTo so the constraint change is captured
            // and animated as a bounds change.
            TransitionManager.beginDelayedTransition(binding.root, bounds)
            set.applyTo(binding.root)

            // Each update frame writes the target scale to both axes; the final style and color
            // are applied only when the animator ends.
            val animator = ValueAnimator.ofFloat(titleTextView.scaleX, scaleFor(position))
            animator.duration = ANIMATION_DURATION
            animator.addUpdateListener {
                titleTextView.scaleX = scaleFor(position)
                titleTextView.scaleY = scaleFor(position)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    titleTextView.setTextAppearance(titleStyleFor(position))
                    titleTextView.setTextColor(titleColorFor(position))
                    isTitleAnimating = false
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            animator.start()
        } else {
            set.applyTo(binding.root)
            titleTextView.scaleX = scaleFor(position)
            titleTextView.scaleY = scaleFor(position)
            titleTextView.setTextAppearance(titleStyleFor(position))
            titleTextView.setTextColor(titleColorFor(position))
        }
    }

    /**
     * True only while the plain-text transformation is active; a masked field or a null method
     * reads as hidden.
     */
    fun isPasswordVisible() = editText.transformationMethod is HideReturnsTransformationMethod

    /**
     * Example: with the default 0.8, TOP_LEFT returns 0.8 and CENTER returns 1.0.
     */
    fun scaleFor(position: TitlePosition): Float = when (position) {
        TitlePosition.TOP_LEFT -> titleTextViewScale
        TitlePosition.CENTER -> 1.0f
    }

    /**
     * Visibility follows the drawable, so passing null both clears the view and sets it to GONE.
     */
    fun setImageOrHide(imageView: ImageView, drawable: Drawable?) {
        imageView.isVisible = drawable != null
        imageView.setImageDrawable(drawable)
    }

    /**
     * textColor and bottomLineColor are color resource ids. A null or empty message resets the
     * bottom line to the focus-based default; any other message gives it bottomLineColor. The text
     * color is applied even when clearing.
     */
    fun setErrorMessage(
        msg: CharSequence? = null,
        textColor: Int = R.color.text_red,
        bottomLineColor: Int = R.color.text_red
    ) {
        errorMessageView.apply {
            this.setContentDesc(ContentDescription.TV_ERROR_MESSAGE.lowerName)
            setTextColor(colorInt(textColor))
            this.setTextOrInvisible(msg)
        }

        val lineColor = if (msg.isNullOrEmpty()) {
            defaultBottomLineColor()
        } else {
            bottomLineColor
        }
        bottomLine.setBackgroundColor(colorInt(lineColor))
    }

    /**
     * The state must be set first, because its setter calls setErrorMessage(null), which would
     * otherwise wipe errorMsg. Example: setInputState(ERROR, msg) shows the alert icon, then msg
     * in red with a red line. On password or disabled fields the state is ignored but the message
     * is still shown.
     */
    fun setInputState(
        inputState: InputState,
        errorMsg: CharSequence? = null,
        textColor: Int = R.color.text_red,
        bottomLineColor: Int = R.color.text_red
    ) {
        this.inputState = inputState
        setErrorMessage(errorMsg, textColor, bottomLineColor)
    }

    fun setupEditTextListeners() {
        editText.apply {
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Moves the cursor to the end when focus arrives.
                    text?.let { setSelection(it.length) }
                    // Non-empty text gets the clear cross on focus, but only from DEFAULT; states
                    // such as ERROR or SUCCESS are kept.
                    if (!text.isNullOrEmpty() && inputState == InputState.DEFAULT) {
                        inputState = InputState.INPUTTING
                    }
                } else {
                    // Losing focus with empty text drops back to DEFAULT; non-empty text keeps its
                    // state.
                    if (text.isNullOrEmpty()) {
                        inputState = InputState.DEFAULT
                    }
                }

                // Example: 2 dp while focused and 1 dp otherwise, converted to pixels and applied
                // as the bottom line's constrained height.
                val bottomLineHeight = if (hasFocus) LINE_HEIGHT_2_DP else LINE_HEIGHT_1_DP
                updateInputField(true)
                setConstraintMargin(R.id.bottom_line, bottomLineHeight.dp2px.toInt())
                titleTextView.setTextColor(titleColorFor(titlePosition))

                // Only a bottom line still showing one of the two default fills is switched, so an
                // error or custom color from setErrorMessage survives focus changes.
                if (bottomLine.background is ColorDrawable &&
                    (bottomLine.background as ColorDrawable).color in fillColors
                ) {
                    bottomLine.setBackgroundColor(colorInt(defaultBottomLineColor(hasFocus)))
                }
                eventListener?.onFocusChange(editText, hasFocus)
            }
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    eventListener?.afterTextChanged(s)
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    eventListener?.beforeTextChanged(s, start, count, after)
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change re-evaluates the title position and resets inputState.
                    // Through the setter this clears any error message as the user types, except
                    // on password or disabled fields, where the setter returns early.
                    updateInputField(true)
                    inputState = if (s.isNullOrEmpty()) {
                        InputState.DEFAULT
                    } else {
                        InputState.INPUTTING
                    }
                    eventListener?.onTextChanged(s, start, before, count)
                }
            })
            // For dropdown fields, which cannot take focus, this is how a tap on the text area is
            // reported.
            setOnClickListener { eventListener?.onInputFieldTapped(this@InputField) }
        }
    }

    fun setupTextImageListeners() {
        leadingImageView.setOnClickListener {
            eventListener?.onLeadingImageViewTapped(this@InputField, leadingImageView)
        }
        leadingTextView.setOnClickListener {
            eventListener?.onLeadingTextViewTapped(this@InputField, leadingTextView)
        }
        middleImageView.setOnClickListener {
            eventListener?.onMiddleImageViewTapped(this@InputField, middleImageView)
        }
        // The trailing image has three roles, checked in this order: dropdown action, password
        // toggle, then clear button or plain action.
        trailingImageView.setOnClickListener {
            if (isDropdown) {
                eventListener?.onTrailingImageViewTapped(this@InputField, trailingImageView)
            } else if (isPasswordEnabled) {
                editText.apply {
                    // Flips the masking, moves the cursor back to the end after the swap and
                    // reports the new visibility.
                    setPasswordShow(!isPasswordVisible())
                    text?.let { setSelection(it.length) }
                    eventListener?.onPasswordStatusChange(this@InputField, isPasswordVisible())
                }
            } else {
                // In INPUTTING the icon is the clear cross, so a tap empties the text, and the
                // resulting onTextChanged already sets DEFAULT. The listener is notified in every
                // state.
                if (inputState == InputState.INPUTTING) {
                    editText.text = null
                    inputState = InputState.DEFAULT
                }
                eventListener?.onTrailingImageViewTapped(this@InputField, trailingImageView)
            }
        }

        binding.root.setOnClickListener { eventListener?.onInputFieldTapped(this@InputField) }
    }

    /**
     * Sets the view's constrained height in pixels, not a margin; it is used for the top spacer
     * and the bottom line's thickness. Cloning the current layout first keeps every other
     * constraint.
     */
    fun setConstraintMargin(viewId: Int, margin: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        constraintSet.constrainHeight(viewId, margin)
        constraintSet.applyTo(binding.root)
    }

    /**
     * TOP_LEFT uses the scaled style and CENTER the regular one.
     */
    fun titleStyleFor(position: TitlePosition): Int {
        return when (position) {
            TitlePosition.TOP_LEFT -> titleTextScaledStyle
            TitlePosition.CENTER -> titleTextStyle
        }
    }

    /**
     * Returns a resolved color int. At TOP_LEFT the highlight color applies while focused, for
     * dropdowns or when the title is flagged as highlighted, and text2 otherwise; CENTER always
     * uses text2.
     */
    fun titleColorFor(position: TitlePosition): Int {
        return colorInt(when (position) {
            TitlePosition.TOP_LEFT ->
                if (hasFocus || isDropdown || isTitleHighlighted) {
                    titleTextHighlightColor
                } else {
                    R.color.text2
                }
            TitlePosition.CENTER -> R.color.text2
        })
    }

    /**
     * Example: if focus arrives on an empty field while the title is animating, the call retries
     * after 150 ms and then moves the title to TOP_LEFT. The hint shows only while the text is
     * empty.
     */
    fun updateInputField(animate: Boolean) {
        // While the title is still animating, wait for the animation to finish
        // and update again, so the ongoing animation is not interrupted.
        if (isTitleAnimating) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(ANIMATION_DURATION)
                updateInputField(animate)
            }
        } else {
            moveTitleViewTo(
                if (shouldTitleViewBeAtTopLeft) TitlePosition.TOP_LEFT else TitlePosition.CENTER,
                animate
            )
            hintTextView.isVisible = text.isNullOrEmpty()
        }
    }

    /**
     * Position is stored when the title is moved, so it stays correct even when both positions
     * share the same scale. Before the first move it is read back from the title's scale: the
     * first position whose scale equals scaleX wins, and CENTER is the fallback.
     */
    private val titlePosition get() = currentTitlePosition
        ?: TitlePosition.values().find { scaleFor(it) == titleTextView.scaleX } ?: TitlePosition.CENTER

    /**
     * Durations are in milliseconds; line heights and the top space are in dp and converted with
     * dp2px where used.
     */
    companion object {
        private const val LINE_HEIGHT_1_DP = 1
        private const val LINE_HEIGHT_2_DP = 2
        private const val ANIMATION_DURATION = 150L
        private const val TITLE_VIEW_DEFAULT_SCALE = 0.8f
        private const val DEFAULT_TOP_SPACE = 18
    }

    var leadingImage: Drawable?
        get() = leadingImageView.drawable
        set(value) {
            setImageOrHide(leadingImageView, value)
        }

    var leadingText: CharSequence?
        get() = leadingTextView.text
        set(value) {
            leadingTextView.setTextOrGone(value)
        }

    var middleImage: Drawable?
        get() = middleImageView.drawable
        set(value) {
            setImageOrHide(middleImageView, value)
        }

    /**
     * Setting text after init fires the TextWatcher, so it updates the title and inputState the
     * same way typing does.
     */
    var text: CharSequence?
        get() = editText.text
        set(value) {
            editText.setText(value)
        }

    /**
     * Each title change re-places the title without animation.
     */
    var title: CharSequence?
        get() = titleTextView.text
        set(value) {
            titleTextView.setTextOrGone(value)
            updateInputField(false)
        }

    /**
     * Because a non-empty hint forces TOP_LEFT, setting a hint moves a centered title up without
     * animation.
     */
    var hint: CharSequence?
        get() = hintTextView.text
        set(value) {
            hintTextView.setTextOrGone(value)
            updateInputField(false)
        }

    var trailingImage: Drawable?
        get() = trailingImageView.drawable
        set(value) {
            setImageOrHide(trailingImageView, value)
        }

    /**
     * Holds at most one view: any previous children are removed first, and the container hides
     * when the value is null. The getter returns the first child, or null if there is none.
     */
    var trailingCustomView: View?
        get() = trailingContainer.getChildAt(0)
        set(v) {
            if (trailingContainer.childCount > 0){
                trailingContainer.removeAllViews()
            }
            trailingContainer.isVisible = v != null
            if (v!=null){
                trailingContainer.addView(v)
            }
        }

    /**
     * The getter returns the spacer's laid-out height, which is 0 before the first layout; the
     * setter changes its constrained height in pixels.
     */
    var topSpace: Int
        get() = binding.sTopSpace.height
        set(value) {
            setConstraintMargin(R.id.s_top_space, value)
        }

    /**
     * The enabled state lives on binding.root, which the inputState setter checks.
     */
    override fun isEnabled(): Boolean = binding.root.isEnabled

    /**
     * Enabling reapplies the text appearances so their style colors return, then recolors the
     * title for its position. Disabling paints the title, leading text and edit text with
     * disabledColor, and every child listed here follows the same flag.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            titleTextView.setTextAppearance(titleStyleFor(titlePosition))
            titleTextView.setTextColor(titleColorFor(titlePosition))
            leadingTextView.setTextAppearance(leadingTextStyle)
            editText.setTextAppearance(editTextStyle)
        } else {
            val disabledColorInt = colorInt(disabledColor)
            titleTextView.setTextColor(disabledColorInt)
            leadingTextView.setTextColor(disabledColorInt)
            editText.setTextColor(disabledColorInt)
        }
        editText.isEnabled = enabled
        leadingImageView.isEnabled = enabled
        leadingTextView.isEnabled = enabled
        middleImageView.isEnabled = enabled
        trailingImageView.isEnabled = enabled
        binding.root.isEnabled = enabled
    }

    /**
     * Does nothing unless passwordEnabled is set. True shows plain text with the show icon; false
     * masks the text with the hide icon.
     */
    fun setPasswordShow(value: Boolean) {
        if(!isPasswordEnabled) {
            return
        }
        editText.apply {
            transformationMethod = if(value) {
                trailingImage = drawable(R.drawable.ic_password_show)
                HideReturnsTransformationMethod.getInstance()
            } else {
                trailingImage = drawable(R.drawable.ic_password_hide)
                PasswordTransformationMethod.getInstance()
            }
        }
    }

    /**
     * Only stores the flag; the title color picks it up at its next recolor, such as a focus
     * change, a title move or setEnabled.
     */
    fun setTitleHighlighted(highlighted: Boolean) {
        isTitleHighlighted = highlighted
    }

    /**
     * Resolved color ints of the two default bottom-line fills. The list is declared after init,
     * so only code running after construction, like the focus listener, may read it.
     */
    private val fillColors = listOf(colorInt(R.color.fill1), colorInt(R.color.fill4))

}
