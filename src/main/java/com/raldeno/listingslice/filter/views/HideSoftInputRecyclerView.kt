/*
 * On a finger-down, closes the soft keyboard when the hosting Activity's focused view is an
 * EditText and the touch lies outside that field's vertical span on screen. The event is then
 * always handed to RecyclerView's normal dispatch.
 */
package com.raldeno.listingslice.filter.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.pandakit.utils.hideSoftInput

class HideSoftInputRecyclerView(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so drags and lifts never hide the keyboard.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            (context as? Activity)?.currentFocus
                ?.let { it as? EditText }
                ?.let {
                    val location = IntArray(2)
                    it.getLocationOnScreen(location)
                    // location[1] is the EditText's top in screen coordinates; only the y range is
                    // compared.
                    val left = location[1].toFloat()
                    val right = left + it.height
                    val rawY: Float = ev.rawY
                    // Both bounds are inclusive and x is ignored, so a touch beside the field on
                    // the same rows counts as inside.
                    if (rawY.compareTo(left) >= 0 && rawY <= right) {
                        // 點選的是 edit text 的區域
                    } else {
                        // 點選的不是 edit text 的區域
                        it.hideSoftInput()
                    }
                }
        }
        return super.dispatchTouchEvent(ev)
    }

}
