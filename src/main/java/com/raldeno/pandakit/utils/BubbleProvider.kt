/*
 * Lets an implementing screen show a tooltip bubble next to an anchor view and dismiss it.
 * showBubble ignores requests while a bubble is tracked. The bubble field is set only once the new
 * bubble reports that it is showing. It is cleared either by hideBubble or when that bubble
 * dismisses itself, and both paths call onBubbleHidden.
 */
package com.raldeno.pandakit.utils

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.views.bubble.Bubble
import com.raldeno.pandakit.R

interface BubbleProvider {
    var bubble: Bubble?
    fun onBubbleHidden() {}

    fun hideBubble() {
        bubble?.let {
            // Removing the listener first stops onDismissing from calling onBubbleHidden a second
            // time for this dismissal.
            it.stateChangeListener = null
            it.dismiss()
            bubble = null
            onBubbleHidden()
        }
    }

    fun showBubble(
        anchorView: View,
        parentLayout: ViewGroup,
        text: CharSequence?,
        size: Bubble.Size = Bubble.Size.M,
        gravity: Bubble.Gravity = Bubble.Gravity.TOP,
        duration: Long = 5_000L,
        dx: Int = dimen(R.dimen.spacing_S),
        anchorOffset: PointF? = null,
    ) {
        if (bubble != null) {
            return
        }
        // The bubble is only tracked once it reports that it is showing.
        Bubble(parentLayout.context).apply {
            this.text = text
            this.size = size
            this.gravity = gravity
            timeoutMillis = duration
            stateChangeListener = object : Bubble.OnStateChangeListener() {
                override fun onShowing(bubble: Bubble) {
                    super.onShowing(bubble)
                    this@BubbleProvider.bubble = bubble
                }

                override fun onDismissing(bubble: Bubble) {
                    super.onDismissing(bubble)
                    // The field is cleared only if it still refers to this bubble, so a newer
                    // bubble stays tracked.
                    if (this@BubbleProvider.bubble == bubble) {
                        this@BubbleProvider.bubble = null
                    }
                    onBubbleHidden()
                }
            }
        }.showOnParentLayout(
            anchorView = anchorView,
            parentLayout = parentLayout,
            dx = dx,
            anchorOffset = anchorOffset,
        )
    }
}
