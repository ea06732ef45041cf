/*
 * Drives the opening media screen. It exposes the media once, shows the volume button only for
 * VIDEO, keeps a toggled volume state seeded from isSilentVideo, and runs a five-second skip
 * countdown. The timer is built lazily, on first use by startTimer or onCleared. Each tick
 * rewrites the skip text and keeps skipping disabled until onFinish enables it.
 */
package com.raldeno.farfetchshop.openingvideo

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.openingvideo.model.OpeningMedia
import com.raldeno.pandakit.exoplayer.MediaType
import kotlin.math.roundToInt

class OpeningViewModel(private val openingMedia: OpeningMedia) : ViewModel() {

    val displayingMedia = liveData { emit(openingMedia) }
    val shouldShowVolumeBtn: LiveData<Boolean> = displayingMedia.map {
        when (it.mediaType) {
            MediaType.VIDEO -> true
            else -> false
        }
    }
    private val mutableShowVolumeBtn = MutableLiveData(openingMedia.isSilentVideo)
    val showVolumeBtn: LiveData<Boolean>
        get() = mutableShowVolumeBtn
    private val mutableSkipEnabled = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged stops the repeated false set on every tick from reaching observers. The
     * value stays unset until the first tick.
     */
    val skipEnabled: LiveData<Boolean> = mutableSkipEnabled.distinctUntilChanged()
    private val mutableSkipText = MutableLiveData<String>()
    val skipText: LiveData<String>
        get() = mutableSkipText
    val skipLabel: String = localizedString(R.string.app_opening_video_skip)
    val initialSkipText = "$skipLabel $COUNT_DOWN_IN_SECONDS"
    val timer by lazy {
        object : CountDownTimer(
            (COUNT_DOWN_IN_SECONDS * MILL_SEC_IN_SECONDS),
            MILL_SEC_IN_SECONDS
        ) {
            override fun onTick(millisUntilFinished: Long) {
                mutableSkipEnabled.value = false
                val finishedInSeconds: Int =
                    (millisUntilFinished / MILL_SEC_IN_SECONDS.toFloat()).roundToInt()
                val remainingInfo = if (finishedInSeconds > 0) " $finishedInSeconds" else ""
                mutableSkipText.value = skipLabel + remainingInfo
            }

            override fun onFinish() {
                mutableSkipEnabled.value = true
                mutableSkipText.value = skipLabel
            }
        }
    }

    override fun onCleared() {
        timer.cancel()
    }

    fun startTimer() {
        timer.start()
    }

    fun toggleVolumeBtn() {
        // Flips the current value; a null value is left as it is.
        mutableShowVolumeBtn.value?.let {
            mutableShowVolumeBtn.value = !it
        }
    }

    companion object {
        const val COUNT_DOWN_IN_SECONDS = 5
        private const val MILL_SEC_IN_SECONDS = 1000L
    }
}
