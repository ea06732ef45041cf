package com.raldeno.appkit.ui.utils

import android.graphics.Paint
import android.view.View
import android.widget.TextView

/**
 * To add strike thru a TextView.
 */
fun TextView.addStrikeThru() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

/**
 * To remove strike thru a TextView.
 */
fun TextView.removeStrikeThru() {
    // Clearing with and-inv keeps every other paint flag as it was.
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

/**
 * To add underline to a TextView.
 */
fun TextView.addUnderline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * To remove underline from a TextView.
 */
fun TextView.removeUnderline() {
    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
}

/**
 * TextView shortcut to show or gone its visibility.
 */
fun TextView.setTextOrGone(charSequence: CharSequence?) {
    // GONE frees the view's layout space; the text is still assigned while hidden.
    visibility = if (charSequence.isNullOrEmpty()) View.GONE else View.VISIBLE
    text = charSequence
}

/**
 * TextView shortcut to show or invisible its visibility.
 */
fun TextView.setTextOrInvisible(charSequence: CharSequence?) {
    // INVISIBLE keeps the view's layout space while hiding it.
    visibility = if (charSequence.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    text = charSequence
}
