/*
 * An edit text that can drop its focus when the back key is released before the input method
 * handles it. This happens only once enableClearFocusOnKeyboardHide is true. The normal key
 * handling still runs afterwards.
 */
package com.raldeno.appkit.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class ClearFocusExitText : AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var enableClearFocusOnKeyboardHide = false
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (!enableClearFocusOnKeyboardHide) {
            return super.onKeyPreIme(keyCode, event)
        }
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            event?.action == KeyEvent.ACTION_UP
        ) clearFocus()
        return super.onKeyPreIme(keyCode, event)
    }
}
