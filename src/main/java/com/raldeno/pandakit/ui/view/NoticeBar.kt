/*
 * Shows an alert icon beside a scrolling marquee message, inflated from its view binding and
 * attached to this layout. Construction labels both for automation, and the other members only
 * pass start, stop, offset and running checks to the marquee.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.views.MarqueeView
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.databinding.ViewNoticeBarBinding

class NoticeBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val binding = ViewNoticeBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.ivAlertIcon.setContentDesc(PandaKitContentDescription.IV_ALERT_ICON.value)
        marquee.configure {
            it.tvMessage.setContentDesc(PandaKitContentDescription.TV_MESSAGE.value)
        }
    }

    private val marquee: MarqueeView
        get() = binding.mvMarquee

    /**
     * By default this resumes from the marquee's current offset rather than starting from the
     * beginning.
     */
    fun startMarquee(text: CharSequence, startOffset: Float = currentOffset, delay: Long? = null) =
        marquee.start(text, startOffset, delay)

    fun stopMarquee() = marquee.stop()

    val currentOffset: Float
        get() = marquee.offset

    fun isMarqueeRunning() = marquee.isRunning
}
