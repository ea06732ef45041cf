package com.raldeno.accountslice.views

import com.raldeno.accountslice.R

/**
 * The four looks of a radio button: checked or not, and whether it can be changed.
 */
enum class RadioButtonState(val drawableRes: Int) {
    ENABLED_CHECKED(R.drawable.ic_radio_checked),
    ENABLED_UNCHECKED(R.drawable.ic_radio_unchecked),
    DISABLED_CHECKED(R.drawable.ic_radio_checked_disabled),
    DISABLED_UNCHECKED(R.drawable.ic_radio_unchecked_disabled),
}
