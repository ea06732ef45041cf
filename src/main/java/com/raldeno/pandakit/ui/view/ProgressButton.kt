/*
 * Wraps an inflated layout holding a result text and a progress bar in a container view.
 * setLoading switches between showing the text and showing the spinner, and the text's enabled
 * state follows the container's.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldeno.pandakit.databinding.ViewProgressCtaBinding

class ProgressButton(
    context: Context,
    attributeSet: AttributeSet?,
) : ConstraintLayout(context, attributeSet) {

    val btnBinding = ViewProgressCtaBinding.inflate(LayoutInflater.from(context), this)

    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)

        // Forwarding the flag keeps the text's enabled look in step with the container.
        btnBinding.resultTextView.isEnabled = isEnabled
    }

    fun setResultText(text: CharSequence) {
        btnBinding.resultTextView.text = text
    }

    fun setLoading(isLoading: Boolean) {
        btnBinding.resultTextView.visibility = if (isLoading) View.GONE else View.VISIBLE
        btnBinding.workingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
