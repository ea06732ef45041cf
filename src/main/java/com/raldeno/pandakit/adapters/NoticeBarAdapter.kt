/*
 * Lets an implementer show a scrolling notice only when there is text. The marquee position is
 * saved in offset when it stops, so the next start resumes from there.
 */
package com.raldeno.pandakit.adapters

import androidx.core.view.isVisible
import com.raldeno.pandakit.ui.view.NoticeBar

interface NoticeBarAdapter {
	val noticeBar: NoticeBar
	var offset: Float

	fun startMarqueeIfNeeded(message: String?) {
		if (message.isNullOrBlank()) {
			noticeBar.isVisible = false
			return
		}
		noticeBar.isVisible = true
		noticeBar.startMarquee(message, offset, 1000L)
	}

	fun stopMarqueeIfNeeded() {
		if (noticeBar.isVisible && noticeBar.isMarqueeRunning()) {
			noticeBar.stopMarquee()
			offset = noticeBar.currentOffset
		}
	}
}
