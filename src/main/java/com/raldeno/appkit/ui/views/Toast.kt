package com.raldeno.appkit.ui.views

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen

/**
 * A short message with an optional leading icon, shown over the activity.
 */
class Toast(private val activity: Context) {

    private var toast: android.widget.Toast? = null

    @Suppress("DEPRECATION")
    fun showMessage(message: String, iconRes: Int? = null) {
        dismiss()
        val textView = TextView(activity).apply {
            text = message
            gravity = Gravity.CENTER_VERTICAL
            setTextAppearance(R.style.S)
            setTextColor(ContextCompat.getColor(activity, R.color.fill_background))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.fill1))
            val padding = R.dimen.spacing_S_PLUS.dimen()
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = R.dimen.spacing_XS_PLUS.dimen()
            setCompoundDrawablesWithIntrinsicBounds(iconRes ?: 0, 0, 0, 0)
        }
        toast = android.widget.Toast(activity).apply {
            view = textView
            duration = android.widget.Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    fun dismiss() {
        toast?.cancel()
        toast = null
    }
}
