package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.views.InputField
import com.raldeno.pandakit.R

/**
 * Sets the field's state from its focus and validity and returns it: while focused it is
 * INPUTTING and shows [descText]; once it loses focus an invalid input is an ERROR showing
 * [invalidText], a valid one SUCCESS (DEFAULT without [showSuccessIcon]).
 */
fun InputField.updateState(
    hasFocus: Boolean,
    isInputValid: Boolean,
    invalidText: CharSequence?,
    descText: CharSequence? = null,
    showSuccessIcon: Boolean = true,
): InputField.InputState {
    val state = when {
        hasFocus -> InputField.InputState.INPUTTING
        !isInputValid -> InputField.InputState.ERROR
        showSuccessIcon -> InputField.InputState.SUCCESS
        else -> InputField.InputState.DEFAULT
    }
    if (state == InputField.InputState.ERROR) {
        setInputState(state, invalidText)
    } else {
        setInputState(state, descText, R.color.text2, defaultBottomLineColor(hasFocus))
    }
    return state
}
