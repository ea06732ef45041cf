/*
 * Binds a filter row with two numeric fields, a lower and an upper value, each titled with the
 * current locale's currency symbol. The init block sets up both edit texts once per holder, with
 * the same search key action and one shared focus listener. Each time the holder is reused, bind
 * swaps in that model's text, titles and listeners. Text edits go to the model's per-field
 * listeners. Losing focus in either field, including through the search key, is reported to the
 * model's searchClickListener.
 */
package com.raldeno.listingslice.filter.viewholders

import android.content.Context
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.currencySymbol
import com.raldeno.listingslice.databinding.ListItemFilterInputRangeBinding
import com.raldeno.listingslice.filter.models.FilterItemInputRangeModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterItemInputRangeViewHolder(
    internal val binding: ListItemFilterInputRangeBinding
) : FilterItemViewHolder(binding.root) {

    /**
     * Null until the first bind, so focus lost before then reports nothing; each bind replaces it
     * with the newest model's listener.
     */
    private var clickListener: SearchClickListener? = null

    interface SearchClickListener {
        fun onFocusLost()
    }

    /**
     * Both fields share this listener, so moving focus from the start field to the end field also
     * triggers onFocusLost, once for the field that lost it.
     */
    private val focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            clickListener?.onFocusLost()
        }
    }

    init {
        with(binding) {
            with(startField.editText) {
                enableClearFocusOnKeyboardHide = true
                inputType = InputType.TYPE_CLASS_NUMBER
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                // Clearing focus here fires focusChangeListener and so onFocusLost; returning
                // false leaves the action unconsumed.
                setOnEditorActionListener { view, _, _ ->
                    view.clearFocus()
                    val imm =
                        view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 2)
                    false
                }
                setOnFocusChangeListener(focusChangeListener)
            }
            with(endField.editText) {
                enableClearFocusOnKeyboardHide = true
                inputType = InputType.TYPE_CLASS_NUMBER
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                // Same handling as the start field, so the search key ends editing in either
                // field.
                setOnEditorActionListener { view, _, _ ->
                    view.clearFocus()
                    val imm =
                        view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 2)
                    false
                }
                setOnFocusChangeListener(focusChangeListener)
            }
        }
    }

    override fun bind(uiModel: FilterItemUIModel) {
        // Models of any other type leave the views as they were.
        if (uiModel !is FilterItemInputRangeModel) return

        val currentLocale = LocaleUtil.currentLocale
        val currencySymbol = currentLocale.currencySymbol

        with(binding) {
            startField.apply {
                // With symbol "$" and a hint string "Min", the title reads "$ Min".
                title = currencySymbol + " " + context.getString(uiModel.startHintTextId)
                text = uiModel.startText
                // Replaced on each bind, so a recycled holder only reports edits to the model it
                // now shows.
                eventListener = (
                    object : InputFieldEventListener {
                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // Any typed change puts the field back in its default state before the
                            // model hears of it.
                            setInputState(InputField.InputState.DEFAULT)
                            uiModel.startTextChangedListener.onTextChanged(
                                s,
                                start,
                                before,
                                count
                            )
                        }

                        override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }
                )
            }
            endField.apply {
                title = currencySymbol + " " + context.getString(uiModel.endHintTextId)
                text = uiModel.endText
                eventListener = (
                    object : InputFieldEventListener {
                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            setInputState(InputField.InputState.DEFAULT)
                            uiModel.endTextChangedListener.onTextChanged(s, start, before, count)
                        }

                        override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
                            setInputState(InputField.InputState.DEFAULT)
                        }
                    }
                )
            }
        }
        // Until this runs, focus lost on a reused holder still goes to the previous model's
        // listener.
        clickListener = uiModel.searchClickListener
    }
}
