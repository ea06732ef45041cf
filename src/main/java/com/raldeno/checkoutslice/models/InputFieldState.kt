/*
 * Pairs an input field's display state with an optional message.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.views.InputField

data class InputFieldState(val state: InputField.InputState, val message: String? = null)
