/*
 * Each second, writes the elapsed play time, formatted without hours, into the view model's
 * status. Finishing does nothing, since the player's end event closes the call.
 */
package com.raldeno.farfetchshop.celebrity

import android.os.CountDownTimer
import com.raldeno.pandakit.utils.timeLabelWithoutHour
import kotlin.math.roundToInt

class PostCountDownTimer(
    private val model: IncomingCallViewModel,
    totalTime: Long,
) : CountDownTimer(totalTime, 1000) {

    override fun onFinish() {
        // Do nothing
    }

    override fun onTick(millisUntilFinished: Long) {
        // With a 30000 ms duration and 27400 ms left, elapsed is 2600 ms, which rounds to 3 s and
        // is labelled as 3000 ms.
        val seconds = model.contentDuration - millisUntilFinished
        val remainValue = (seconds / 1000f).roundToInt()
        model.statusText.value = (remainValue * 1000L).timeLabelWithoutHour
    }
}
