package com.raldeno.pandakit.utils

import android.widget.TextSwitcher
import androidx.core.view.isVisible

/**
 * Sets the text of the textSwitcher. If the text is null or blank, the textSwitcher will be set to GONE.
 * @param charSequence The text to be set.
 * */
fun TextSwitcher.setTextOrGone(charSequence: CharSequence?) {
    isVisible = !charSequence.isNullOrBlank()
    // Text is set even when hidden, so the switcher does not keep showing the old text.
    setText(charSequence)
}
