package com.raldeno.appkit.ui.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View

/**
 * Set a clickable span on each occurrence of [clickableText].
 *
 * @param clickableText the text to search for, which becomes clickable.
 * @param isBold you can set false here if want to keep the text origin style(not bold).
 * @param startIndex set the start index of searching area. For the case if you just want to set
 * button for some of the existing link, here you can specify the last character index to prevent from
 * adding clickable span for the preceding content.
 * @param underline set false here if you don't want to show underline for the clickable span.
 * @param clickListener called when a clickable span is clicked.
 */
fun Spannable.setClickSpan(
    clickableText: String,
    isBold: Boolean = true,
    startIndex: Int = -1,
    underline: Boolean = true,
    clickListener: () -> Unit
) {
    // With the default of -1, indexOf treats a negative start as 0, so the whole text is searched.
    var from = startIndex
    while (from < length && clickableText.isNotEmpty()) {
        val index = toString().indexOf(clickableText, from)
        if (index >= 0) {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickListener()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Set after super so this choice replaces the default underline.
                        ds.isUnderlineText = underline
                    }
                },
                index,
                index + clickableText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            if (isBold) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    index + clickableText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Resume after this match so matches never overlap; e.g. "aa" in "aaaa" matches at 0
            // and 2.
            from = index + clickableText.length
        } else {
            // No more occurrences from this position.
            return
        }
    }
}
