/*
 * Plays the bundled onboarding video once with ExoPlayer and records in the key-value store that
 * it was played. The host calls onResume or playVideoIfNotPlayed, which builds a player and hands
 * it back through the callback before playback starts. releasePlayer saves position, item index
 * and playWhenReady, so the next player resumes where the last stopped. Reaching the end or any
 * playback error marks the video played and posts a one-shot finish event that the host observes
 * through getFinishEvent.
 */
package com.raldeno.farfetchshop.onboarding.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.onboarding.model.isOnboardingVideoPlayed

class OnboardingVideoViewModel : ViewModel() {
    /**
     * Starts at 0 and 0L so a first player seeks to the start.
     */
    private var resumeItemIndex: Int = 0
    private var resumePosition: Long = 0L
    private var player: ExoPlayer? = null
    private var playWhenReady: Boolean = true

    private val finishEvent = MutableLiveData<Event<Unit>>()
    private val finishEventLiveData: LiveData<Event<Unit>> = finishEvent

    fun getFinishEvent(): LiveData<Event<Unit>> {
        return finishEventLiveData
    }

    // Only creates a player when the video hasn't been played and no player exists yet
    fun onResume(context: Context, callback: (ExoPlayer) -> Unit) {
        // != true treats a never-stored null flag as not played.
        if (KeyValueStore.isOnboardingVideoPlayed != true && player == null) {
            initializePlayer(context, callback)
        }
    }

    fun playVideoIfNotPlayed(context: Context, callback: (ExoPlayer) -> Unit) {
        // Unlike onResume, an existing player is not checked for, so each call builds a new one.
        if (KeyValueStore.isOnboardingVideoPlayed != true) {
            initializePlayer(context, callback)
        }
    }


    private fun initializePlayer(context: Context, callback: (ExoPlayer) -> Unit) {
        val user = ExoPlayer.Builder(context).setMediaSourceFactory(DefaultMediaSourceFactory(context))
        val trackSelector = DefaultTrackSelector(context)
        // Caps track selection at SD video size.
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd())

        val player = user.setTrackSelector(trackSelector).build()
        // The callback receives the player before a media item is set or preparation starts.
        callback(player)

        val video = buildVideoUri(context)
        player.setMediaItem(MediaItem.fromUri(video))

        player.playWhenReady = this.playWhenReady
        // Seeks to the saved state; with the initial 0 and 0L this is the start of the video.
        player.seekTo(this.resumeItemIndex, this.resumePosition)
        player.addListener(playbackErrorStateListener)
        player.prepare()
        player.play()

        this.player = player
    }


    /**
     * A single listener instance is attached to each player this view model creates.
     */
    private val playbackErrorStateListener =
        object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    onVideoFinished()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error("Onboarding video play error.", error)
                onVideoFinished()
            }
        }

    fun onVideoFinished() {
        KeyValueStore.isOnboardingVideoPlayed = true
        // postValue hands the event to the main thread, so the listener may call this from any
        // thread.
        finishEvent.postValue(Event(Unit))
    }

    fun releasePlayer() {
        savePlayerStateAndRelease()
    }

    private fun savePlayerStateAndRelease() {
        player?.let {
            resumePosition = it.currentPosition
            resumeItemIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.release()
        }
        // Cleared even when no player existed, so onResume will build a fresh one.
        player = null
    }

    private fun buildVideoUri(context: Context): Uri {
        return Uri.Builder().scheme("android.resource").authority(context.packageName)
            .appendPath("${R.raw.ftc_onboarding}").build()
    }
}
