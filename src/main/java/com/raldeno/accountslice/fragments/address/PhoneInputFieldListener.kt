/*
 * Listens to the address form's phone field. Text edits and loss of focus go to the form's
 * validateInput. Taps on the leading text view or the middle image open the country list through
 * one shared CountryListNavigation action. The remaining callbacks only defer to the interface
 * defaults.
 */
package com.raldeno.accountslice.fragments.address

import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appkit.ui.views.InputFieldEventListener

/**
 * InputField event listener for the phone number field in address form.
 */
class PhoneInputFieldListener(
    private val inputField: InputField,
    private val formFragment: AddressFormFragment,
) : InputFieldEventListener {
    
    /**
     * Created once per listener and bound to the same inputField, so both tap handlers share it.
     */
    val countryListAction: () -> Unit = CountryListNavigation(inputField)
    
    override fun onTrailingImageViewTapped(
        inputField: InputField,
        imageView: ImageView
    ) {
        super.onTrailingImageViewTapped(inputField, imageView)
    }

    override fun afterTextChanged(s: Editable?) {
        // Validates after every edit, using the Editable passed in by the callback.
        formFragment.validateInput(inputField, s)
    }

    override fun onLeadingImageViewTapped(
        inputField: InputField,
        imageView: ImageView
    ) {
        super.onLeadingImageViewTapped(inputField, imageView)
    }

    override fun onFocusChange(editText: EditText, hasFocus: Boolean) {
        // Gaining focus does nothing. Losing focus validates the field's current text again, which
        // also covers a field the user left without editing.
        if (!hasFocus) {
            formFragment.validateInput(inputField, inputField.text)
        }
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        super.onTextChanged(s, start, before, count)
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
        super.beforeTextChanged(s, start, count, after)
    }

    override fun onPasswordStatusChange(
        inputField: InputField,
        passwordVisible: Boolean
    ) {
        super.onPasswordStatusChange(inputField, passwordVisible)
    }

    override fun onInputFieldTapped(inputField: InputField) {
        super.onInputFieldTapped(inputField)
    }

    override fun onLeadingTextViewTapped(
        inputField: InputField,
        textView: TextView
    ) {
        countryListAction()
    }

    override fun onMiddleImageViewTapped(
        inputField: InputField,
        imageView: ImageView
    ) {
        countryListAction()
    }
}
