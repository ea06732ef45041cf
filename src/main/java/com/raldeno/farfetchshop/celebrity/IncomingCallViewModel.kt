/*
 * Drives a simulated incoming call. A two-second pre-countdown shows a connecting status, then
 * starts the celebrity audio and a post-countdown that turns the status into elapsed play time.
 * Mute, connected and status flows merge into one UI state for the screen. When playback ends, the
 * post-countdown stops and the repository is told to open the chat page. initPlayer must run
 * before startPreCountDown; otherwise play does nothing and the duration reads as zero.
 */
package com.raldeno.farfetchshop.celebrity

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.app.model.IncomingCallUiState
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.celebrity.CelebrityRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlin.math.roundToInt

class IncomingCallViewModel(
    private val repository: CelebrityRepository
) : ViewModel() {

    var isMuted = MutableStateFlow(false)
    var connected = MutableStateFlow(false)

    var statusText: MutableStateFlow<String> = MutableStateFlow(
        localizedString(R.string.pandakit_star_phonecall_wait)
    )

    /**
     * Keeps the combined flow running five seconds after the last collector leaves, then stops
     * until collected again.
     */
    val uiState = combine(isMuted, connected, statusText, ::IncomingCallUiState).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = IncomingCallUiState()
    )

    /**
     * Read once, on first use. The post timer first touches it when the pre-countdown finishes,
     * after two seconds of preparing, and the value stays fixed afterwards.
     */
    val contentDuration by lazy { player?.duration ?: 0L }
    private val postCountDownTImer by lazy { PostCountDownTimer(this, contentDuration) }

    private var player: ExoPlayer? = null

    /**
     * Cancelling both timers before release stops pending ticks from writing status or starting
     * play.
     */
    override fun onCleared() {
        cancelTimers()
        player?.release()
        player = null
    }

    fun cancelTimers() {
        preCountDownTimer.cancel()
        cancelPostCountDown()
    }

    fun cancelPostCountDown() {
        postCountDownTImer.cancel()
    }

    fun initPlayer(context: Context) {
        player?.release()
        player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context))
            .build()

        // Build the media item.
        val mediaItem = MediaItem.fromUri(
            RawResourceDataSource.buildRawResourceUri(R.raw.audio_celebrity_ootd)
        )

        // Set the media item to be played.
        player?.setMediaItem(mediaItem)

        // Prepare the player.
        player?.playWhenReady = false
        // Only STATE_ENDED is handled, handing the end of the call to onPlaybackEnded.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_ENDED -> onPlaybackEnded()
                }
            }
        })
        player?.prepare()
    }

    /**
     * Flips the flag first, then sets the volume from it; with no player, only the flag changes.
     */
    fun toggleMute() {
        isMuted.value = !isMuted.value
        player?.volume = if (isMuted.value) 0f else 1f
    }

    fun onPlaybackEnded() {
        cancelPostCountDown()
        repository.updateOpenChatPage(Unit)
    }

    /**
     * Ticks arrive at about 2000 and 1000 ms left. 2000/1000 rounds to 2 and keeps the wait text;
     * 1000/1000 rounds to 1, switching to the connect text about one second in.
     */
    private val preCountDownTimer = object : CountDownTimer(2000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if ((millisUntilFinished / 1000f).roundToInt() == 1) {
                statusText.value = localizedString(R.string.pandakit_star_phonecall_connect)
            }
        }

        // Play starts first; then the post timer is created, which reads contentDuration, and
        // started. Only then does connected flip for the UI.
        override fun onFinish() {
            player?.play()
            postCountDownTImer.start()
            connected.value = true
        }
    }

    fun startPreCountDown() {
        preCountDownTimer.start()
    }
}
