/*
 * Holds an ExoPlayer for one video URL across pause and resume, saving the item index, position
 * and playWhenReady on release so the next build restores them. buildPlayer attaches a listener
 * that records the duration once ready, tracks the furthest position reached, and at the end
 * either rewinds and stops or emits a replay event, depending on whether a destination is set.
 * Playing and replay changes reach observers as one-shot Event values through LiveData.
 * updateThumbnailUiState builds, refreshes or clears the progress overlay state using the captured
 * duration.
 */
package com.raldeno.pandakit.viewmodel

import android.content.Context
import androidx.compose.ui.unit.dp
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
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.ui.compose.VIDEO_TIME_WIDTH
import com.raldeno.pandakit.uimodel.ThumbnailUiState
import com.raldeno.pandakit.utils.timeLabelWithoutHour

internal class VideoPlayerViewModel(
    private val videoUrl: String,                   // video url
    private val destination: String?,                // the jump url
    shouldMute: Boolean,                       // initial mute status
    private val pageContentDescription: String?,    // Page PageContentDescription
    private val cachedContentRepo: CachedContentRepository //Current Playing Video
) : ViewModel() {

    /**
     * Filled by releasePlayer and passed to seekTo in buildPlayer, so a rebuilt player continues
     * where the released one stopped; starts at the first item.
     */
    private var resumeWindowIndex = 0
    private var resumePosition = 0L
    private var player: ExoPlayer? = null           // video player
    private var fullscreen = false               // in fullscreen view(card/fullscreen)
    private var thumbnailUiState: ThumbnailUiState? = null   // Play progress UI
    private var pageIndex = 0                           //page position
    private var maxPlayedPosition = 0L                   //current max playing position
    private var duration = 0L                   //current total duration
    /**
     * Copied from the old player on release and applied to the next one; starts true so the first
     * build plays as soon as it is ready.
     */
    private var playWhenReady = true
    // mute or unmute
    private var muted: Boolean = shouldMute
        set(value) {
            field = value
        }
    val isMuted: Boolean
        get() = muted

    private val playingState = MutableLiveData<Event<Boolean>>()
    private val playingLiveData: LiveData<Event<Boolean>> = playingState

    val playingStateLiveData: LiveData<Event<Boolean>>
        get() = playingLiveData

    /**
     * Builds only when no player exists, so repeated resumes without a pause keep the current
     * player and do not invoke the callback again.
     */
    fun onResume(context: Context, callback: (ExoPlayer) -> Unit) {
        if (player == null) {
            buildPlayer(context, callback)
        }
    }

    fun initPlayer(context: Context, callback: (ExoPlayer) -> Unit) {
        // Unlike onResume, this builds a player even when one already exists, releasing the old one first.
        releasePlayer()
        buildPlayer(context, callback)
    }

    fun onPause() {
        releasePlayer()
    }

    //Thumbnail View
    private val totalTime: String by lazy {
        duration.timeLabelWithoutHour
    }

    /**
     * Saves position, item index and playWhenReady before release, because they cannot be read
     * from a released player. Nulling the field lets onResume build again and turns the player?.
     * calls here into no-ops.
     */
    internal fun releasePlayer() {
        player?.let {
            updateMaxPlayedPosition(it.currentPosition)
            resumePosition = it.currentPosition
            resumeWindowIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.release()
        }
        player = null
    }

    fun setFullscreen(inFullscreen: Boolean) {
        this.fullscreen = inFullscreen
    }

    //set duration
    fun setDuration(d: Long) {
        // The first value stored while duration is 0 wins; later STATE_READY callbacks, for
        // example after a rebuild, leave it unchanged.
        if (duration == 0L) {
            duration = d
        }
    }

    // current max play position
    fun updateMaxPlayedPosition(cur: Long) {
        // Only moves forward, so seeking back never lowers the recorded maximum.
        if (cur > maxPlayedPosition) {
            maxPlayedPosition = cur
        }
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun applyVolume() {
        player?.volume = if (muted) 0f else 1f
    }

    // Thumbnail Data and UI
    fun updateThumbnailUiState(
        shouldShowThumbnail: Boolean?,
        time: Long,
        isLandScape: Boolean? = null
    ) {
        // Records the live position on every call, whether the overlay is being shown, moved or
        // hidden.
        updateMaxPlayedPosition(player?.currentPosition ?: 0L)
        if (shouldShowThumbnail == true) {
            // For example, time 15000 and duration 60000 give 0.25; while duration is still 0 the
            // ratio is 0 rather than a division by zero.
            val progress = if (duration > 0L) time.toFloat() / duration.toFloat() else 0f
            // Landscape uses 68dp and portrait or unknown uses 52dp, converted to pixels for
            // progressMargin.
            val seekbarHeight = if (isLandScape == true) 68.dp else 52.dp
            thumbnailUiState = ThumbnailUiState(
                currentTime = time.timeLabelWithoutHour,
                totalTime = totalTime, offsetRatio = progress,
                progressMargin = seekbarHeight.value.dp2px,
                thumbnailWidth = VIDEO_TIME_WIDTH.dp2px,
                isLandScape = isLandScape ?: false,
                navigationBarHeight = pageIndex
            )
        } else {
            // null means a position update for an overlay already shown, and false means hide it.
            when (shouldShowThumbnail) {
                null -> {
                    // Update the shown thumbnail with the current time and progress
                    thumbnailUiState = if (thumbnailUiState == null) {
                        null
                    } else {
                        // Only refreshes time and ratio on an existing overlay, so a null update
                        // never creates one.
                        thumbnailUiState!!.copy(
                            currentTime = time.timeLabelWithoutHour,
                            offsetRatio = if (duration > 0L) time.toFloat() / duration.toFloat() else 0f
                        )
                    }
                }
                else -> {
                    // Hiding the overlay also resumes playback if the player is paused.
                    thumbnailUiState = null
                    player?.run {
                        // Start playback if it is not playing
                        if (!isPlaying) {
                            play()
                        }
                    }
                }
            }
        }
    }

    fun toggleMute() {
        muted = !muted
        applyVolume()
    }

    //Replay Event
    private val replayEvent = MutableLiveData<Event<Unit>>()
    private val replayLiveData: LiveData<Event<Unit>> = replayEvent
    val replayEventLiveData: LiveData<Event<Unit>>
        get() = replayLiveData

    fun getDestination(): String? {
        return destination
    }

    fun getDuration(): Long {
        return duration
    }

    fun getMaxPlayedPosition(): Long {
        return maxPlayedPosition
    }

    fun getPageContentDescription(): String? {
        return pageContentDescription
    }

    fun getPlayer(): ExoPlayer? {
        return player
    }

    fun getThumbnailUiState(): ThumbnailUiState? {
        return thumbnailUiState
    }

    fun getVideoUrl(): String {
        return videoUrl
    }

    //Media Player
    private fun buildPlayer(context: Context, callback: (ExoPlayer) -> Unit) {
        // Media is loaded through the shared cache data source factory from ExoPlayerUtils.
        val defaultMediaSourceFactory = DefaultMediaSourceFactory(
            ExoPlayerUtils.cacheDataSourceFactory
        )
        // Track selection is capped at SD video size.
        val trackSelector = DefaultTrackSelector(context).apply {
            setParameters(
                buildUponParameters()
                    .setMaxVideoSizeSd()
            )
        }
        val exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(defaultMediaSourceFactory)
            .setTrackSelector(trackSelector)
            .build()

        // The callback receives the player before the listener, media item and prepare are set up,
        // for example to attach it to a view.
        callback(exoPlayer)
        exoPlayer.addListener(object : Player.Listener {
            // Playback state changes
            override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Buffered, Ready to play
                        setDuration(exoPlayer.duration)
                    }
                    Player.STATE_ENDED -> {
                        // At the end the whole duration counts as played.
                        updateMaxPlayedPosition(getDuration())
                        // With no destination the video stops and rewinds to its default position,
                        // ready to replay; with a destination, observers get a replay event
                        // instead.
                        if (getDestination().isNullOrBlank()) {
                            player?.playWhenReady = false
                            player?.seekToDefaultPosition()
                        } else {
                            // Emit the replay event
                            replayEvent.value = Event(Unit)
                        }
                    }
                    else -> {
                        //Playback state idle {1}, buffered {2}
                    }
                }
            }

            // Playing state changed
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Each change is wrapped in a new Event so observers can consume it once.
                playingState.value = Event(isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                Logger.error("Video Player play error", error)
            }
        })
        exoPlayer.setMediaItem(
            MediaItem.Builder()
                .setUri(videoUrl)
                .build()
        )
        exoPlayer.playWhenReady = playWhenReady
        // Seeking before prepare restores the saved item and position; on the first build this is
        // item 0 at 0 ms.
        exoPlayer.seekTo(resumeWindowIndex, resumePosition)
        exoPlayer.prepare()
        // Assigned before applyVolume so the stored mute state reaches this player; the listener's
        // player?. calls also go through this field.
        player = exoPlayer
        applyVolume()
    }

    /**
     * True only when the repository's current video source equals this URL; false when it has no
     * current video.
     */
    fun isCurrentVideo() = videoUrl == cachedContentRepo.currentAccessVideoModel()?.getVideoSource()

    fun isFullscreen() = fullscreen
}
