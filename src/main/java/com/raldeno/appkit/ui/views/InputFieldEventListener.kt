package com.raldeno.appkit.ui.views

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/**
 * Every callback has an empty default, so implementers override only the events they need.
 */
public interface InputFieldEventListener : TextWatcher {
    /** Call back for on input field focus change*/
    public fun onFocusChange(editText: EditText, hasFocus: Boolean) {}

    /** Call back when input field is tapped*/
    public fun onInputFieldTapped(inputField: InputField) {}

    /** Call back when input field password visibility is changed*/
    public fun onPasswordStatusChange(inputField: InputField, isShow: Boolean) {}

    /** Call back when the leading image view of the input field is tapped*/
    public fun onLeadingImageViewTapped(inputField: InputField, imageView: ImageView) {}

    /** Call back when the middle image view of the input field is tapped*/
    public fun onMiddleImageViewTapped(inputField: InputField, imageView: ImageView) {}

    /** Call back when the trailing image view of the input field is tapped*/
    public fun onTrailingImageViewTapped(inputField: InputField, textView: ImageView) {}

    /** Call back when the leading text view of the input field is tapped*/
    public fun onLeadingTextViewTapped(inputField: InputField, imageView: TextView) {}

    /**
     * Text changes reach this listener because it extends TextWatcher; override these only when
     * text edits matter.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
