package com.raldeno.appkit.ui.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.view.children
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.dp2px
import kotlin.math.max

/**
 * A View contains EditText where users can type their sms code.
 */
class SmsInputField(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Field tags are this prefix plus the index, for example "SmsInputField3", and advanceFocus
     * parses the index back out of the tag.
     */
    private val tagPrefix = SmsInputField::class.simpleName.toString()
    private var fieldCount: Int = DEFAULT_SIZE
    private var singleFieldWidth: Int = DEFAULT_SINGLE_FIELD_WIDTH
    private var singleFieldHeight: Int = DEFAULT_SINGLE_FIELD_HEIGHT

    /**
     * The braces keep this tag from ever matching the prefix-plus-index pattern of a field tag.
     */
    private val linearLayoutTag = StringBuilder().apply {
        this.append("{")
        this.append(tagPrefix)
        this.append("}")
        this.append("linearLayout")
    }.toString()

    private val messageViewTag = StringBuilder().apply {
        this.append("{")
        this.append(tagPrefix)
        this.append("}")
        this.append("messageView")
    }.toString()

    /**
     * Callback when user finish entering all the fields.
     */
    var onFinishEnterListener: ((enterString: String) -> Unit)? = null

    /**
     * Message view that you can show error message to the user.
     */
    var messageView: TextView? = null

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SmsInputField, 0, 0
        ).apply {
            try {
                // These attributes must be read before initEditTexts runs, because fieldCount and
                // the field sizes are used there.
                fieldCount = getInteger(R.styleable.SmsInputField_size, DEFAULT_SIZE)
                singleFieldWidth = getDimensionPixelSize(
                    R.styleable.SmsInputField_singleFieldWidth,
                    DEFAULT_SINGLE_FIELD_WIDTH
                )
                singleFieldHeight = getDimensionPixelSize(
                    R.styleable.SmsInputField_singleFieldHeight,
                    DEFAULT_SINGLE_FIELD_HEIGHT
                )
            } finally {
                // The typed array must be recycled even if reading an attribute throws.
                recycle()
            }
        }

        orientation = VERTICAL

        initEditTexts()
        initMessageView()
    }

    private fun setEditTextsBackground(@ColorRes colorRes: Int) {
        for (i in 0 until fieldCount) {
            getEditTextAt(i)?.let {
                applyBorder(it, colorRes)
            }
        }
    }

    /**
     * Get the specific EditText through index.
     */
    fun getEditTextAt(index: Int): EditText? = findViewWithTag<View>(getFieldTag(index)) as? EditText

    /**
     * Get the tag of specific position.
     */
    fun getFieldTag(index: Int) = StringBuilder().apply {
        this.append(tagPrefix)
        this.append(index)
    }.toString()

    /**
     * Find the certain TextView view through the tag.
     */
    fun findTextViewByTag(tag: String): TextView? = findViewWithTag<View>(tag) as? TextView

    /**
     * Initialize all the edittexts, all of them disabled,
     * with spaces between them.
     */
    fun initEditTexts() {
        val linearLayout = LinearLayout(context).apply {
            tag = linearLayoutTag
        }

        linearLayout.apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            orientation = HORIZONTAL
        }

        for (fieldPosition in 0 until fieldCount) {
            val editText = EditText(context).apply {
                tag = getFieldTag(fieldPosition)
            }

            editText.apply {
                layoutParams = LayoutParams(singleFieldWidth, singleFieldHeight)
                gravity = Gravity.CENTER

                isSingleLine = true
                isEnabled = false
                isCursorVisible = false
                inputType = InputType.TYPE_CLASS_NUMBER
                keyListener = DigitsKeyListener.getInstance(ACCEPTED_DIGITS)
                // Each field holds a single digit, so the whole code is spread across the fields.
                filters = arrayOf(InputFilter.LengthFilter(1))

                setTextAppearance(R.style.L_Bold_Latin)

                setPadding(0, 0, 0, 0)

                applyBorder(this, R.color.fill4)

                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // leave it blank
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // leave it blank
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Clearing a field does not move focus, because a blank change is skipped
                        // here. This covers clear() in setFocus and reset.
                        if (!s.isNullOrBlank()) {
                            advanceFocus(this@apply, true)
                        }
                    }
                })

                setOnKeyListener { _, keyCode, event ->
                    if (event.action != KeyEvent.ACTION_DOWN) {
                        return@setOnKeyListener false
                    }

                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        advanceFocus(this@apply, false)
                    }

                    // Returning false lets the EditText still handle the key itself.
                    false
                }
            }

            linearLayout.addView(editText)

            // A weighted space goes between fields but not after the last one. With the default of
            // 6 fields there are 5 spaces sharing the leftover width equally.
            if (fieldCount >= 2 && fieldPosition != fieldCount - 1) {
                linearLayout.addView(
                    Space(context).apply {
                        layoutParams = LayoutParams(0, 0, 1.0f)
                    }
                )
            }
        }

        addView(linearLayout)
    }

    /**
     * Initialize the message view.
     */
    fun initMessageView() {
        messageView = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, dimen(R.dimen.spacing_XXXS), 0, 0)
            }

            tag = messageViewTag

            setTextAppearance(R.style.XS_Bold)
            setTextColor(colorInt(R.color.fill_red))

            addView(this)
        }
    }

    /**
     * Update the passcode fields based on user's input.
     * @param currentEditText current active EditText
     * @param isForward whether we move forward or not.
     */
    fun advanceFocus(currentEditText: EditText, isForward: Boolean) {
        // User starts typing the passcode, so we need to hide error.
        if (errorMessage != null) {
            // The error is cleared before setFocus runs. Otherwise the error setter would repaint
            // every border with fill4 over the focus border.
            errorMessage = null
        }

        val currentPosition = (currentEditText.tag as? String)
            ?.replace(tagPrefix, "")
            ?.toInt()
            ?: return

        // On a filled last field, delete only empties it. On an empty last field, focus moves back
        // as usual.
        if (currentPosition == fieldCount - 1 && !isForward) {
            // On a filled last field, deleting clears it and keeps the focus there.
            if (!currentEditText.text.isNullOrEmpty()) {
                currentEditText.text.clear()
                applyBorder(currentEditText, R.color.fill1)
                return
            }
        }

        setFocus(
            if (isForward) {
                // On the last field this index has no EditText, so no field gains focus before the
                // finish callback.
                currentPosition + 1
            } else {
                // setFocus clears the target field, so going back also erases the previous digit.
                // At index 0 the first field is cleared and refocused.
                max(0, currentPosition - 1)
            }
        )

        // The field being left is disabled, so only the focused field accepts input. The last
        // field stays enabled after finishing, and the first stays enabled when deleting at index
        // 0.
        if (isForward && currentPosition != fieldCount - 1 ||
            !isForward && currentPosition != 0
        ) {
            currentEditText.apply {
                isEnabled = false
                applyBorder(this, R.color.fill4)
            }
        }

        if (currentPosition == fieldCount - 1 && isForward) {
            // This only fires after the last field gets a non-blank digit.
            onFinishEnterListener?.invoke(this.enterCode)
        }
    }

    /**
     * The whole passcode user input.
     */
    val enterCode: String
        get() {
            // Joins the text of every field in order, for example "123456" when all six are
            // filled.
            return findViewWithTag<LinearLayout>(linearLayoutTag)
                ?.children
                ?.filter { it is EditText }
                ?.map { (it as EditText).text.toString() }
                ?.reduce { acc, charSequence ->
                    acc + charSequence
                }
                ?: ""
        }

    /**
     * The error message which is currently displayed.
     * Setting it updates the message view and background of the EditTexts.
     */
    var errorMessage: CharSequence?
        get() = findTextViewByTag(messageViewTag)?.text
        set(value) {
            findTextViewByTag(messageViewTag)?.text = value
            // Clearing the error repaints every field with the neutral border, including the one
            // that has focus.
            setEditTextsBackground(
                if (value != null) {
                    R.color.fill_red
                } else {
                    R.color.fill4
                }
            )
        }

    /**
     * Reset the state of the whole SmsInputField.
     */
    fun reset() {
        if (errorMessage != null) {
            errorMessage = null
        }

        for (i in 0 until fieldCount) {
            getEditTextAt(i)?.apply {
                // This clear does not advance focus, because the text is now blank.
                text.clear()
                clearFocus()
                isEnabled = false
            }
        }

        // With no argument, the first field gets focus.
        setFocus()
    }

    /**
     * Apply a border on the EditText.
     * @param editText edittext that needs border.
     * @param colorRes border color.
     * @return GradientDrawable that you can further make changes.
     */
    fun applyBorder(editText: EditText, @ColorRes colorRes: Int): GradientDrawable {
        return GradientDrawable().apply {
            // The focus color gets a 2dp stroke and every other color gets 1dp.
            val widthInDp = if (colorRes == R.color.fill1) 2 else 1
            setStroke(widthInDp.dp2px.toInt(), colorInt(colorRes))
            cornerRadius = dimen(R.dimen.spacing_XXS).toFloat()
            editText.background = this
        }
    }

    /**
     * Set certain code onto the text field.
     * @param code the CharSequence string want to set.
     */
    fun setCode(code: String) {
        if (errorMessage != null) {
            errorMessage = null
        }

        for (pos in code.indices) {
            // Each setText fires the field's watcher, which advances focus to the next field. A
            // code that fills every field therefore ends in onFinishEnterListener. Characters
            // beyond fieldCount have no field and are ignored.
            getEditTextAt(pos)?.setText(code[pos].toString())
        }
    }

    /**
     * Set focus at certain position.
     * @param position where is the fields we want to focus on.
     */
    fun setFocus(position: Int = 0) {
        getEditTextAt(position)?.apply {
            // The target is cleared before it is enabled, so focusing a field always leaves it
            // empty.
            text.clear()
            isEnabled = true
            applyBorder(this, R.color.fill1)
            requestFocus()
        }
    }

    companion object {
        private const val DEFAULT_SIZE = 6
        /**
         * getDimensionPixelSize returns these defaults unchanged, so they are pixels, not dp.
         */
        private const val DEFAULT_SINGLE_FIELD_WIDTH = 138
        private const val DEFAULT_SINGLE_FIELD_HEIGHT = 138
        private const val ACCEPTED_DIGITS = "0123456789"
    }
}
